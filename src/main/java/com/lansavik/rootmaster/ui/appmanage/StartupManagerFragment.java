/*
 * Startup item screen: lists receivers through StartupLoadTask, flips a single receiver through
 * ToggleServiceTask, and disables all non-system enabled receivers through OptimizeTask when the
 * action button is pressed. The tasks and adapters share state through package-private fields
 * here. result holds the lists, busy stops a second toggle or optimize from starting, rootChecker
 * holds the root shell, and statusController drives the progress, texts and UI lock. onCreate
 * builds the receiver manager, result and image worker; onActivityCreated starts the first load;
 * onDestroyView cancels all three tasks.
 */
package com.lansavik.rootmaster.ui.appmanage;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.ui.base.BackFragment;
import com.lansavik.shua.receiver.ReceiverManager;
import com.lansavik.shua.shell.RootShell;
import com.lansavik.shua.view.ListViewWithLoadState;
import com.lansavik.shua.view.XferProgress;

import z.hol.utils.ThreadUtils;
import z.hol.utils.bitmapfun.ex.AppImageWorker;

/**
 * 启动项管理
 */
public class StartupManagerFragment extends BackFragment implements OnClickListener {
    StartupAdapter adapter;
    ListViewWithLoadState listView;
    PackageManager packageManager;
    /**
     * StartupAdapter reads this when it inflates a row to set the toggle's enabled state.
     */
    boolean toggleEnabled = true;
    AppImageWorker imageWorker;
    XferProgress progress;
    TextView countText;
    TextView descriptionText;
    Button actionButton;
    StatusController statusController = new StatusController(this);
    private StartupLoadTask loadTask;
    ToggleServiceTask toggleTask;
    private OptimizeTask optimizeTask;
    /**
     * Set and cleared by ToggleServiceTask and OptimizeTask, and checked before either is started;
     * reloads do not check it.
     */
    boolean busy = false;
    ReceiverManager receiverManager;
    /**
     * Null until the first StartupLoadTask runs its background work.
     */
    RootShell rootChecker;
    /**
     * One object for the fragment's whole life; each load overwrites its lists rather than
     * replacing it.
     */
    StartupResult result;

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_startup_manage;
    }

    @Override
    protected final void initViews() {
        listView = (ListViewWithLoadState) findView(android.R.id.list);
        // A view made anew while the fragment lives on gets the adapter that later loads refill.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        final ListView v = listView.getListView();
        v.setDivider(null);
        // Row spacing comes from the divider height, with no divider drawable.
        v.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.view_padding));

        progress = (XferProgress) findView(R.id.progress);
        countText = (TextView) findView(R.id.result);
        descriptionText = (TextView) findView(R.id.description);
        actionButton = (Button) findView(R.id.action);
        actionButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.title_startup_manager);

        reloadStartupList();
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {            if (!busy) {
                // enabledCount counts only non-system enabled receivers, so a list holding only
                // system entries reports that it is already optimal.
                if (result.getEnabledCount() > 0) {
                    optimizeTask = new OptimizeTask(this);
                    optimizeTask.execute();
                } else {
                    statusController.showStatus("已是最优状态");
                }
            } else {
                showToast("已经有一个任务正在操作了");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiverManager = ReceiverManager.getInstance(getActivity());
        // Created before any load, so the load task can write into it and StatusController can
        // read enabledCount.
        result = new StartupResult(this);

        imageWorker = new AppImageWorker(getActivity());
        packageManager = getActivity().getPackageManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled AsyncTask skips onPostExecute, so tasks still running do not touch the views
        // being torn down.
        ThreadUtils.cancelAsyncTask(loadTask);
        ThreadUtils.cancelAsyncTask(toggleTask);
        ThreadUtils.cancelAsyncTask(optimizeTask);
    }

    final void reloadStartupList() {
        // Any running load is cancelled first, so only the newest load delivers its result.
        ThreadUtils.cancelAsyncTask(loadTask);

        loadTask = new StartupLoadTask(this);
        // Called from onActivityCreated and again after each toggle or optimize finishes.
        loadTask.execute();
    }
}
