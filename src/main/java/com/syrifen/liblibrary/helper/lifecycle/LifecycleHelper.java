/*
 * Forwards the lifecycle events of one Activity or support Fragment to the LifecycleCallbacks
 * added through addCallback. Each constructor registers a framework listener that sees events for
 * many hosts, compares each event's host by identity with the watched one, and loops over the
 * shared callbacks list. On the destroy event the listener unregisters itself before forwarding
 * onDestroy, so no further events reach the callbacks. Events that happened before construction
 * are not replayed.
 */
package com.syrifen.liblibrary.helper.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 Activity 或 Fragment 的生命周期转给 LifecycleCallback，销毁后自动解除
 */
public class LifecycleHelper {
    /**
     * The dispatch loops iterate this list directly, so callbacks must not be added from inside a
     * forwarded event. Adding the same callback twice makes it receive each event twice.
     */
    private final List<LifecycleCallback> callbacks = new ArrayList<>();

    public LifecycleHelper(final Context context) {
        // A non-Activity context, such as the application context, registers nothing, so added
        // callbacks receive no events.
        if (!(context instanceof Activity)) {
            return;
        }
        final Application application = ((Activity) context).getApplication();
        // The Application delivers events for every activity in the process, which is why each
        // method checks identity against context.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity == context) for (LifecycleCallback c : callbacks) c.onCreate();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity == context) for (LifecycleCallback c : callbacks) c.onStart();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == context) for (LifecycleCallback c : callbacks) c.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == context) for (LifecycleCallback c : callbacks) c.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == context) for (LifecycleCallback c : callbacks) c.onStop();
            }

            // LifecycleCallback has no save-state event, so this one is dropped.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != context) return;
                application.unregisterActivityLifecycleCallbacks(this);
                for (LifecycleCallback c : callbacks) c.onDestroy();
            }
        });
    }

    public LifecycleHelper(final Fragment fragment) {
        final FragmentManager manager = fragment.getFragmentManager();
        // A fragment not yet attached has no manager, so nothing is registered and callbacks
        // receive no events.
        if (manager == null) {
            return;
        }
        // false registers non-recursively: only fragments held directly by this manager are
        // reported, and the watched fragment is one of them.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f == fragment) for (LifecycleCallback c : callbacks) c.onCreate();
            }

            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                if (f == fragment) for (LifecycleCallback c : callbacks) c.onStart();
            }

            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                if (f == fragment) for (LifecycleCallback c : callbacks) c.onResume();
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                if (f == fragment) for (LifecycleCallback c : callbacks) c.onPause();
            }

            @Override
            public void onFragmentStopped(FragmentManager fm, Fragment f) {
                if (f == fragment) for (LifecycleCallback c : callbacks) c.onStop();
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (f != fragment) return;
                manager.unregisterFragmentLifecycleCallbacks(this);
                for (LifecycleCallback c : callbacks) c.onDestroy();
            }
        }, false);
    }

    public LifecycleHelper addCallback(LifecycleCallback callback) {
        callbacks.add(callback);
        return this;
    }
}
