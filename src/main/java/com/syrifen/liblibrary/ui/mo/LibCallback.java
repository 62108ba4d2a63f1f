/*
 * Declares no methods, so implementing it asks nothing of a class.
 */
package com.syrifen.liblibrary.ui.mo;

public interface LibCallback {
}
