/*
 * Tests DashboardActivity's share item, Home handling and activityIndex through a minimal subclass
 * whose bar hiding and listing are set per test.
 */
package com.mivorio.dev660614.app725982;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** The plainest dashboard: the test says whether its bar is hidden and whether it lists itself. */
    public static class Dashboard extends DashboardActivity {
        /**
         * These are static because Robolectric constructs the activity itself; start sets both
         * before every build, so no value leaks from an earlier test.
         */
        static boolean hideBar;
        static boolean listed;

        @Override
        protected boolean shouldHideActionBar() {
            return hideBar;
        }

        @Override
        protected boolean isAdEnabled() {
            return true;
        }

        @Override
        public String[] getActivityClassNames() {
            String[] names = super.getActivityClassNames();
            // Names are relative to the package, and a nested class uses its binary name with '$',
            // so listed puts this class at index 1.
            return listed ? new String[]{names[0], "DashboardActivityTest$Dashboard"} : names;
        }
    }

    private static Dashboard start(boolean hideBar, boolean listed) {
        Dashboard.hideBar = hideBar;
        Dashboard.listed = listed;
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void shareItemInTheBarSharesTheApp() {
        Dashboard dashboard = start(false, false);
        RoboMenu menu = new RoboMenu(dashboard);
        dashboard.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);
        assertEquals(dashboard.getString(R.string.options_menu_share), share.getTitle().toString());
        assertNotNull(share.getIcon());

        // The item is consumed and starts a chooser around an ACTION_SEND whose text holds the
        // package name.
        assertTrue(dashboard.onOptionsItemSelected(share));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
    }

    @Test
    public void homeGoesToTheMenuHandlerAndOtherItemsAreNotConsumed() {
        Dashboard dashboard = start(false, false);
        // An unknown item is not consumed and leaves the screen open; Home is consumed and
        // finishes it.
        assertFalse(shadowOf(dashboard).clickMenuItem(android.R.id.copy));
        assertFalse(dashboard.isFinishing());
        assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void indexIsFoundOnlyWhenListedAndTheBarShows() {
        Dashboard listed = start(false, true);
        // Listed with the bar showing gives the list position, 1.
        assertEquals(1, listed.activityIndex);
        assertTrue(listed.getSupportActionBar().isShowing());

        // Not listed gives -1.
        assertEquals(-1, start(false, false).activityIndex);

        Dashboard hidden = start(true, true);
        // A hidden bar gives -1 even when listed.
        assertEquals(-1, hidden.activityIndex);
        assertFalse(hidden.getSupportActionBar().isShowing());
    }
}
