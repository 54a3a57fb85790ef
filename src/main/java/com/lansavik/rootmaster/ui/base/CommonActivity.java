/*
 * Generic host activity that shows one fragment chosen by class name from the "fragmentName"
 * intent extra. checkPrerequisites reads the name and extras and refuses to continue when the name
 * is missing or empty. initContent then instantiates the fragment under the tag "main" in the
 * container, and onDestroy removes that fragment again.
 */
package com.lansavik.rootmaster.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.anzhuod.flgorpg.R;

/**
 * 通用Activity，通过传递帧基类的名称来显示帧的一个实例。
 */
public class CommonActivity extends BaseActivity {

    private String fragmentName;

    private Bundle fragmentArgs;

    public static void start(Context context, String name) {
        startWithFragment(context, name);
    }

    public static void startWithFragment(Context context, String name) {
        // Only the name is sent, so a fragment started this way gets just this one extra as its
        // arguments.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("fragmentName", name);
        context.startActivity(intent);
    }

    @Override
    protected final void initContent() {
        setContentView(R.layout.layout_common);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tran = manager.beginTransaction();
        // Fragment.instantiate creates the class by reflection, so the named class must be a
        // Fragment with a public no-argument constructor. The whole extras bundle, including
        // fragmentName itself, becomes its arguments.
        tran.add(R.id.container,
                Fragment.instantiate(activity, fragmentName, fragmentArgs),
                "main");
        tran.commit();
    }

    @Override
    protected final boolean checkPrerequisites() {
        Intent intent = getIntent();
        fragmentName = intent.getStringExtra("fragmentName");
        fragmentArgs = intent.getExtras();
        return !TextUtils.isEmpty(fragmentName);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tran = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag("main");
        if (fragment != null) {
            tran.remove(fragment);
        }
        // Committing while allowing state loss avoids the exception that a normal commit throws
        // after the activity's state has been saved.
        tran.commitAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        switch (item.getItemId()) {
        case android.R.id.home:
            // The home item finishes the page, and the event is still passed on to super.
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
