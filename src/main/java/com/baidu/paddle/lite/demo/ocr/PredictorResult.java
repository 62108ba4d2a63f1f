/*
 * Pairs recognized text strings with their rectangle corner-point lists, mapped to the JSON keys
 * text_content and rect_coord when Gson serializes or parses it.
 */
package com.baidu.paddle.lite.demo.ocr;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PredictorResult {
    @SerializedName("text_content")
    public List<String> textContent;
    @SerializedName("rect_coord")
    public List<List<Point>> rectCoords;

    public PredictorResult(List<String> textContent, List<List<Point>> rectCoords) {
        this.textContent = textContent;
        this.rectCoords = rectCoords;
    }

    public PredictorResult() {

    }
}
