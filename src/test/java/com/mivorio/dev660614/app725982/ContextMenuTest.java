/*
 * Robolectric tests that drive a thumbnail's long-press dialog in Gallery120700. The wallpaper
 * tests check the copy written below the public Pictures folder, the write-permission flow and the
 * fallback through WallpaperManager. The share tests read the offered content URI back through the
 * ContentResolver, as another app would. Helpers press and pick by title, read the expected asset
 * bytes and list the copies.
 */
package com.mivorio.dev660614.app725982;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The long-press menu of a thumbnail: set as wallpaper, and share through FileAssetProvider. */
@RunWith(RobolectricTestRunner.class)
public class ContextMenuTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    /** Long-presses the thumbnail at a position and picks the menu item with that title. */
    private static void choose(Gallery120700 gallery, int position, int title) {
        // findViewHolderForAdapterPosition needs a laid-out recycler, which startGallery provides
        // by setting up and idling the activity.
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The menu is the most recent dialog, a framework AlertDialog whose list holds the item
        // titles.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            // Items are matched by their text against the string resource, so a renamed title
            // fails here rather than picking the wrong item.
            if (menu.getListView().getAdapter().getItem(i).toString().equals(gallery.getString(title))) {
                shadowOf(menu.getListView()).performItemClick(i);
                // Idling runs the work the click posted, such as the copy and the started chooser,
                // before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + gallery.getString(title));
    }

    private byte[] asset(int position) throws IOException {
        // This reads the full-size photo list, not the thumbnails, because the copies and shares
        // are compared with full pictures.
        String name = app.getResources().getStringArray(R.array.Gallery120700_photo_files)[position];
        try (InputStream in = app.getAssets().open(GalleryTest.FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    private static List<File> copiesInPictures() {
        List<File> copies = new ArrayList<>();
        // listFiles gives null when Pictures does not exist, which counts as no copies. Plain
        // files directly in Pictures also give null and are skipped, so only files one level down
        // count.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (File folder : folders == null ? new File[0] : folders) {
            File[] files = folder.listFiles();
            for (File file : files == null ? new File[0] : files) {
                copies.add(file);
            }
        }
        return copies;
    }

    @Test
    public void wallpaperCopiesThePictureAndOffersItToSetAs() throws IOException {
        // Granting up front skips the permission request, so the copy is written during the pick.
        shadowOf(app).grantPermissions(WRITE);
        Gallery120700 gallery = GalleryTest.startGallery();
        choose(gallery, 1, R.string.photo_context_menu_wallpaper);

        List<File> copies = copiesInPictures();
        assertEquals(1, copies.size());
        assertEquals("wallpaper.jpg", copies.get(0).getName());
        // The copy must match the asset byte for byte.
        assertArrayEquals(asset(1), Files.readAllBytes(copies.get(0).toPath()));

        // A chooser then wraps ACTION_ATTACH_DATA, whose data is a row under MediaStore's external
        // images URI rather than a file path.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void secondCopyGetsANewName() {
        shadowOf(app).grantPermissions(WRITE);
        Gallery120700 gallery = GalleryTest.startGallery();
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        // A second pick, of another picture, while wallpaper.jpg already exists must not overwrite
        // it.
        choose(gallery, 2, R.string.photo_context_menu_wallpaper);
        List<String> names = new ArrayList<>();
        for (File copy : copiesInPictures()) {
            names.add(copy.getName());
        }
        // Sorting removes listFiles' unspecified order; '.' sorts before '1', so wallpaper.jpg
        // comes first.
        names.sort(null);
        assertEquals(List.of("wallpaper.jpg", "wallpaper1.jpg"), names);
    }

    @Test
    public void withoutPermissionItIsRequestedAndTheCopyWaitsForTheGrant() {
        Gallery120700 gallery = GalleryTest.startGallery();
        choose(gallery, 1, R.string.photo_context_menu_wallpaper);

        // Only WRITE_EXTERNAL_STORAGE is asked for, and nothing is written before an answer.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        assertTrue(copiesInPictures().isEmpty());

        // A denial writes nothing; the later grant under the same request code still writes
        // exactly one copy.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(copiesInPictures().isEmpty());
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, copiesInPictures().size());
    }

    @Test
    public void afterADenialTheRationaleDialogAsksBeforeRequesting() {
        // With the rationale flag set, the screen must explain before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery120700 gallery = GalleryTest.startGallery();
        choose(gallery, 1, R.string.photo_context_menu_wallpaper);

        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // No request yet: the support-library dialog is showing, and the request waits for its
        // positive button.
        assertEquals(null, shadowOf(gallery).getLastRequestedPermission());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{WRITE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withNoAppToSetItTheWallpaperManagerSetsItAndTheChangeIsToasted() {
        shadowOf(app).grantPermissions(WRITE);
        // With checkActivities on, only activities Robolectric knows of resolve, so nothing takes
        // ACTION_ATTACH_DATA and WallpaperManager sets the picture.
        shadowOf(app).checkActivities(true);
        Gallery120700 gallery = GalleryTest.startGallery();
        choose(gallery, 3, R.string.photo_context_menu_wallpaper);

        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The test sends the change broadcast itself, and the toast is asserted only after it is
        // delivered and the looper idled.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersAProviderUriThatAnotherAppCanRead() throws IOException {
        // No permission is granted here, because sharing goes through the provider, not external
        // storage.
        Gallery120700 gallery = GalleryTest.startGallery();
        choose(gallery, 2, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);

        ContentResolver resolver = app.getContentResolver();
        // Type, name and size are the provider's answers for the URI; the photo at position 2 is
        // blue.jpg.
        assertEquals("image/jpeg", resolver.getType(uri));
        byte[] expected = asset(2);
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            // Reading the stream shows that the URI yields the asset's exact bytes.
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    @Test
    public void providerReportsAMissingAssetAsFileNotFound() {
        // An asset path that does not exist, under the provider's authority.
        Uri missing = Uri.parse("content://com.mivorio.dev660614.app725982.provider.FileAssetProvider/none.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the URI.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
