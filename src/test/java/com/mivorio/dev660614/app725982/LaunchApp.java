/*
 * Starts the manifest's launcher activity under Robolectric with real AsyncTask threads and waits
 * for its thumbnails. It prints the title and each thumbnail's file, position and size, and, where
 * native graphics is on, saves a PNG of the window.
 */
package com.mivorio.dev660614.app725982;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command, not a test (Surefire's patterns skip it): Robolectric hosts the app as Android
 * would, starting the manifest's launcher activity, and this prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so this follows whatever the manifest marks as
        // launcher; it must be an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The thumbnails load on AsyncTask's threads; give them a few seconds.
        for (int tries = 0; tries < 100 && loading(recycler); tries++) {
            // The wait is up to 100 rounds of 50 ms, about 5 s; each idle delivers finished loads'
            // onPostExecute to the views.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + activity.getTitle() + " (" + launcher.getSimpleName() + ")");
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery120700_photo_index_files);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View item = recycler.getChildAt(i);
            Drawable picture = ((ImageView) item.findViewById(R.id.thumbnail)).getDrawable();
            // The adapter position indexes the thumbnail list, so each child prints its own file
            // whatever its child index.
            System.out.println("  thumbnail " + recycler.getChildAdapterPosition(item) + ": "
                    + thumbnails[recycler.getChildAdapterPosition(item)] + " at " + item.getLeft() + "," + item.getTop()
                    + (picture == null ? ", not loaded" : ", " + picture.getIntrinsicWidth() + "x" + picture.getIntrinsicHeight() + " picture"));
        }

        // Drawing needs Robolectric's native graphics mode; other modes only print a note.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View window = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            // The path is relative to the working directory and made absolute, so the printed path
            // can be opened directly.
            File png = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the window: " + png);
        } else {
            System.out.println("No picture of the window: Robolectric's native graphics has no library for this machine.");
        }
    }

    private static boolean loading(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            // A tag still set means that thumbnail's load has not reached its view.
            if (recycler.getChildAt(i).findViewById(R.id.thumbnail).getTag() != null) {
                return true;
            }
        }
        // No children yet counts as loading, so the wait does not end before the first layout.
        return recycler.getChildCount() == 0;
    }
}
