/*
 * Checks text recognition end to end. The TDiscern engine is initialised and then started. Two
 * printed lines on a white bitmap go through PredictorManager.runModel. The callback's text, boxes
 * and output bitmap are then compared with where the lines were drawn.
 */
package com.baidu.paddle.lite.demo.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;

import com.syrifen.discern.TDiscern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PredictorManagerTest {

    @Test
    public void eachPrintedLineComesBackWithItsBoxDrawnOnTheOutput() throws InterruptedException {
        TDiscern.getInstance().init(RuntimeEnvironment.getApplication());
        TDiscern.getInstance().start();
        // start is not awaited directly. The loop polls until the first log line under the
        // TDiscern tag appears, idling the main looper each turn so work posted to it can run.
        while (ShadowLog.getLogsForTag("TDiscern").isEmpty()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap image = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(100);
        // With text size 100 and baselines at y=150 and y=400, the first line's glyphs fall inside
        // the band the box checks below allow (top past y=60, bottom at most y=175). The second
        // line starts below y=300.
        new Canvas(image).drawText("欢迎光临本店", 40, 150, paint);
        new Canvas(image).drawText("Hello World 2024", 40, 400, paint);
        List<Object> answer = new ArrayList<>();
        // The callback adds the output bitmap first and the result second, so they are read back
        // as index 0 and index 1.
        PredictorManager.getInstance().runModel(image, (ok, msg, output, result) -> {
            answer.add(output);
            answer.add(result);
        });
        // The callback may arrive after a later main-looper turn, so the loop idles the looper
        // while it waits.
        while (answer.isEmpty()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PredictorResult result = (PredictorResult) answer.get(1);
        assertEquals("[欢迎光临本店, Hello World 2024]", result.textContent.toString());
        // Index 0 and index 2 of the first box's points are used as its opposite corners.
        Point topLeft = result.rectCoords.get(0).get(0), bottomRight = result.rectCoords.get(0).get(2);
        assertTrue(topLeft.x >= 30 && topLeft.x <= 50 && topLeft.y > 60 && bottomRight.y <= 175);
        assertTrue(result.rectCoords.get(1).get(0).y > 300);
        // The output bitmap has a red pixel at the box corner while the input is still white
        // there, so the boxes are drawn on a separate bitmap.
        assertEquals(Color.RED, ((Bitmap) answer.get(0)).getPixel(topLeft.x, topLeft.y));
        assertEquals(Color.WHITE, image.getPixel(topLeft.x, topLeft.y));
    }
}
