// Stands in for ByteDance's BoostMultiDex installer: the JVM loads all classes from one class path, so there is nothing to install.
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {

    public static void install(Context context) {
    }
}
