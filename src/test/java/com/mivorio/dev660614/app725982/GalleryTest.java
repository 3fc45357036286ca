/*
 * Robolectric tests of the gallery grid, the tap into Gallery120700_Content, and the cache and tag
 * rules of ImageCache and ImageLoadTask. Background work runs inline on the calling thread, and
 * results are delivered by idling the main looper, so each test is deterministic. ContextMenuTest
 * reuses startGallery and FOLDER.
 */
package com.mivorio.dev660614.app725982;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The same prefix Gallery120700_Content puts before a photo's file name.
     */
    static final String FOLDER = "Gallery120700/gallery_725982_660614_120700/";

    /** Starts the launcher activity as Android would and lets its thumbnails load. */
    static Gallery120700 startGallery() {
        // The executor is set here too because ContextMenuTest calls this method without this
        // class's @Before.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the launch intent checks that the manifest's launcher is Gallery120700;
        // the cast fails otherwise.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Gallery120700 gallery = (Gallery120700) Robolectric.buildActivity(Gallery120700.class, launch).setup().get();
        // Idling delivers each load's onPostExecute, which was posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The cached picture of an asset, which the cache must already hold. */
    static Object cached(String assetPath) {
        ImageView unused = new ImageView(RuntimeEnvironment.getApplication());
        // A cache hit returns the stored object without starting the throwaway task; a miss would
        // start a load and return null.
        return ImageCache.getInstance(unused.getContext()).getOrLoad(assetPath, new ImageLoadTask(unused, assetPath));
    }

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void startShowsTitleAndEveryThumbnail() {
        Gallery120700 gallery = startGallery();
        assertEquals(gallery.getString(R.string.Gallery120700_activity_title), gallery.getTitle().toString());
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery120700_photo_index_files);
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Every thumbnail must be laid out as a child, so all of them fit on the test's screen.
        assertEquals(thumbnails.length, recycler.getChildCount());
        // GridSpacingDecoration's 4 dp (4 px at mdpi) between neighbours.
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            // A null tag shows that the load finished and reached the view.
            assertNull(thumbnail.getTag());
            // assertSame checks that the view holds the very drawable in the cache, not an equal
            // copy.
            assertSame(cached(FOLDER + thumbnails[i]), thumbnail.getDrawable());
        }
    }

    @Test
    public void tapOpensContentAtThatPicture() {
        Gallery120700 gallery = startGallery();
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery120700_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as index_position.
        assertEquals(2, started.getIntExtra("index_position", -1));
        Gallery120700_Content content = Robolectric.buildActivity(Gallery120700_Content.class, started).setup().get();
        // The content screen's own load finishes here.
        shadowOf(Looper.getMainLooper()).idle();
        String picture = FOLDER + gallery.getResources().getStringArray(R.array.Gallery120700_photo_files)[2];
        assertSame(cached(picture), ((ImageView) content.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void cacheHitIsReturnedAtOnceWithoutLoading() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String asset = FOLDER + "thumb_blue.jpg";
        ImageCache cache = ImageCache.getInstance(view.getContext());
        cache.getOrLoad(asset, new ImageLoadTask(view, asset));
        shadowOf(Looper.getMainLooper()).idle();

        ImageLoadTask second = new ImageLoadTask(view, asset);
        // A hit comes back at once, and the second task stays PENDING, never executed.
        assertNotNull(cache.getOrLoad(asset, second));
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
    }

    @Test
    public void viewReboundToAnotherAssetKeepsTheLaterPicture() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String first = FOLDER + "red.jpg";
        String later = FOLDER + "yellow.jpg";
        view.setTag(first);
        // This task is created while the tag still names the first asset, but runs only after the
        // later load has finished.
        ImageLoadTask firstTask = new ImageLoadTask(view, first);
        view.setTag(later);
        new ImageLoadTask(view, later).execute();
        shadowOf(Looper.getMainLooper()).idle();
        // The later load cleared the tag, which then equals neither path, so this task's result is
        // cached but never shown.
        firstTask.execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(cached(later), view.getDrawable());
    }
}
