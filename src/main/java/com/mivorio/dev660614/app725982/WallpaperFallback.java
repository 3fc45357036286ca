/*
 * Static helpers around the system ACTION_SET_WALLPAPER screen: whether one resolves, and starting
 * it.
 */
package com.mivorio.dev660614.app725982;

import android.app.Activity;
import android.content.Intent;

/** The system's own wallpaper picker, for when no app takes ACTION_ATTACH_DATA. */
final class WallpaperFallback {

    private WallpaperFallback() {
    }

    /** Whether the device has an activity for ACTION_SET_WALLPAPER. */
    static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Callers check isAvailable first, because startActivity throws ActivityNotFoundException when
     * nothing resolves.
     */
    static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Old releases take the chooser path wherever the system's picker is there behind it. */
    static boolean prefersChooser() {
        // Returns exactly isAvailable's answer, so the two never differ.
        return isAvailable();
    }
}
