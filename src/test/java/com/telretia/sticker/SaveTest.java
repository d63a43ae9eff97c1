/*
 * Opens Save_act as its caller does, with a blue picture saved as a JPEG under "imagePath" and a
 * red one stored through saveToInternalStorage under "origanl_bitmap", then checks what each
 * button starts. Every test builds its own screen through open(), clicks a view and reads the
 * result from the shadow's queue of started activities, the latest dialog or the latest toast. The
 * setup grants the storage permissions and calls AppRun.freshFileProvider before either file is
 * written, so both paths exist before any screen is built.
 */
package com.telretia.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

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

/**
 * The save screen, opened as General_activity opens it with the saved picture and the
 * crop: sharing to the named apps and the chooser, before/after, My Work, and home with the rating.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    private Application app;
    /**
     * Path returned by saveImageToSD; the share tests turn it into the expected content URI.
     */
    private String saved;
    /**
     * Sent as the crop extra on every open and expected back on the before/after intent.
     */
    private String crop;

    @Before
    public void savedPicture() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        AppRun.freshFileProvider();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        saved = Constant_class.saveImageToSD(app, bitmap, Bitmap.CompressFormat.JPEG);
        // Recolouring the same bitmap after the JPEG is written makes the second file hold a
        // different picture.
        bitmap.eraseColor(Color.RED);
        crop = Constant_class.saveToInternalStorage(bitmap, app);
    }

    /** Save_act with the extras General_activity sends. */
    private Save_act open() {
        Intent intent = new Intent(app, Save_act.class);
        intent.putExtra("imagePath", saved);
        // The keys must match what Save_act reads, letter for letter.
        intent.putExtra("origanl_bitmap", crop);
        return Robolectric.buildActivity(Save_act.class, intent).setup().get();
    }

    @Test
    public void sharesToEachNamedAppAndThroughTheChooser() {
        Save_act save = open();
        // The expected URI uses the package name as provider authority, so equality with the sent
        // extra fails if another file or authority is shared.
        Uri stream = FileProvider.getUriForFile(app, app.getPackageName(), new File(saved));

        int[] buttons = {R.id.imgWhatsup, R.id.imgfacebook, R.id.imgInsta};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        // buttons[i] and apps[i] are read together, so both arrays must keep the same order.
        for (int i = 0; i < buttons.length; i++) {
            save.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent send = shadowOf(save).getNextStartedActivity();
            assertEquals(apps[i], send.getPackage());
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }

        save.findViewById(R.id.imgMoreApp).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the plain send intent as EXTRA_INTENT, which must still point at the
        // same stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anAppThatIsNotInstalledIsReported() {
        // With activity checking on, starting an intent that no registered activity resolves
        // throws ActivityNotFoundException, which is how a missing app is simulated here.
        shadowOf(app).checkActivities(true);
        Save_act save = open();

        save.findViewById(R.id.imgWhatsup).performClick();

        assertNull(shadowOf(save).getNextStartedActivity());
        assertEquals("Application is not Installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeAfterGetsTheCropAndTheSavedPicture() {
        Save_act save = open();

        save.findViewById(R.id.before_after).performClick();

        Intent next = shadowOf(save).getNextStartedActivity();
        assertEquals(Before_after_act.class.getName(), next.getComponent().getClassName());
        // The crop comes back under "origanal_bitmap", a different key from the incoming
        // "origanl_bitmap".
        assertEquals(crop, next.getStringExtra("origanal_bitmap"));
        assertEquals(saved, next.getStringExtra("after_bitmap"));
    }

    @Test
    public void myWorkOpensThroughItsDialogAndTheSaveScreenCloses() {
        Save_act save = open();

        save.findViewById(R.id.save_mywork).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cont).performClick();
        // The started intent is read only once isFinishing holds.
        AppRun.until(save::isFinishing);

        Intent next = shadowOf(save).getNextStartedActivity();
        assertEquals(Work_act.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeAsksForARatingUntilTheAppIsRated() {
        Save_act save = open();
        save.findViewById(R.id.imgButtonImage).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertTrue(rating.findViewById(R.id.ratingbar) != null);
        assertNull(shadowOf(save).getNextStartedActivity());
        // a submit without stars leaves the app unrated
        rating.findViewById(R.id.btnsubmit).performClick();
        assertTrue(rating.isShowing());
        assertFalse(new AppPreference(app).getAlreadyRateApp());

        // Once the preference says rated, a fresh screen skips the dialog and goes home directly.
        new AppPreference(app).setAlreadyRateApp(true);
        Save_act again = open();
        again.findViewById(R.id.imgButtonImage).performClick();

        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Flags are compared for equality, so any extra flag on the home intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(again.isFinishing());
    }
}
