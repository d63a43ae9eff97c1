/*
 * Robolectric tests for the occasion flow, from Main_menu_Activity's cards through
 * sub_cat_activity's tiles to the crop screen and each tile's editor. A Gallery content provider,
 * registered for the media authority, answers the path lookup for a picked Uri with a JPEG that
 * @Before writes to the cache. occasion() returns the intent a card opens, with permissions
 * granted, and pickPhoto answers a tile's pick with PICKED and returns the crop request that
 * follows. The permission and rating tests take an occasion intent first, then deny permissions or
 * set the rating preference before building fresh screens.
 */
package com.telretia.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The occasion job: home's plus → occasion menu → the occasion's tiles → a tile asks the gallery for a
 * photo → crop screen → the tile's editor with the crop, the occasion's sticker category and WHICH.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OccasionTest {

    /**
     * CARDS, WHICH and TILES are index-aligned: CARDS[i] opens WHICH[i], and TILES[t] is tile
     * ss(t+1), which position t of shownTiles reflects.
     */
    private static final int[] CARDS = {R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5};
    private static final String[] WHICH = {"Wedding", "Engagment", "Anniversary", "Birthday", "Baby_shawer"};
    private static final int[] TILES = {R.id.ss1, R.id.ss2, R.id.ss3, R.id.ss4, R.id.ss5};
    /** What the system starts to ask the user for permissions. */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Its authority, media, matches the one Gallery is registered under, so the lookup for this
     * pick reaches Gallery.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/1");

    /** The device's gallery: answers the DATA column of any picked image with the path of the photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Filled in after registration. When it is null, the returned row has no path.
         */
        String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets one row with only the DATA column, whatever the Uri, projection or
            // selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private String photo;

    @Before
    public void gallery() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A 300x200 solid picture gives the crop screen a real image to load.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo = file.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media").photo = photo;
    }

    /** The menu's card with the storage permissions allowed: the Intent it opens the tiles with. */
    private Intent occasion(int card) {
        // Permissions are granted before the card is clicked, so the card starts the occasion
        // instead of asking for permissions.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Main_menu_Activity menu = Robolectric.buildActivity(Main_menu_Activity.class).setup().get();
        menu.findViewById(card).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        shadowOf(menu).clearNextStartedActivities();
        return open;
    }

    /** Taps the tile and answers the gallery with the photo; returns the crop screen's request. */
    private IntentForResult pickPhoto(sub_cat_activity tiles, int tile) {
        tiles.findViewById(tile).performClick();
        IntentForResult pick = shadowOf(tiles).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses request code 10, and the RESULT_OK reply carrying PICKED makes the
        // tile look up the path and start the crop.
        assertEquals(10, pick.requestCode);
        shadowOf(tiles).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PICKED));
        return shadowOf(tiles).getNextStartedActivityForResult();
    }

    private static String shownTiles(Activity tiles) {
        // Builds one digit per tile in TILES order. For example, "11110" means ss1 to ss4 are
        // shown and ss5 is hidden.
        StringBuilder shown = new StringBuilder();
        for (int tile : TILES) {
            shown.append(tiles.findViewById(tile).isShown() ? '1' : '0');
        }
        return shown.toString();
    }

    @Test
    public void menuOpensEachOccasionWithItsTiles() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.pluslogo).performClick();
        Intent menuIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(Main_menu_Activity.class.getName(), menuIntent.getComponent().getClassName());
        Main_menu_Activity menu = Robolectric.buildActivity(Main_menu_Activity.class, menuIntent).setup().get();

        // tilesShown[i] is the expected pattern for card i.
        String[] tilesShown = {"11110", "11110", "00001", "10000", "11100"};
        for (int i = 0; i < CARDS.length; i++) {
            menu.findViewById(CARDS[i]).performClick();
            Intent open = shadowOf(menu).getNextStartedActivity();
            assertEquals(sub_cat_activity.class.getName(), open.getComponent().getClassName());
            assertEquals(WHICH[i], open.getStringExtra("WHICH"));
            sub_cat_activity tiles = Robolectric.buildActivity(sub_cat_activity.class, open).setup().get();
            assertEquals(WHICH[i], tilesShown[i], shownTiles(tiles));
        }
    }

    @Test
    public void tilePicksPhotoCropsItAndOpensItsEditor() {
        sub_cat_activity tiles = Robolectric.buildActivity(sub_cat_activity.class, occasion(R.id.c1)).setup().get();
        IntentForResult crop = pickPhoto(tiles, R.id.ss1);
        assertEquals(Crop_New_Activity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(photo, crop.intent.getStringExtra("picturePath"));
        // The crop is started for a result with request code 11, and the tile's editor opens only
        // once that result arrives.
        assertEquals(11, crop.requestCode);

        Crop_New_Activity cropper = Robolectric.buildActivity(Crop_New_Activity.class, crop.intent).setup().get();
        CropImageView view = cropper.findViewById(R.id.cropImageView);
        // The crop view must have its bitmap before Done, or there would be nothing to crop.
        AppRun.until(() -> view.getImageBitmap() != null);
        cropper.findViewById(R.id.buttonDone).performClick();
        // The cropper finishes only after it has set its result, which is then handed to the tiles
        // as their activity result.
        AppRun.until(cropper::isFinishing);
        shadowOf(tiles).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Intent editor = shadowOf(tiles).getNextStartedActivity();
        assertEquals(Effact_screen.class.getName(), editor.getComponent().getClassName());
        String cropped = editor.getStringExtra("CropImg");
        // The editor receives, as CropImg, the file path the cropper returned as result_path.
        assertEquals(shadowOf(cropper).getResultIntent().getStringExtra("result_path"), cropped);
        assertTrue(new File(cropped).length() > 0);
        // The Wedding card gives category 39.
        assertEquals("39", editor.getStringExtra("Category_id"));
        assertEquals("Wedding", editor.getStringExtra("WHICH"));
    }

    @Test
    public void eachTileOpensItsEditorWithTheOccasionsCategory() {
        // Editors are indexed by tile t and categories by card i. For example, Anniversary (i = 2)
        // shows only ss5, so it opens Year_sticker with category 29.
        Class<?>[] editors = {Effact_screen.class, Save_the_date.class, Sticker_with_text.class,
                Sticker_with_color.class, Year_sticker.class};
        String[] categories = {"39", "40", "29", "44", "45"};
        for (int i = 0; i < CARDS.length; i++) {
            sub_cat_activity tiles = Robolectric.buildActivity(sub_cat_activity.class, occasion(CARDS[i])).setup().get();
            for (int t = 0; t < TILES.length; t++) {
                // Hidden tiles cannot be tapped, so they are skipped.
                if (!tiles.findViewById(TILES[t]).isShown()) {
                    continue;
                }
                IntentForResult crop = pickPhoto(tiles, TILES[t]);
                // The real crop is skipped by replying with a made-up path for each tile, which
                // must reach the editor unchanged.
                shadowOf(tiles).receiveResult(crop.intent, Activity.RESULT_OK,
                        new Intent().putExtra("result_path", "/cropped" + t + ".png"));
                Intent editor = shadowOf(tiles).getNextStartedActivity();
                String at = WHICH[i] + " ss" + (t + 1);
                assertEquals(at, editors[t].getName(), editor.getComponent().getClassName());
                assertEquals(at, "/cropped" + t + ".png", editor.getStringExtra("CropImg"));
                assertEquals(at, categories[i], editor.getStringExtra("Category_id"));
                assertEquals(at, WHICH[i], editor.getStringExtra("WHICH"));
            }
        }
    }

    @Test
    public void withoutPermissionsATapAsksForThemAndOpensNothing() {
        String[] storage = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        // occasion() grants permissions to get the Engagment intent, and the permissions are then
        // denied for the rest of the test.
        Intent engagement = occasion(R.id.c2);
        shadowOf(app).denyPermissions(storage);

        Main_menu_Activity menu = Robolectric.buildActivity(Main_menu_Activity.class).setup().get();
        menu.findViewById(R.id.c2).performClick();
        // Both the card and the tile ask for the two storage permissions with request code 7.
        PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        assertArrayEquals(storage, asked.requestedPermissions);
        assertEquals(7, asked.requestCode);
        // The only start recorded is the system's permission request. A second call finds nothing,
        // so the occasion did not open.
        assertEquals(ASK, shadowOf(menu).getNextStartedActivity().getAction());
        assertNull(shadowOf(menu).getNextStartedActivity());

        sub_cat_activity tiles = Robolectric.buildActivity(sub_cat_activity.class, engagement).setup().get();
        tiles.findViewById(R.id.ss2).performClick();
        asked = shadowOf(tiles).getLastRequestedPermission();
        assertArrayEquals(storage, asked.requestedPermissions);
        assertEquals(7, asked.requestCode);
        assertEquals(ASK, shadowOf(tiles).getNextStartedActivity().getAction());
        assertNull(shadowOf(tiles).getNextStartedActivity());
    }

    @Test
    public void unratedAppShowsRatingDialogOnTheFirstCardAndTile() {
        Intent engagement = occasion(R.id.c2);
        // With rating_status set to "1" in ads_data and the rated flag unset, the first card and
        // the first tile show the rating dialog instead of going on.
        app.getSharedPreferences("ads_data", Context.MODE_PRIVATE).edit().putString("rating_status", "1").commit();

        Main_menu_Activity menu = Robolectric.buildActivity(Main_menu_Activity.class).setup().get();
        menu.findViewById(R.id.c1).performClick();
        Dialog menuRating = ShadowDialog.getLatestDialog();
        assertTrue(menuRating.isShowing());
        assertNotNull(menuRating.findViewById(R.id.ratingbar));
        assertNull(shadowOf(menu).getNextStartedActivity());
        // a submit without stars does not count as rated
        menuRating.findViewById(R.id.btnsubmit).performClick();
        assertFalse(new AppPreference(app).getAlreadyRateApp());

        sub_cat_activity tiles = Robolectric.buildActivity(sub_cat_activity.class, engagement).setup().get();
        tiles.findViewById(R.id.ss1).performClick();
        Dialog tileRating = ShadowDialog.getLatestDialog();
        // The tile screen shows its own dialog, not the one from the menu.
        assertNotSame(menuRating, tileRating);
        assertTrue(tileRating.isShowing());
        assertNotNull(tileRating.findViewById(R.id.ratingbar));
        // While the dialog is up, the tile starts no gallery pick.
        assertNull(shadowOf(tiles).getNextStartedActivityForResult());
        tileRating.findViewById(R.id.btnsubmit).performClick();
        assertFalse(new AppPreference(app).getAlreadyRateApp());
    }

    /** A picked image without a file path (no cursor, or no path in its row) opens no crop screen. */
    @Test
    public void aPickWithoutAFilePathSaysSoAndOpensNoCrop() {
        sub_cat_activity tiles = Robolectric.buildActivity(sub_cat_activity.class, occasion(R.id.c1)).setup().get();
        // A fresh Gallery is registered with a null photo, so a pick served by it finds no path.
        Robolectric.setupContentProvider(Gallery.class, "media").photo = null;
        // The first Uri has an authority that no provider serves, so its lookup has no cursor.
        // PICKED reaches Gallery, but its row has no path.
        for (Uri picked : new Uri[]{Uri.parse("content://cloud.photos/1"), PICKED}) {
            // Toasts are cleared so each round checks only its own message.
            ShadowToast.reset();
            tiles.findViewById(R.id.ss1).performClick();
            IntentForResult pick = shadowOf(tiles).getNextStartedActivityForResult();
            shadowOf(tiles).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals("No image was chosen.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(tiles).getNextStartedActivityForResult());
        }
    }
}
