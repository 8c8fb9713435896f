/*
 * Adapts a callback to an AsyncTaskLoader: the task runs on the loader's worker thread with the
 * arguments given at construction, and its result is delivered through the loader's callbacks.
 */
package com.weldanor.utils.user_interface;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

public class BackgroundLoader<T> extends AsyncTaskLoader<T> {

    private final Bundle args;
    private final BackgroungTask<T> task;

    public BackgroundLoader(Context context, Bundle args, BackgroungTask<T> task) {
        super(context);
        this.args = args;
        this.task = task;
    }

    @Override
    protected void onStartLoading() {
        // Forces a new load each time the loader starts, with no reuse of an earlier result.
        forceLoad();
    }

    @Override
    public T loadInBackground() {
        return task.doInBackground(args);
    }

    public interface BackgroungTask<T> {
        T doInBackground(Bundle args);
    }
}
