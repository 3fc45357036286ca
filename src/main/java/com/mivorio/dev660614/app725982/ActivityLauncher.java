/*
 * A static wrapper that hands the intent unchanged to the given activity's own startActivity and
 * adds no step of its own.
 */
package com.mivorio.dev660614.app725982;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens from one another. */
final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /** Starts the intent from the activity. The ad network's interstitial is not shown here. */
    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
