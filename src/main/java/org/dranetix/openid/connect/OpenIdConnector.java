/*
 * Binds on first use to a fixed service component and asks it for an ID for this app's package,
 * blocking the caller up to BIND_TIMEOUT milliseconds while the connection forms. openIdService
 * and lock are public and shared with the connection object built from this connector; the query
 * reads the service after waiting on lock.
 */
package org.dranetix.openid.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import org.dranetix.openid.aidl.IOpenID;

/**
 * 绑定设备的 OpenID 服务并查询；等待绑定时会阻塞，不能在主线程调用
 */
public class OpenIdConnector {

    private static final ComponentName SERVICE = new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService");
    private static final long BIND_TIMEOUT = 3000;

    public IOpenID openIdService;
    public final Object lock = new Object();

    private final Context context;
    private final OpenIdServiceConnection connection = new OpenIdServiceConnection(this);

    public OpenIdConnector(Context context) {
        // Uses the application context so the binding is tied to the application, not to the
        // component that passed the context.
        this.context = context.getApplicationContext();
    }

    /**
     * @return 服务给出的 OpenID；服务不存在或超时未连上时为 null
     */
    public synchronized String queryOpenId(String ssoid, String token) throws RemoteException, InterruptedException {
        if (openIdService == null) {
            // 持锁绑定，连接回调的 notify 要等到这里 wait 才能进来，不会丢失
            synchronized (lock) {
                // bindService returns false when the component cannot be found or bound; then no
                // wait happens and the query returns null.
                if (context.bindService(new Intent().setComponent(SERVICE), connection, Context.BIND_AUTO_CREATE)
                        && openIdService == null) {
                    lock.wait(BIND_TIMEOUT);
                }
            }
        }
        // Read once so the null check and the call use the same reference.
        IOpenID service = openIdService;
        return service == null ? null : service.queryOpenId(context.getPackageName(), ssoid, token);
    }
}
