/*
 * The shared AppCompat base, which reads the screen class names from a string array.
 */
package com.mivorio.dev660614.app725982;

import android.support.v7.app.AppCompatActivity;

/**
 * The AppCompat base of the app's screens.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    /** The package's activities, relative to the package (activity_000_classes). */
    public String[] getActivityClassNames() {
        // The array is read from resources on each call, and subclasses may override this method.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
