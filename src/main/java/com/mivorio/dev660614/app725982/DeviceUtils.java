/*
 * Static screen queries, each read afresh from the context's resources on every call.
 */
package com.mivorio.dev660614.app725982;

import android.content.Context;
import android.content.res.Configuration;

/** Facts about the device's screen. */
final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A large or x-large screen. */
    static boolean isTablet(Context context) {
        // The mask keeps only the size bits, so SIZE_LARGE and SIZE_XLARGE both pass the
        // comparison.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The display's width in pixels. */
    static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
