/*
 * Keeps the running Application in a static field, so getInstance returns null before onCreate.
 */
package com.mivorio.dev660614.app725982;

import android.app.Application;

/**
 * The application. Code without a context of its own, such as FileAssetProvider's error messages,
 * reaches it through getInstance().
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /** The running application. */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Because the field is set here, a content provider's own onCreate, which Android runs
        // earlier, would still see null.
        instance = this;
    }
}
