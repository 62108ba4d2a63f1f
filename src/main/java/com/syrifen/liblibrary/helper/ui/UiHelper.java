/*
 * Collects extras, a request code and a finish flag into one Intent, then either starts a target
 * activity or hands the Intent back as a result. start and setResult act on the stored activity.
 * When built from a fragment, that fragment must be attached, since with(Fragment) takes its
 * activity at once.
 */
package com.syrifen.liblibrary.helper.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 页面跳转：UiHelper.with(this).putExtra(..).requestCode(..).finishCurrent().start(X.class)
 */
public class UiHelper {
    private final Activity activity;
    private final Fragment fragment;
    private final Intent intent = new Intent();
    /**
     * A negative value means no result is expected. Any value of 0 or more, for example
     * requestCode(0), switches start to startActivityForResult.
     */
    private int requestCode = -1;
    private boolean finishCurrent;

    private UiHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static UiHelper with(Activity activity) {
        return new UiHelper(activity, null);
    }

    public static UiHelper with(Fragment fragment) {
        return new UiHelper(fragment.getActivity(), fragment);
    }

    public UiHelper putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public UiHelper putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public UiHelper putExtra(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public UiHelper putExtra(String key, double value) {
        intent.putExtra(key, value);
        return this;
    }

    public UiHelper putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public UiHelper putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public UiHelper putStringArrayList(String key, ArrayList<String> value) {
        intent.putStringArrayListExtra(key, value);
        return this;
    }

    public UiHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 跳转或回传结果后关闭当前页
     */
    public UiHelper finishCurrent() {
        finishCurrent = true;
        return this;
    }

    /**
     * Returns the same builder unchanged; the Intent is only used when start or setResult runs.
     */
    public UiHelper build() {
        return this;
    }

    public void start(Class<? extends Activity> target) {
        intent.setClass(activity, target);
        if (requestCode < 0) {
            activity.startActivity(intent);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        // Finishing happens only after the launch call has been issued.
        if (finishCurrent) {
            activity.finish();
        }
    }

    /**
     * 以 RESULT_OK 和已放入的数据回传给上一页
     */
    public UiHelper setResult() {
        // Extras put earlier travel back with RESULT_OK; the result has to be set before finish
        // for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, intent);
        if (finishCurrent) {
            activity.finish();
        }
        return this;
    }

    public void finish() {
        activity.finish();
    }
}
