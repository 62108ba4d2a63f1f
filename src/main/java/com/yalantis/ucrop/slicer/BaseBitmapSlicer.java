/*
 * Writes each equal piece of a bitmap to its own PNG file in dir and returns the file paths in row
 * order; subclasses supply only the grid size.
 */
package com.yalantis.ucrop.slicer;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a bitmap into columns() x rows() equal pieces; the pixels left over by the division are dropped.
 */
public abstract class BaseBitmapSlicer {
    // columns
    protected abstract int columns();

    // rows
    protected abstract int rows();

    public List<String> slice(Bitmap bitmap, File dir, String name) throws IOException {
        // Integer division: a 1001-pixel width with 3 columns gives 333-pixel pieces, leaving 2
        // pixels on the right unused.
        int width = bitmap.getWidth() / columns();
        int height = bitmap.getHeight() / rows();
        List<String> paths = new ArrayList<>();
        for (int row = 0; row < rows(); row++) {
            for (int col = 0; col < columns(); col++) {
                Bitmap piece = Bitmap.createBitmap(bitmap, col * width, row * height, width, height);
                // Numbering by paths.size() runs row by row, so with 3 columns the piece at row 1,
                // column 0 is name_3.png.
                File file = new File(dir, name + "_" + paths.size() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    piece.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                piece.recycle();
                paths.add(file.getPath());
            }
        }
        return paths;
    }
}
