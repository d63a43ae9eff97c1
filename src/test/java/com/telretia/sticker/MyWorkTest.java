/*
 * Robolectric tests for Work_act and its pager screen, Work_Sub_act, with storage permissions
 * granted and a FileProvider prepared before each test. save writes solid-colour JPEGs into the My
 * Work folder through Constant_class.saveImageToSD, and openFromHome reaches Work_act the way a
 * user does: the My Work button, then its dialog, then the ad step. row returns a laid-out list
 * holder, and the two colour helpers reduce decoded pixels to pure colours, so JPEG output can be
 * compared exactly. The wallpaper test swaps in its own WallpaperManager shadow, which records the
 * bitmap the app sets.
 */
package com.telretia.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * My Work: home's "My work" leads through its dialog and the failing ad networks to
 * Work_act, which lists the pictures saved in the My Work folder; each can be opened in the pager,
 * shared, deleted and set as wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

    private Application app;

    @Before
    public void allowStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        AppRun.freshFileProvider();
    }

    /**
     * The 60x40 bitmap is filled with one colour, so any pixel of the saved file identifies which
     * picture a view shows.
     */
    private String save(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return Constant_class.saveImageToSD(app, bitmap, Bitmap.CompressFormat.JPEG);
    }

    private static File myWorkFolder() {
        // The folder is the external storage root plus the relative path that
        // getSaveImagePathGallery(null) returns. The deletion and ordering tests list its files
        // directly.
        return new File(Environment.getExternalStorageDirectory() + Constant_class.getSaveImagePathGallery(null));
    }

    /** Work_act as home's My Work opens it, laid out. */
    private Work_act openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.mywork).performClick();
        // The My Work dialog's cont button continues to Work_act.
        ShadowDialog.getLatestDialog().findViewById(R.id.cont).performClick();
        // Work_act starts only after the ad step, not at the click. peek does not consume the
        // intent, so the getNextStartedActivity that follows still returns it.
        AppRun.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Work_act.class.getName(), next.getComponent().getClassName());
        // The ad waiting overlay must be hidden again once Work_act has been started.
        assertEquals(View.GONE, home.findViewById(R.id.adswait).getVisibility());
        return Robolectric.buildActivity(Work_act.class, next).setup().get();
    }

    private static RecyclerView.ViewHolder row(Work_act work, int position) {
        RecyclerView recycle = work.findViewById(R.id.recycle);
        // A holder exists only for a row that has been laid out, so the check waits for one before
        // returning it.
        AppRun.until(() -> recycle.findViewHolderForAdapterPosition(position) != null);
        return recycle.findViewHolderForAdapterPosition(position);
    }

    /** The picture an ImageView shows once loaded (its centre colour, JPEG noise rounded off), else 0. */
    private static int colour(ImageView view) {
        // Before the picture loads, the drawable is absent or not a bitmap. Returning 0 cannot
        // clash with a real result, because Color.rgb always sets alpha to 255.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return colour(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    private static int colour(int pixel) {
        // Each channel above 127 becomes 255 and the rest become 0. For example, a decoded (254,
        // 1, 3) becomes pure red 0xFFFF0000.
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0, Color.blue(pixel) > 127 ? 255 : 0);
    }

    @Test
    public void homeOpensMyWorkListingTheSavedPictures() {
        save(Color.RED);
        save(Color.BLUE);

        Work_act work = openFromHome();

        RecyclerView recycle = work.findViewById(R.id.recycle);
        // The two saved pictures give exactly two rows.
        assertEquals(2, recycle.getAdapter().getItemCount());
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Pictures load asynchronously, and the row order is not checked here, so the colours
            // are gathered into a set.
            ImageView picture = row(work, i).itemView.findViewById(R.id.Gallery_Img);
            AppRun.until(() -> colour(picture) != 0);
            shown.add(colour(picture));
        }
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE)), shown);
        assertEquals(View.GONE, work.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void aPictureOpensInThePagerAndIsShared() {
        save(Color.RED);
        save(Color.BLUE);
        Work_act work = openFromHome();

        // Tapping the second row's picture opens the pager at that row.
        row(work, 1).itemView.findViewById(R.id.Gallery_Img).performClick();
        Intent open = shadowOf(work).getNextStartedActivity();
        assertEquals(Work_Sub_act.class.getName(), open.getComponent().getClassName());
        // The pager receives the tapped position and the whole list of file Uri strings, so it can
        // page across every picture.
        assertEquals(1, open.getIntExtra("position", -1));
        ArrayList<String> array = open.getStringArrayListExtra("Array");
        assertEquals(2, array.size());
        // Each list entry is a file Uri string, and its path gives back the file on disk.
        File shown = new File(Uri.parse(array.get(1)).getPath());
        assertTrue(shown.exists());

        Work_Sub_act pager = Robolectric.buildActivity(Work_Sub_act.class, open).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.pager);
        assertEquals(1, viewPager.getCurrentItem());
        // (30, 20) is the centre of the 60x40 picture, and its decoded colour is compared after
        // thresholding.
        int expected = BitmapFactory.decodeFile(shown.getPath()).getPixel(30, 20);
        AppRun.until(() -> {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View page = viewPager.getChildAt(i);
                // The pager also keeps its neighbouring pages as children, so the page on screen
                // is the one whose left edge equals the pager's scroll X.
                if (page.getLeft() == viewPager.getScrollX()) {
                    return colour(page.findViewById(R.id.lin)) == colour(expected);
                }
            }
            return false;
        });
        pager.findViewById(R.id.Img_Share).performClick();

        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertNotNull("no chooser", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be the FileProvider Uri for the same file, with the package name
        // as its authority.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName(), shown),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deletingPicturesUpdatesTheListDownToTheEmptyView() {
        save(Color.RED);
        save(Color.BLUE);
        Work_act work = openFromHome();
        RecyclerView recycle = work.findViewById(R.id.recycle);

        // Row 0 is deleted twice, so left goes from 1 to 0. Each time, the confirm dialog's yes
        // must shrink both the adapter and the folder by one.
        for (int left = 1; left >= 0; left--) {
            row(work, 0).itemView.findViewById(R.id.Img_Delete).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btnYes).performClick();
            AppRun.until(() -> !dialog.isShowing());
            assertEquals(left, recycle.getAdapter().getItemCount());
            assertEquals(left, myWorkFolder().listFiles().length);
        }
        // After the last delete the empty view shows, and the list's container is no longer shown.
        assertEquals(View.VISIBLE, work.findViewById(R.id.nodata).getVisibility());
        assertFalse(work.findViewById(R.id.LL_Recycle).isShown());
    }

    /**
     * The device's wallpaper service: Robolectric 4.18.1's own ShadowWallpaperManager cannot load on
     * SDK 35 (it names android.app.wallpaper.WallpaperDescription, an SDK 36 class), so this one
     * keeps the bitmap the app sets.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowWallpaper {
        /**
         * Static, so the test can read what the app set. It keeps its value across tests, which is
         * why the test resets it first.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = fullImage;
            return 1;
        }
    }

    @Test
    @Config(shadows = ShadowWallpaper.class)
    public void aPictureBecomesTheWallpaper() throws Exception {
        ShadowWallpaper.wallpaper = null;
        save(Color.RED);
        Work_act work = openFromHome();

        row(work, 0).itemView.findViewById(R.id.Img_Wallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();

        Bitmap wallpaper = ShadowWallpaper.wallpaper;
        assertNotNull("no wallpaper set", wallpaper);
        // The width of 60 matches the saved picture, so the saved image itself became the
        // wallpaper.
        assertEquals(60, wallpaper.getWidth());
        int pixel = wallpaper.getPixel(30, 20);
        // The loose bounds allow for JPEG noise in the red picture's centre pixel.
        assertTrue("not red: " + Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    @Test
    public void picturesAreListedNewestFirst() {
        for (int i = 0; i < 3; i++) {
            save(Color.RED);
        }
        File[] files = myWorkFolder().listFiles();
        List<String> newestFirst = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // newest first in the folder's own listing order
            files[i].setLastModified(1_600_000_000_000L - i * 60_000L);
            newestFirst.add(Uri.fromFile(files[i]).toString());
        }
        // arListGallery is static, so it is read after setup without keeping the activity.
        Robolectric.buildActivity(Work_act.class).setup();
        assertEquals(newestFirst, Work_act.arListGallery);
    }
}
