/*
 * Single-method callback that hands two values, of types T and K, together.
 */
package com.syrifen.liblibrary.ui.mo;

public interface LibCallback2<T, K> {
    void onCallback(T t, K k);
}
