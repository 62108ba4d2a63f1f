package com.yalantis.ucrop.slicer;

import java.util.List;

public interface SlicerListener {
    // the crop or the slicing failed
    void onFailure(String error);

    // the pieces' file paths, row by row
    void onSuccess(List<String> paths);
}
