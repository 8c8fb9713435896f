/*
 * A Callable with hooks that run before loading and on the result.
 */
package com.weldanor.libasynctask;

import java.util.concurrent.Callable;

public interface CustomCallable<T> extends Callable<T> {
    void setUiBeforeLoading();

    void setDataAfterLoading(T data);
}
