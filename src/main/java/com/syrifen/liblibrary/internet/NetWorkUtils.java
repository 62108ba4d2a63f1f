/*
 * Tracks whether a connected network exists and tells registered callbacks when that changes. The
 * first addCallback records the current state and registers a single connectivity receiver for the
 * process; later calls only add to the list.
 */
package com.syrifen.liblibrary.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrifen.liblibrary.utils.LibUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络连通变化时（主线程）通知已添加的回调
 */
public class NetWorkUtils {

    public interface NetWorkCallback {
        void onNetworkChanged(boolean networkAvailable);
    }

    private static final List<NetWorkCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Null until the first addCallback; after that it holds the last state reported and is used to
     * drop broadcasts that repeat it.
     */
    private static Boolean available;

    public static synchronized void addCallback(NetWorkCallback callback) {
        if (available == null) {
            Context context = LibUtils.getContext();
            available = isAvailable(context);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A receiver registered without a Handler runs on the main thread. The
                    // comparison means callbacks hear only transitions, not the state at the
                    // moment they were added.
                    boolean now = isAvailable(context);
                    if (now != available) {
                        available = now;
                        for (NetWorkCallback c : callbacks) {
                            c.onNetworkChanged(now);
                        }
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // A copy-on-write list, so a callback can be added while others are being notified.
        callbacks.add(callback);
    }

    private static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
