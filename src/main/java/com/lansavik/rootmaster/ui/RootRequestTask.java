package com.lansavik.rootmaster.ui;

import android.os.AsyncTask;

import com.lansavik.shua.shell.ShellSession;

/**
 * Asks the root shell for root, which waits for the grant, so it runs in the background. The
 * answer is whether the shell has root.
 */
abstract class RootRequestTask extends AsyncTask<Void, Void, Boolean> {

	@Override
	protected final Boolean doInBackground(Void... params) {
		ShellSession shell = ShellSession.getInstance();
		shell.requestRoot();
		return shell.isRoot();
	}
}
