/*
 * Turns delimited text into a long or float array by splitting on delimiter, trimming each piece
 * and parsing it in order, so "1, 3, 224" with "," gives {1, 3, 224}.
 */
package com.baidu.paddle.lite.demo.ocr;

public class Utils {

    public static long[] parseLongArray(String text, String delimiter) {
        // split reads delimiter as a regular expression, and a piece that is not a number throws
        // NumberFormatException.
        String[] parts = text.split(delimiter);
        long[] values = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Long.parseLong(parts[i].trim());
        }
        return values;
    }

    public static float[] parseFloatArray(String text, String delimiter) {
        String[] parts = text.split(delimiter);
        float[] values = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Float.parseFloat(parts[i].trim());
        }
        return values;
    }
}
