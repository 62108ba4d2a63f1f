// Stands in for Paddle Lite's OCR engine (native detection + recognition): hands the image on to Tesseract through tess4j.
package com.baidu.paddle.lite.demo.ocr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class OCRPredictorNative {
    private static final TessAPI TESS = TessAPI.INSTANCE;
    private final ITessAPI.TessBaseAPI api = TESS.TessBaseAPICreate();

    /** Loads the language data (such as "chi_sim+eng") from the tessdata folder. */
    public OCRPredictorNative(String modelDir, String languages) {
        if (TESS.TessBaseAPIInit3(api, modelDir, languages) != 0) {
            TESS.TessBaseAPIDelete(api);
            throw new IllegalStateException("cannot load " + languages + " from " + modelDir);
        }
    }

    /** Each text line with its box (four corners, clockwise from top left) and confidence 0..1. */
    public ArrayList<OcrResultModel> runImage(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteBuffer grey = ByteBuffer.allocateDirect(w * h);
        for (int p : pixels) {
            grey.put((byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000));
        }
        grey.flip();
        TESS.TessBaseAPISetImage(api, grey, w, h, 1, w);
        ArrayList<OcrResultModel> lines = new ArrayList<>();
        if (TESS.TessBaseAPIRecognize(api, null) != 0) {
            throw new IllegalStateException("recognition failed");
        }
        ITessAPI.TessResultIterator it = TESS.TessBaseAPIGetIterator(api);
        if (it == null) {
            return lines;
        }
        int level = ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE;
        IntBuffer left = IntBuffer.allocate(1), top = IntBuffer.allocate(1), right = IntBuffer.allocate(1), bottom = IntBuffer.allocate(1);
        do {
            Pointer text = TESS.TessResultIteratorGetUTF8Text(it, level);
            if (text == null) {
                continue;
            }
            OcrResultModel line = new OcrResultModel();
            line.setLabel(text.getString(0, "UTF-8").trim());
            TESS.TessDeleteText(text);
            line.setConfidence(TESS.TessResultIteratorConfidence(it, level) / 100f);
            // Each box here is Tesseract's axis-aligned line rectangle, so the four corners share
            // two x and two y values, whereas PaddleOCR's detector gives four separate points that
            // can follow tilted text.
            TESS.TessPageIteratorBoundingBox(TESS.TessResultIteratorGetPageIterator(it), level, left, top, right, bottom);
            line.addPoint(left.get(0), top.get(0));
            line.addPoint(right.get(0), top.get(0));
            line.addPoint(right.get(0), bottom.get(0));
            line.addPoint(left.get(0), bottom.get(0));
            lines.add(line);
        } while (TESS.TessResultIteratorNext(it, level) == 1);
        TESS.TessResultIteratorDelete(it);
        return lines;
    }

    public void destroy() {
        TESS.TessBaseAPIEnd(api);
        TESS.TessBaseAPIDelete(api);
    }
}
