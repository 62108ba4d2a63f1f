/*
 * Runs the input method: it binds a pinyin decoder service when created, builds InputMainView as
 * the input view, and owns the one DecodingInfo that the main view and the keyboard share. The
 * keyboard writes pinyin into DecodingInfo.inputBuffer. updateCandidates asks the bound decoder
 * for matches and then refreshes the main view. The view must therefore exist, and the decoder
 * must be connected, before pinyin is typed.
 */
package com.obrilia.input;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.inputmethodservice.InputMethodService;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.pinyin.IPinyinDecoderService;
import com.android.inputmethod.pinyin.PinyinDecoderService;
import com.syrifen.liblibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboard extends InputMethodService {

    private InputMainView inputMainView;


    /**
     * 拼音解码的服务
     */
    private PinyinDecoderServiceConnection decoderConnection;
    /**
     * The only DecodingInfo instance; inner methods reach the decoder through this field, which
     * refers to the same object.
     */
    private DecodingInfo decodingInfo = new DecodingInfo();

    /**
     * 拼音相关的信息
     */
    public class DecodingInfo {
        public IPinyinDecoderService decoderService;

        /**
         * 匹配的结果
         */
        public List<String> candidates = new ArrayList<String>();

        /**
         * 用户输入的拼音字符
         */
        public StringBuffer inputBuffer = new StringBuffer();

        //更新拼音候选词
        public void updateCandidates() {
            // An empty buffer only clears the candidates; the main view is refreshed in either
            // case.
            if (inputBuffer.length() == 0) {
                //empty composition.
                candidates.clear();
            } else {
                // Each pinyin character is narrowed to one byte, and the 28-byte array fits the 27
                // characters at most that the keyboard allows.
                byte[] chars = new byte[28];
                for (int i = 0; i < inputBuffer.length(); i++) {
                    chars[i] = (byte) inputBuffer.charAt(i);
                }
                // Requires decoderService to have been set by onServiceConnected. A
                // RemoteException leaves the list empty rather than holding stale candidates.
                try {
                    //使用绑定的服务解码
                    decodingInfo.decoderService.imSearch(chars, inputBuffer.length());
                    List<String> candi = decodingInfo.decoderService.
                            imGetChoiceList(0, 10, 0);
                    candidates.clear();
                    candidates.addAll(candi);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    candidates.clear();
                }
            }
            inputMainView.updateCandidates();
        }

        /**
         * 清空输入信息
         */
        public void clearInput() {
            // Empties the buffer, then reuses updateCandidates so the view drops the pinyin row.
            inputBuffer.delete(0, inputBuffer.length());
            candidates.clear();
            updateCandidates();
        }


    }


    @Override
    public void onCreate() {
        super.onCreate();
        //绑定拼音解码服务
        bindDecoderService();
    }

    @Override
    public void onDestroy() {
        // Unbinds only if bindDecoderService created a connection.
        if (decoderConnection != null) {
            unbindService(decoderConnection);
        }
        super.onDestroy();
    }

    /**
     * 绑定解码服务，进行拼音服务的绑定
     */
    private boolean bindDecoderService() {
        // When the decoder is already connected there is no second bind; the connection object is
        // created once and reused.
        if (decodingInfo.decoderService != null) {
            //服务已连接，就返回true
            return true;
        }
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, PinyinDecoderService.class);
        if (decoderConnection == null) {
            decoderConnection = new PinyinDecoderServiceConnection();
        }
        //获取绑定的结果
        if (!bindService(serviceIntent, decoderConnection, Context.BIND_AUTO_CREATE)) {
            return false;
        }
        return true;
    }

    /**
     * 服务绑定
     */
    public class PinyinDecoderServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the decoder interface; until this runs, decoderService stays
            // null.
            decodingInfo.decoderService = IPinyinDecoderService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }


    @Override
    public View onCreateInputView() {
        LogUtils.log("SoftKeyboard ==> onCreateInputView");
        // A new view is inflated each time the framework asks, and it receives the same
        // DecodingInfo, so the buffer outlives the view.
        View root = getLayoutInflater().inflate(R.layout.lib_input_method_global, null);
        inputMainView = root.findViewById(R.id.inputView);
        inputMainView.setmDecInfo(decodingInfo);
        return root;
    }


    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        LogUtils.log("SoftKeyboard ==> onStartInputView");
        inputMainView.setmDecInfo(decodingInfo);
        // Each time input starts, pending pinyin is cleared and the message tab is shown again.
        inputMainView.showMsgPanel();
    }
}
