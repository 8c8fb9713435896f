/*
 * Calls setUiBeforeLoading on the calling thread and runs call() on a shared cached thread pool.
 * It then posts setDataAfterLoading with the result to the main thread; if call() throws, the
 * exception is printed and null is delivered.
 */
package com.weldanor.libasynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {

    private static final Executor executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void executeAsync(CustomCallable<T> callable) {
        callable.setUiBeforeLoading();
        executor.execute(() -> {
            T result = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final T data = result;
            handler.post(() -> callable.setDataAfterLoading(data));
        });
    }
}
