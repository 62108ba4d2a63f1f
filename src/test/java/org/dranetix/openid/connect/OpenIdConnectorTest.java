/*
 * Checks that OpenIdConnector gets an ID through a bound AIDL service. The test registers a local
 * binder for the service component. It runs the blocking query on a background thread while the
 * main looper is idled, so that the binding callbacks can arrive. The reply echoes the arguments
 * it received, which proves the connector sent the app's package name, the ssoid and the token, in
 * that order.
 */
package org.dranetix.openid.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.Parcel;

import org.dranetix.openid.aidl.IOpenID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class OpenIdConnectorTest {

    /** Stand-in of the device's ID service: answers the proxy's transaction 1. */
    static class IdService extends IOpenID.Stub {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The interface token must match the one the proxy writes. The reply then holds a
            // no-exception marker followed by the string, which is the order the proxy reads it
            // back.
            data.enforceInterface("com.heytap.openid.IOpenID");
            reply.writeNoException();
            // Java evaluates arguments left to right, so the three strings are read in the order
            // they were written.
            reply.writeString(queryOpenId(data.readString(), data.readString(), data.readString()));
            return true;
        }

        /**
         * Returning itself makes the bind hand out this local binder.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public String queryOpenId(String packageName, String ssoid, String token) {
            return packageName + "/" + ssoid + "/" + token;
        }
    }

    @Test
    public void queriesThroughBoundService() throws Exception {
        // Routes a bindService for this component to the local service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"), new IdService());
        OpenIdConnector connector = new OpenIdConnector(RuntimeEnvironment.getApplication());
        // The query runs off the main thread. The loop below keeps running main-looper tasks until
        // the future completes, and the pending query needs those tasks.
        CompletableFuture<String> id = CompletableFuture.supplyAsync(() -> {
            try {
                return connector.queryOpenId("sso", "tk");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        while (!id.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The connector adds the app's own package name in front of the two arguments.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + "/sso/tk", id.get());
    }
}
