/*
 * Double-checked locking on a volatile field builds a single instance. If create returns null, the
 * next get calls it again.
 */
package com.syrifen.liblibrary.singleton;

/**
 * 懒加载单例：首次 get() 时调用 create()
 */
public abstract class Singleton<T> {
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
