package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and the SDK 35 android-all jar lacks it, so without it WallpaperManager
 * cannot load under Robolectric. Nothing uses it.
 */
public final class WallpaperDescription {
}
