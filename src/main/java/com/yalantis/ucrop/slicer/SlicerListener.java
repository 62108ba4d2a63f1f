package com.yalantis.ucrop.slicer;

import java.util.List;

public interface SlicerListener {
    // the crop or the slicing failed
    void a(String error);

    // the pieces' file paths, row by row
    void b(List<String> paths);
}
