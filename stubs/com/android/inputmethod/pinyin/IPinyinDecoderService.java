// Stands in for the binder interface of Android's pinyin decoder (com.android.inputmethod.pinyin).
package com.android.inputmethod.pinyin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IPinyinDecoderService extends IInterface {

    /** Decodes the first pyLen bytes of pyBuf and returns the number of candidates. */
    int imSearch(byte[] pyBuf, int pyLen) throws RemoteException;

    /** Up to choicesNum candidates of the last search, from choicesStart on. */
    List<String> imGetChoiceList(int choicesStart, int choicesNum, int sentFixedLen) throws RemoteException;

    abstract class Stub extends Binder implements IPinyinDecoderService {
        private static final String DESCRIPTOR = "com.android.inputmethod.pinyin.IPinyinDecoderService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPinyinDecoderService asInterface(IBinder obj) {
            return obj == null ? null : (IPinyinDecoderService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
