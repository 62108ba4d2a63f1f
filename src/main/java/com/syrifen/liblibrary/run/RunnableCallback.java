package com.syrifen.liblibrary.run;

/**
 * RunnableAsync 的回调：doInBackground 在子线程执行，onResult 在主线程收到它的结果
 */
public interface RunnableCallback<T> {

    T doInBackground();

    void onResult(T t);
}
