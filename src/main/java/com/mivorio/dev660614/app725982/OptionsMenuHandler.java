/*
 * Static options-menu helpers the screens delegate to: one reads the application's theme id, and
 * the other consumes only the Home item, by finishing the activity.
 */
package com.mivorio.dev660614.app725982;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/** The options menu's shared parts: the theme and the items every screen acts on alike. */
final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    /** The theme the activities run with: the application's, as the manifest sets no other. */
    static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }

    /**
     * dashboard_options_menu holds no items of its own, so the one item acted on is Home, which
     * the action bar sends through the options menu: it closes the screen.
     */
    static boolean handle(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        // False tells the caller the item was not consumed, so the caller can pass it on to its
        // own or the framework's handling.
        return false;
    }
}
