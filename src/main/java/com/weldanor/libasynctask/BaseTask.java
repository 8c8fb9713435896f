/*
 * Runs a task's call() either through TaskRunner or synchronously on a thread pool with a timeout,
 * wrapping the synchronous run in the setUiBeforeLoading and setDataAfterLoading hooks. The URL is
 * stored in a field before each run, so a subclass's call() can read it. The futures from the last
 * synchronous run are kept for cancel and isCancelled.
 */
package com.weldanor.libasynctask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class BaseTask<T> implements CustomCallable<T> {

    /**
     * Set only by startSync and null until then, so after startAsync alone cancel does nothing and
     * isCancelled returns false.
     */
    List<Future<T>> futures = null;

    String urlString;

    public void setUrl(String urlString) {
        this.urlString = urlString;
    }

    public String getUrlString() {
        return urlString;
    }

    public BaseTask() {
    }

    public void startAsync() {
        startAsync("");
    }

    public void startAsync(String url) {
        TaskRunner taskRunner = new TaskRunner();
        setUrl(url);
        taskRunner.executeAsync(this);
    }

    public T startSync(String url, int timeoutInMillis) {
        setUrl(url);
        setUiBeforeLoading();
        T result = null;
        ExecutorService service = Executors.newCachedThreadPool();
        List<Callable<T>> tasks = new ArrayList<>();
        tasks.add(this);
        try {
            // invokeAll cancels the task if it has not finished within the timeout. get() then
            // throws, the exception is printed, and setDataAfterLoading receives null.
            futures = service.invokeAll(tasks, timeoutInMillis, TimeUnit.MILLISECONDS);
            result = futures.get(0).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        service.shutdown();
        setDataAfterLoading(result);
        return result;
    }

    public void cancel(boolean isInterruptNeeded) {
        if (futures != null) {
            for (Future<T> future : futures) {
                future.cancel(isInterruptNeeded);
            }
        }
    }

    public boolean isCancelled() {
        if (futures != null) {
            return futures.get(0).isCancelled();
        }
        return false;
    }

    @Override
    public void setDataAfterLoading(T data) {
    }

    @Override
    public void setUiBeforeLoading() {
    }

    @Override
    public T call() {
        return null;
    }
}
