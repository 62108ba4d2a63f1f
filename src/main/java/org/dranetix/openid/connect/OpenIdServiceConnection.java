/*
 * Links an OpenIdConnector to the service binding callbacks. On connect it stores the IOpenID and
 * wakes the thread waiting on the connector's lock, and on disconnect it clears the stored
 * service.
 */
package org.dranetix.openid.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.dranetix.openid.aidl.IOpenID;

public class OpenIdServiceConnection implements ServiceConnection {

    public final OpenIdConnector connector;

    public OpenIdServiceConnection(OpenIdConnector openIdConnector) {
        connector = openIdConnector;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // Assigned before the notify, so the thread that wakes up finds the service already set.
        connector.openIdService = IOpenID.Stub.asInterface(service);
        // Wake up the thread waiting for the service binding
        synchronized (connector.lock) {
            connector.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        connector.openIdService = null;
    }
}
