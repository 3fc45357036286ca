/*
 * Static helpers: one checks WallpaperManager's device and policy flags, and the other builds a
 * plain-text share chooser for the app's own store link.
 */
package com.mivorio.dev660614.app725982;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/** Sharing the app itself, and whether this device lets apps set a wallpaper. */
final class ShareIntentFactory {

    private ShareIntentFactory() {
    }

    /** True where WallpaperManager says wallpapers are unsupported or not allowed to be set. */
    static boolean isWallpaperDisabled() {
        // isSetWallpaperAllowed exists only from API 24, so older releases report wallpapers as
        // enabled without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // This uses the application from MivorioApplication, so it must run after the
        // application's onCreate.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /** An ACTION_SEND chooser whose text names the app and its package. */
    static Intent create(Activity activity) {
        CharSequence name = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, name);
        send.putExtra(Intent.EXTRA_TEXT, name + " market://details?id=" + activity.getPackageName());
        return Intent.createChooser(send, activity.getString(R.string.options_menu_share));
    }
}
