package com.syrifen.liblibrary.run;

/**
 * 带一个值的 Runnable，值在 post 之前用 setValue 放入
 */
public abstract class Runnable1<T> implements Runnable {

    protected T value;

    public void setValue(T value) {
        this.value = value;
    }
}
