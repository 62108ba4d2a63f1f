/*
 * Single-method callback that hands one value of type T to the receiver.
 */
package com.syrifen.liblibrary.ui.mo;

public interface LibCallback1<T> {
    void onCallback(T t);
}
