/*
 * Does not start a thread itself: whichever thread calls run executes doInBackground, and onResult
 * is then posted to the main Looper with the result. If doInBackground throws, nothing is posted.
 */
package com.syrifen.liblibrary.run;

import android.os.Handler;
import android.os.Looper;

/**
 * 放进子线程运行：执行 callback 的后台工作，再把结果交给主线程的 onResult
 */
public class RunnableAsync<T> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RunnableCallback<T> callback;

    public RunnableAsync(RunnableCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final T result = callback.doInBackground();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
