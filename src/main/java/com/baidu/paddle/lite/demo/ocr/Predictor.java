package com.baidu.paddle.lite.demo.ocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the OCR engine on one input image at a time. The engine reads modelPath as its data folder
 * and labelPath as the languages it knows; lines scoring below scoreThreshold are dropped. The
 * other settings (threads, power mode, colour format, input shape, mean, std) describe Paddle's
 * network and are not used by the engine.
 */
public class Predictor {
    private static final String TAG = "Predictor";
    private OCRPredictorNative engine;
    private float scoreThreshold;
    private Bitmap inputImage;
    public Bitmap outputImage;
    public PredictorResult predictorResult;

    public boolean init(Context context, String modelPath, String labelPath, int cpuThreadNum, String cpuPowerMode,
                        String inputColorFormat, long[] inputShape, float[] inputMean, float[] inputStd,
                        float scoreThreshold) {
        releaseModel();
        try {
            engine = new OCRPredictorNative(modelPath, labelPath);
        } catch (RuntimeException | LinkageError e) {
            Log.e(TAG, "load model failed", e);
            return false;
        }
        this.scoreThreshold = scoreThreshold;
        return true;
    }

    public boolean isLoaded() {
        return engine != null;
    }

    public void setInputImage(Bitmap image) {
        inputImage = image;
    }

    /** Recognises the input image; the output image is the input with each line's box drawn on it. */
    public boolean runModel() {
        List<OcrResultModel> lines;
        try {
            lines = engine.runImage(inputImage);
        } catch (RuntimeException e) {
            Log.e(TAG, "run model failed", e);
            return false;
        }
        List<String> texts = new ArrayList<>();
        List<List<Point>> boxes = new ArrayList<>();
        Bitmap output = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        for (OcrResultModel line : lines) {
            if (line.getConfidence() < scoreThreshold || line.getLabel().isEmpty()) {
                continue;
            }
            texts.add(line.getLabel());
            List<Point> box = line.getPoints();
            boxes.add(box);
            canvas.drawRect(box.get(0).x, box.get(0).y, box.get(2).x, box.get(2).y, paint);
        }
        outputImage = output;
        predictorResult = new PredictorResult(texts, boxes);
        return true;
    }

    public void releaseModel() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }
}
