/*
 * Stand-in for the ad network's banner and loader, which are not rebuilt here. It loads and shows
 * no ad, so the screens run without one.
 */
package com.mivorio.dev660614.app725982;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdBanner {

    private AdBanner() {
    }

    static void show(Activity activity, LinearLayout layout) {
    }

    static void load() {
    }

    static void load(Activity activity, LinearLayout layout) {
    }
}
