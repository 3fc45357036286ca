/*
 * Robolectric tests for the recycler parts: two tests build an activity with a RecyclerView 2000
 * px wide under a given screen qualifier and read the span count the grid manager settles on. The
 * third runs Gallery120700 through its whole lifecycle and checks that its recycler has lost its
 * adapter once the activity is destroyed.
 */
package com.mivorio.dev660614.app725982;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** ColumnGridLayoutManager and DetachingRecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerPartsTest {

    /** Span count of a 2000 px wide grid asking for 3 columns on a 1200 px wide screen. */
    private static int spanCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        FrameLayout frame = new FrameLayout(activity);
        // At mdpi one dp is one pixel, so the recycler is laid out exactly 2000 px wide.
        frame.addView(recycler, new FrameLayout.LayoutParams(2000, 500));
        activity.setContentView(frame);
        // Idling the main looper runs the pending layout pass, so the count is read after the
        // manager has seen the width.
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-large-land-mdpi")
    public void onATabletColumnsMatchTheScreenWidthPerRequestedColumn() {
        // 1200 / 3 = 400 px wanted: 2000 / 5 = 400 matches best.
        assertEquals(5, spanCount());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-normal-land-mdpi")
    public void elsewhereTheRequestedCountStays() {
        // Same width and screen as the tablet case, but the normal size qualifier keeps the
        // constructor's count of 3.
        assertEquals(3, spanCount());
    }

    @Test
    public void galleryRecyclerDropsItsAdapterWhenTheActivityGoes() {
        // setup() runs create, start and resume, so the gallery has attached its adapter by the
        // time it is checked.
        ActivityController<Gallery120700> controller = Robolectric.buildActivity(Gallery120700.class).setup();
        RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        // Teardown follows the real lifecycle order, ending in destroy, which is when the adapter
        // must be dropped.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }
}
