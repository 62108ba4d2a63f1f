package com.syrifen.discern;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.baidu.paddle.lite.demo.ocr.PredictorManager;

import java.util.List;

/**
 * Text recognition for the screens: loads the OCR model once and recognises bitmaps on its worker
 * thread, answering on the main thread.
 */
public class TDiscern {
    private static final TDiscern INSTANCE = new TDiscern();

    public interface RecognizeCallback {
        void onRecognize(boolean success, String msg, Bitmap resultBitmap, List<String> lines);
    }

    public static TDiscern getInstance() {
        return INSTANCE;
    }

    /** Call on the main thread; only the first call sets up the model manager. */
    public void init(Application application) {
        PredictorManager.init(application);
    }

    /** Reads the settings and loads the model in the background; a model already loaded stays. */
    public void start() {
        resume();
        PredictorManager.getInstance().loadModel((isLoaded, msg) -> Log.i("TDiscern", msg));
    }

    /** Picks up changed settings; the next load uses them. */
    public void resume() {
        PredictorManager.getInstance().resume(msg -> {
        });
    }

    public void recognize(Bitmap bitmap, RecognizeCallback callback) {
        PredictorManager.getInstance().runModel(bitmap, (isSuccessed, msg, outputImage, result) ->
                callback.onRecognize(isSuccessed, msg, outputImage, isSuccessed ? result.textContent : null));
    }
}
