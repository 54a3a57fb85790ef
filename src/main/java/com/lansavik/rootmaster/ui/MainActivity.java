package com.lansavik.rootmaster.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.anzhuod.flgorpg.R;
import com.lansavik.rootmaster.base.StatisticsReporter;
import com.lansavik.rootmaster.base.UpdateManager;
import com.lansavik.rootmaster.service.MyApplication;
import com.lansavik.rootmaster.tabs.DeviceLoader;
import com.lansavik.rootmaster.ui.base.BaseTitleActivity;
import com.lansavik.shua.shell.ShellSession;

/**
 * Launcher page. Asks the root shell for root off the main thread, then shows the tools page with
 * root and the no-root page without.
 */
public class MainActivity extends BaseTitleActivity {
	RootPageReporter pageReporter;

	@Override
	protected void initContent() {
		setContentView(R.layout.layout_common);
		setTitleText(R.string.app_name);
		pageReporter = new RootPageReporter(this);

		StatisticsReporter.getInstance(this).reportLaunch();
		new UpdateManager(this, false).checkUpdate();
		new DeviceLoader(this).loadDevice();
		new RootRequestTask() {
			@Override
			protected void onPostExecute(Boolean rooted) {
				if (!isFinishing() && !isDestroyed()) {
					showRootPage(rooted);
				}
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from fast root or remove root: the shell already knows the new state.
		MyApplication app = (MyApplication) getApplicationContext();
		if (app.isNeedRefresh()) {
			app.setNeedRefresh(false);
			showRootPage(ShellSession.getInstance().isRoot());
		}
	}

	final void showRootPage(boolean rooted) {
		Fragment page = rooted ? new RootedToolsFragment(this) : new NoRootFragment(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, page)
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
	}
}
