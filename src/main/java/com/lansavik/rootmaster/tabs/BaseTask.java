/*
 * Base AsyncTask that takes no parameters, reports no progress and is typed only by its result.
 */
package com.lansavik.rootmaster.tabs;

import android.os.AsyncTask;

public abstract class BaseTask<Result> extends AsyncTask<Void, Void, Result> {

}
