/*
 * Declares a Binder interface with one call, queryOpenId, which sends a package name, an ssoid and
 * a token to a service and gets back a string. Stub.asInterface turns an IBinder into an IOpenID,
 * and its Proxy turns each call into a Parcel transaction.
 */
package org.dranetix.openid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenID extends IInterface {

    String queryOpenId(String packageName, String ssoid, String token) throws RemoteException;

    abstract class Stub extends Binder implements IOpenID {

        public static IOpenID asInterface(IBinder iBinder) {
            if (iBinder == null)
                return null;
            // A binder in the same process returns its local object here, so calls skip parceling;
            // otherwise a Proxy wraps the remote binder.
            IInterface iInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface != null && iInterface instanceof IOpenID)
                return (IOpenID) iInterface;
            return new Proxy(iBinder);
        }

        public static class Proxy implements IOpenID {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String queryOpenId(String packageName, String ssoid, String token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Writes the descriptor first and then the three strings in argument order;
                    // the service side has to read them in that same order.
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(packageName);
                    data.writeString(ssoid);
                    data.writeString(token);

                    // Transaction code 1 selects queryOpenId and flag 0 makes it a blocking
                    // two-way call; readException rethrows any exception the service wrote, before
                    // the result string is read.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
