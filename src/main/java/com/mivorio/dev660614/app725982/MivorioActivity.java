/*
 * Abstract screen base that leaves layout, title and the ad switch to subclasses. setupContentView
 * runs them in order, and AdHelper combines the ad switch with a placement name.
 */
package com.mivorio.dev660614.app725982;

/**
 * The base of the photo screens. A subclass gives its layout and title and says whether ads show.
 */
public abstract class MivorioActivity extends MivorioRecyclerActivity {

    /** Decides whether an interstitial shows at a placement. "none" names no placement. */
    public static class AdHelper {
        public boolean shouldShow(MivorioActivity activity, String placement) {
            // A null placement is not "none", so the answer then rests on isAdEnabled alone.
            return !"none".equals(placement) && activity.isAdEnabled();
        }
    }

    protected abstract boolean isAdEnabled();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowInterstitial();

    protected abstract void applyContentLayout();

    /** The same list as getActivityClassNames(). */
    public String[] getPhotoClassNames() {
        // This calls the overridable method, so a subclass that overrides getActivityClassNames
        // changes both lists.
        return getActivityClassNames();
    }

    /** Starts loading ads. Subclasses add their banner. */
    public void loadAds() {
        AdBanner.load();
    }

    /** Lays out the content, shows the title and, where ads are enabled, loads them. */
    protected void setupContentView() {
        applyContentLayout();
        setTitle(getActivityTitle());
        if (isAdEnabled()) {
            loadAds();
        }
    }
}
