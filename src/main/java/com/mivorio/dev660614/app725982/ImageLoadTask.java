/*
 * Loads one asset picture for one view. doInBackground decodes it and stores it in ImageCache,
 * then onPostExecute on the main thread hands it to the view if the view is still wanted. Clearing
 * the tag afterwards marks the view as loaded, which GalleryTest and LaunchApp read.
 */
package com.mivorio.dev660614.app725982;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread and caches it. The picture is set on the view only while
 * the view's tag still names that asset, since a recycled view may have been bound to another.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    /**
     * The reference is weak so that a pending task keeps no finished screen's views alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Context context;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.context = view.getContext().getApplicationContext();
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // An undecodable stream (null bitmap) or a missing asset gives null, and nothing is
        // cached.
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // The picture is cached here, before onPostExecute, so it is kept even when the view
            // is gone or rebound.
            ImageCache.getInstance(context).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
