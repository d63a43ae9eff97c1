/*
 * Robolectric tests for the before/after screen. open() builds it the way the save screen does: it
 * writes a blue edited picture and a red original, starts Save_act with both paths, and then
 * follows the intent that Save_act's before/after button starts. The tests sample the centre pixel
 * of each ImageView to tell the two pictures apart. They compare the gallery folder before and
 * after each layout's download to find the one file written, and they check that sharing sends
 * that file. Missing input paths and a gallery folder replaced by a plain file check the error
 * toasts and the share refusal.
 */
package com.telretia.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Before/after, opened from the save screen: the original (red crop) and the edited picture
 * (blue) side by side and as an inset, each layout saved as a JPEG and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeforeAfterTest {

    /**
     * Set by allowStorage before every test and used as the context for intents, file writes and
     * the FileProvider authority.
     */
    private Application app;

    /**
     * Runs before each test, ahead of any activity built here, so both storage permissions are
     * granted whenever Save_act or Before_after_act touch external storage.
     */
    @Before
    public void allowStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        AppRun.freshFileProvider();
    }

    /** Before_after_act as the save screen's before/after button opens it. */
    private Before_after_act open() {
        // One bitmap serves for both pictures, erased blue and then red, so the tests rely on the
        // SD save having encoded the blue pixels before the erase to red; after_img is expected
        // blue and before_img red.
        Bitmap bitmap = Bitmap.createBitmap(60, 45, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Intent saved = new Intent(app, Save_act.class);
        saved.putExtra("imagePath", Constant_class.saveImageToSD(app, bitmap, Bitmap.CompressFormat.JPEG));
        bitmap.eraseColor(Color.RED);
        saved.putExtra("origanl_bitmap", Constant_class.saveToInternalStorage(bitmap, app));
        Save_act save = Robolectric.buildActivity(Save_act.class, saved).setup().get();
        // Robolectric does not launch the started activity, it only records the intent; building
        // Before_after_act from that intent gives it exactly the extras Save_act passes on.
        save.findViewById(R.id.before_after).performClick();
        Intent next = shadowOf(save).getNextStartedActivity();
        return Robolectric.buildActivity(Before_after_act.class, next).setup().get();
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw
     * instead of failing an assertion.
     */
    private static Bitmap shown(Before_after_act screen, int id) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Only the red and blue channels of the centre pixel are compared, each within 40 of the
     * expected value, which allows for JPEG shifts; for example a decoded red of 230 against 255
     * differs by 25 and passes.
     */
    private static void assertColour(String what, int expected, Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(what + " shows " + Integer.toHexString(pixel),
                Math.abs(Color.red(pixel) - Color.red(expected)) < 40
                        && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 40);
    }

    @Test
    public void showsTheOriginalBeforeAndTheEditedPictureAfter() {
        Before_after_act screen = open();

        assertColour("before_img", Color.RED, shown(screen, R.id.before_img));
        assertColour("after_img", Color.BLUE, shown(screen, R.id.after_img));
        assertColour("after_img1", Color.BLUE, shown(screen, R.id.after_img1));
        Bitmap inset = shown(screen, R.id.before_img1);
        assertColour("before_img1", Color.RED, inset);
        // The inset copy of the 60x45 original must be 20 pixels wide.
        assertEquals(20, inset.getWidth());
    }

    /**
     * listFiles returns null when the folder is missing or is a file, and Arrays.asList then
     * throws, so this is only called while the gallery folder exists.
     */
    private static Set<File> myWork() {
        File dir = new File(Environment.getExternalStorageDirectory() + Constant_class.getSaveImagePathGallery(null));
        return new HashSet<>(Arrays.asList(dir.listFiles()));
    }

    @Test
    public void eachLayoutIsSavedAsAJpegAndSharedOnlyAfterSaving() {
        Before_after_act screen = open();
        // Each row holds a download button, a share button and the layout view whose on-screen
        // width the saved JPEG must have.
        int[][] layouts = {{R.id.btnDownload, R.id.btn_share, R.id.Main_div},
                {R.id.btnDownload1, R.id.btn_share1, R.id.Main_div1}};

        for (int[] layout : layouts) {
            ShadowToast.reset();
            screen.findViewById(layout[1]).performClick();
            // Sharing before any download only toasts and starts no activity.
            assertEquals("Please Download First!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());

            // Taking a snapshot first lets the set difference below hold just the files this
            // download wrote, and exactly one is expected.
            Set<File> before = myWork();
            screen.findViewById(layout[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView button = dialog.findViewById(R.id.btnDownload);
            // The dialog's button reading "Finish" is what this test waits on as the sign that the
            // save has completed.
            AppRun.until(() -> "Finish".equals(button.getText().toString()));
            Set<File> written = myWork();
            written.removeAll(before);
            assertEquals(1, written.size());
            File file = written.iterator().next();
            Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
            assertNotNull(jpeg);
            // The JPEG is as wide as the layout view on screen, so the layout is saved at its view
            // size.
            assertEquals(screen.findViewById(layout[2]).getWidth(), jpeg.getWidth());
            // Clicking Finish is what closes the progress dialog.
            button.performClick();
            assertFalse(dialog.isShowing());

            screen.findViewById(layout[1]).performClick();
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            // The share intent carries the content URI that FileProvider builds for the saved
            // file, using the package name as its authority.
            assertEquals(FileProvider.getUriForFile(app, app.getPackageName(), file),
                    share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void unreadablePicturesCloseTheScreenWithAMessage() {
        // Neither path exists, so neither picture can be decoded.
        Intent intent = new Intent(app, Before_after_act.class)
                .putExtra("after_bitmap", "/missing/edited.jpg").putExtra("origanal_bitmap", "/missing/original.png");
        Before_after_act screen = Robolectric.buildActivity(Before_after_act.class, intent).setup().get();
        assertEquals("Could not load the image, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedSaveSaysSoAndSharingStillAsksForADownload() throws Exception {
        Before_after_act screen = open();
        File dir = new File(Environment.getExternalStorageDirectory() + Constant_class.getSaveImagePathGallery(null));
        // File.delete removes only an empty directory, so the saved files are deleted first.
        for (File file : myWork()) {
            file.delete();
        }
        assertTrue(dir.delete() && dir.createNewFile()); // a file where the folder should be: nothing can be saved
        int[][] layouts = {{R.id.btnDownload, R.id.btn_share}, {R.id.btnDownload1, R.id.btn_share1}};
        for (int[] layout : layouts) {
            ShadowToast.reset();
            screen.findViewById(layout[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Any toast ends the wait; the next line checks that it is the save failure.
            AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Could not save the image, please try again", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
            // After a failed save this layout still counts as not downloaded.
            screen.findViewById(layout[1]).performClick();
            assertEquals("Please Download First!", ShadowToast.getTextOfLatestToast());
        }
    }
}
