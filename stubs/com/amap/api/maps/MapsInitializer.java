// Stands in for AMap's MapsInitializer (privacy consent flags of the map SDK).
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {

    // The stand-in reaches no server and collects nothing, so consent switches nothing on.
    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public static void updatePrivacyShow(Context context, boolean show, boolean contains) {
    }
}
