/*
 * The six lifecycle events that LifecycleHelper forwards from one watched Activity or Fragment.
 */
package com.syrifen.liblibrary.helper.lifecycle;

public interface LifecycleCallback {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
