/*
 * Tests the photo editor General_activity under Robolectric with native graphics. setUp saves two
 * small bitmaps of different colours with Constant_class.saveToInternalStorage, one as the
 * composite and one as the crop. Most tests open the activity on them through the "imagePath" and
 * "origanl_bitmap" extras, then wait for the font-listing dialog to close. Sticker packs are
 * placed on disk by AppRun.builtInPacks or by downloadedPack. Tests click views, use AppRun.until
 * to wait for work done off the main thread, and read the StickerView's stickers or the adapters'
 * lists. GPU filtering is replaced by ShadowGPUImage only in the test whose Config names it.
 */
package com.telretia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telretia.sticker.mystickerlib.DrawableSticker;
import com.telretia.sticker.mystickerlib.Sticker;
import com.telretia.sticker.mystickerlib.StickerView;
import com.telretia.sticker.mystickerlib.TextSticker;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The photo editor General_activity: opened as the sticker editors open it, its preset looks,
 * sticker packs (built in by Zip_Copy_Service, and downloaded), text, reset, save, and the store
 * button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneralActivityTest {

    /**
     * Set again for each test in setUp. The two paths point to files written to the app's internal
     * storage.
     */
    private Application app;
    private String imagePath;
    private String cropPath;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRun.glEs2();
        // As the editors send it: the composite saved with saveToInternalStorage, and the crop.
        imagePath = Constant_class.saveToInternalStorage(photo(Color.rgb(200, 120, 40)), app);
        // The two colours keep the composite and the crop from ever being equal bitmaps, so a
        // sameAs check against imagePath cannot pass by showing the crop.
        cropPath = Constant_class.saveToInternalStorage(photo(Color.rgb(30, 90, 200)), app);
    }

    private static Bitmap photo(int color) {
        // A 60 by 40 ARGB_8888 picture with one white pixel at (5,5), so it is not a single flat
        // colour.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        b.setPixel(5, 5, Color.WHITE);
        return b;
    }

    private General_activity open() {
        Intent intent = new Intent(app, General_activity.class);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("origanl_bitmap", cropPath);
        return open(intent);
    }

    private static General_activity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible before returning
        // it.
        General_activity activity = Robolectric.buildActivity(General_activity.class, intent).setup().get();
        // the font names are listed behind a progress dialog
        AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static Bitmap shown(General_activity a) {
        // Reads the picture from mainImage. The cast fails if the view holds anything but a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.mainImage)).getDrawable()).getBitmap();
    }

    private static List<Sticker> stickers(General_activity a) {
        return AppRun.stickers(a.findViewById(R.id.imageContainerLayout));
    }

    /** Clicks the view of the given row of a RecyclerView once the list shows it. */
    private static void tapRow(RecyclerView list, int position, int viewId) {
        // A row's holder exists only after the list has laid it out, so the test polls first and
        // then clicks the view with the given id inside that row.
        AppRun.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** A pack as Store_act leaves it: <dl>/<catId>/<pack>/preview.png and its sticker images. */
    private static File downloadedPack(int catId, String pack) throws Exception {
        // The folder is the download root + category id + "/" + pack name. mkdirs creates every
        // missing parent.
        File dir = new File(Constant_class.getSDCardDownloadPath() + catId + "/" + pack);
        dir.mkdirs();
        // Both files hold the same magenta PNG. preview.png is the pack's preview and star.png is
        // its one sticker.
        for (String name : new String[]{"preview.png", "star.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                photo(Color.MAGENTA).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return dir;
    }

    @Test
    public void opensOnThePictureTheEditorSends() throws Exception {
        // Gets the picture from Effact_screen's next button, so the intent is built the way the
        // app builds it.
        Effact_screen editor = Robolectric.buildActivity(Effact_screen.class, AppRun.editorIntent("Birthday", R.id.ss1))
                .setup().get();
        editor.findViewById(R.id.btn_next).performClick();
        AppRun.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        General_activity a = open(next);
        // The picture shown must match, pixel for pixel, the file named in the intent.
        assertTrue(shown(a).sameAs(BitmapFactory.decodeFile(next.getStringExtra("imagePath"))));
    }

    @Test
    public void presetLookChangesThePictureAndNoneRestoresIt() {
        General_activity a = open();
        Bitmap original = shown(a);
        // LL_Curve opens the preset looks, e1 applies one, and en below is the "none" look.
        a.findViewById(R.id.LL_Curve).performClick();
        a.findViewById(R.id.e1).performClick();
        assertFalse(shown(a).sameAs(original));
        // A look changes the pixels but keeps the picture's width.
        assertEquals(original.getWidth(), shown(a).getWidth());
        a.findViewById(R.id.en).performClick();
        // Compares with the file on disk as decoded now, not with the earlier bitmap object.
        assertTrue(shown(a).sameAs(BitmapFactory.decodeFile(imagePath)));
    }

    /** Each sticker button lists its own built-in folder (unpacked by Zip_Copy_Service) and its store downloads. */
    @Test
    public void stickerButtonsListTheirBuiltInAndDownloadedPacks() throws Exception {
        // Unpacks the built-in packs that the activity lists next to the downloads.
        AppRun.builtInPacks();
        downloadedPack(Constant_class.TYPOGRAPHY_STICKERS, "T");
        downloadedPack(Constant_class.SMILEY_CAT_ID, "S");
        downloadedPack(Constant_class.PATTERN_CAT_ID, "P");
        General_activity a = open();
        RecyclerView packs = a.findViewById(R.id.light_main_rView);
        // Each row holds the button, the Store folder its built-in previews must be under, its
        // download category, and how many built-in packs it has. Only Stickers has 2.
        Object[][] cases = {
                {R.id.LL_Typography, "Typography", Constant_class.TYPOGRAPHY_STICKERS, 1},
                {R.id.LL_Smileys, "Smileys", Constant_class.SMILEY_CAT_ID, 1},
                {R.id.LL_Sticker, "Stickers", Constant_class.PATTERN_CAT_ID, 2}};
        for (Object[] c : cases) {
            // The old adapter is kept because each button sets a new adapter when its scan ends,
            // and the test waits for that change.
            RecyclerView.Adapter<?> before = packs.getAdapter();
            // The sticker group is opened again for each case, after mainImage was clicked at the
            // end of the one before.
            a.findViewById(R.id.LL_Sticker_group).performClick();
            a.findViewById((int) c[0]).performClick();
            AppRun.until(() -> packs.getAdapter() != before);
            Genral_Sticker_Adp adp = (Genral_Sticker_Adp) packs.getAdapter();
            // c[1] in the message names the case that failed.
            assertEquals(c[1].toString(), (int) c[3], adp.builtIn.size());
            for (String preview : adp.builtIn) {
                assertTrue(preview, preview.startsWith(Constant_class.getSDCardDownloadPath() + "Store/" + c[1] + "/"));
            }
            // downloadedPack above made exactly one pack in each category, so each list shows one
            // download.
            assertEquals(1, adp.downloaded.size());
            assertTrue(adp.downloaded.get(0).startsWith(Constant_class.getSDCardDownloadPath() + c[2] + "/"));
            a.findViewById(R.id.mainImage).performClick();
        }
    }

    @Test
    public void stickerFromABuiltInPackIsAdded() throws Exception {
        AppRun.builtInPacks();
        General_activity a = open();
        a.findViewById(R.id.LL_Sticker_group).performClick();
        a.findViewById(R.id.LL_Sticker).performClick();
        RecyclerView packs = a.findViewById(R.id.light_main_rView);
        tapRow(packs, 0, R.id.imgPackPreview);
        // The tapped pack's folder is the parent of its first preview file.
        File tapped = new File(((Genral_Sticker_Adp) packs.getAdapter()).builtIn.get(0)).getParentFile();
        RecyclerView pack = a.findViewById(R.id.SubSticker);
        // every file of the pack but its preview
        AppRun.until(() -> pack.getAdapter() != null && pack.getAdapter().getItemCount() == tapped.list().length - 1);
        tapRow(pack, 0, R.id.imgStickerIcon);
        assertEquals(1, stickers(a).size());
        // A pack image becomes a DrawableSticker and not a text sticker.
        assertTrue(stickers(a).get(0) instanceof DrawableSticker);
    }

    @Test
    public void stickerFromADownloadedPackIsAddedFromTheStoreFolder() throws Exception {
        AppRun.builtInPacks();
        downloadedPack(Constant_class.PATTERN_CAT_ID, "Mine");
        General_activity a = open();
        a.findViewById(R.id.LL_Sticker_group).performClick();
        a.findViewById(R.id.LL_Sticker).performClick();
        RecyclerView packs = a.findViewById(R.id.light_main_rView);
        // 3 rows means the 2 built-in Stickers packs followed by the download, so row 2 is "Mine".
        AppRun.until(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() == 3);
        tapRow(packs, 2, R.id.imgPackPreview);
        RecyclerView pack = a.findViewById(R.id.SubSticker);
        // "Mine" holds preview.png and star.png, which leaves one sticker besides the preview.
        AppRun.until(() -> pack.getAdapter() != null && pack.getAdapter().getItemCount() == 1);
        // The adapter is set to decode downloaded images directly from the store folder.
        assertTrue(((sticker_adp) pack.getAdapter()).decodeDirectly);
        tapRow(pack, 0, R.id.imgStickerIcon);
        assertEquals(1, stickers(a).size());
    }

    @Test
    public void textIsAddedAndTakesAStyle() throws Exception {
        General_activity a = open();
        a.findViewById(R.id.LL_Text).performClick();
        // LL_Text adds its sticker at once, with no edit screen in between.
        TextSticker text = (TextSticker) stickers(a).get(0);
        assertEquals("Your Name!", text.getText());
        a.findViewById(R.id.btn_textStyle).performClick();
        RecyclerView styles = a.findViewById(R.id.sub_Cat_recyclerView);
        // 8 styles are listed when there are no downloaded fonts, as in this test.
        AppRun.until(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() == 8);
        tapRow(styles, 2, R.id.cardView);
        // Row 2 gives the third name in the assets' fonts folder, in the order AssetManager lists
        // them.
        assertEquals(app.getAssets().list("fonts")[2], text.getFontName());
    }

    @Test
    public void resetRemovesStickersAndRestoresThePhoto() throws Exception {
        General_activity a = open();
        // Applies look e5 and adds a text, clicking mainImage after each step, then resets and
        // confirms, so both changes have to be undone.
        a.findViewById(R.id.LL_Curve).performClick();
        a.findViewById(R.id.e5).performClick();
        a.findViewById(R.id.mainImage).performClick();
        a.findViewById(R.id.LL_Text).performClick();
        a.findViewById(R.id.mainImage).performClick();
        a.findViewById(R.id.imgReset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The stickers may be removed a little after the confirmation, so the test polls.
        AppRun.until(() -> stickers(a).isEmpty());
        assertTrue(shown(a).sameAs(BitmapFactory.decodeFile(imagePath)));
    }

    @Test
    public void saveWritesAJpegToMyWorkAndOpensSaveAct() throws Exception {
        General_activity a = open();
        a.findViewById(R.id.LL_Text).performClick();
        a.findViewById(R.id.mainImage).performClick();
        // imgButtonImage saves the picture and then opens Save_act.
        a.findViewById(R.id.imgButtonImage).performClick();
        AppRun.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Save_act.class.getName(), next.getComponent().getClassName());
        assertEquals(cropPath, next.getStringExtra("origanl_bitmap"));
        File saved = new File(next.getStringExtra("imagePath"));
        // The folder is external storage + getSaveImagePathGallery.
        assertEquals(new File(Environment.getExternalStorageDirectory() + Constant_class.getSaveImagePathGallery(a)),
                saved.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            in.read(head);
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file is a JPEG whatever its name.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        StickerView view = a.findViewById(R.id.imageContainerLayout);
        // The saved picture has the StickerView's width, because the view with its stickers is
        // what gets saved.
        assertEquals(view.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    /** Plays the device's GPU, which Robolectric lacks (no EGL): the filtered picture is a copy of the given one. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            // Returns a mutable copy in the same config, so the picture keeps its pixels and the
            // caller gets a new bitmap.
            return bitmap.copy(bitmap.getConfig(), true);
        }
    }

    /** The adjustment tools share one slider: opening a tool shows and keeps that tool's own stored value. */
    @Test
    @Config(shadows = ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
    public void adjustmentToolsKeepTheirValuesWhenSwitching() {
        General_activity a = open();
        SeekBar slider = a.findViewById(R.id.effectSeekBar);
        TextView value = a.findViewById(R.id.txtProgressValue);
        a.findViewById(R.id.LL_Brightness).performClick();
        // Brightness is set to 80, then sharpness to 20 on the same slider. Coming back to
        // brightness must bring back 80 and the label "80%".
        slider.setProgress(80);
        a.findViewById(R.id.LL_Sharpness).performClick();
        slider.setProgress(20);
        a.findViewById(R.id.LL_Brightness).performClick();
        assertEquals(80, slider.getProgress());
        assertEquals("80%", value.getText().toString());
        // PrevBrightness is the field the activity keeps brightness's value in.
        assertEquals(80, a.PrevBrightness);

        // Vignette is set to 70. Sharpness is opened in between without being changed, and the
        // value must still survive the switch.
        a.findViewById(R.id.LL_Vignette).performClick();
        slider.setProgress(70);
        a.findViewById(R.id.LL_Sharpness).performClick();
        a.findViewById(R.id.LL_Vignette).performClick();
        assertEquals(70, slider.getProgress());
        assertEquals("70%", value.getText().toString());
        assertEquals(70, a.PrevVignette);
    }

    /** "more" opens the store of the list last chosen; the text style's store button opens the font store. */
    @Test
    public void storeButtonsOpenTheirCategory() {
        General_activity a = open();
        // {menu button, list button, category}; curves sit on the main menu, the packs in the sticker group
        int[][] cases = {
                {R.id.LL_Curve, R.id.LL_Curve, Constant_class.FILTER_CAT_ID},
                {R.id.LL_Sticker_group, R.id.LL_Typography, Constant_class.TYPOGRAPHY_STICKERS},
                {R.id.LL_Sticker_group, R.id.LL_Sticker, Constant_class.PATTERN_CAT_ID},
                {R.id.LL_Sticker_group, R.id.LL_Smileys, Constant_class.SMILEY_CAT_ID}};
        for (int[] c : cases) {
            // Each case opens the menu, picks the list and then presses "more". mainImage is
            // clicked at the end before the next case.
            a.findViewById(c[0]).performClick();
            a.findViewById(c[1]).performClick();
            a.findViewById(R.id.more).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(Store_act.class.getName(), next.getComponent().getClassName());
            // getIntExtra returns 0 when "cat_id" is missing, so a missing extra fails against
            // every category.
            assertEquals(c[2], next.getIntExtra("cat_id", 0));
            a.findViewById(R.id.mainImage).performClick();
        }
        a.findViewById(R.id.LL_Text).performClick();
        a.findViewById(R.id.more).performClick();
        // With the text tools showing, "more" starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.btn_textStyle).performClick();
        a.findViewById(R.id.store11).performClick();
        // store11 in the text style panel opens the font category.
        assertEquals(Constant_class.FONT_STYLE_CAT_ID, shadowOf(a).getNextStartedActivity().getIntExtra("cat_id", 0));
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNothing() throws Exception {
        File myWork = new File(Environment.getExternalStorageDirectory() + Constant_class.getSaveImagePathGallery(null));
        myWork.getParentFile().mkdirs();
        assertTrue(myWork.createNewFile()); // a file where the folder should be: the JPEG cannot be written
        General_activity a = open();
        a.findViewById(R.id.imgButtonImage).performClick();
        // Waiting for either outcome means a save that opens Save_act still ends the wait and then
        // fails on the asserts.
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("Could not save the image, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0. The event goes through
        // dispatchTouchEvent as a real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A touched text takes up its own font, so the next change (here its opacity) keeps it. */
    @Test
    public void touchedTextKeepsItsOwnFont() throws Exception {
        General_activity a = open();
        RecyclerView styles = a.findViewById(R.id.sub_Cat_recyclerView);
        // Adds two texts. The first takes font row 2 and the second, on top, takes row 3.
        for (int row : new int[]{2, 3}) {
            a.findViewById(R.id.LL_Text).performClick();
            a.findViewById(R.id.btn_textStyle).performClick();
            AppRun.until(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() == 8);
            tapRow(styles, row, R.id.cardView);
        }
        TextSticker first = (TextSticker) stickers(a).get(0);
        String font = app.getAssets().list("fonts")[2];
        assertEquals(font, first.getFontName());
        // the second text, on top, is dragged aside; then the first is touched
        StickerView view = a.findViewById(R.id.imageContainerLayout);
        // The middle of the view, where both texts are placed.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Dragging to 2x moves the top text to the right edge, which uncovers the first text.
        touch(view, MotionEvent.ACTION_MOVE, 2 * x, y);
        touch(view, MotionEvent.ACTION_UP, 2 * x, y);
        // The second touch at the middle lands on the first text, which becomes the one being
        // edited.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        ((SeekBar) a.findViewById(R.id.opacitySeekBar)).setProgress(128);
        // The slider's 128 is set on the touched text, and its font stays row 2.
        assertEquals(128, first.getAlpha());
        assertEquals(font, first.getFontName());
    }

    /** Taps the button with the AsyncTasks it starts held, then runs them here: their results are not yet shown. */
    private static void tapWithScanHeld(View button) {
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks started by the click go into the list instead of running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            button.performClick();
        } finally {
            // The real executor is put back in finally, so a click that throws cannot leave later
            // tasks held.
            ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        held.forEach(Runnable::run);
    }

    /** Downloaded fonts are listed beside other files; a new scan leaves the list on show as it is. */
    @Test
    public void fontScanListsDownloadsAndLeavesTheShownListAlone() throws Exception {
        for (String pack : new String[]{"One", "Two"}) {
            // Two downloaded font packs, each with a TTF file and a file named LICENSE that has no
            // extension.
            File dir = new File(Constant_class.getSDCardDownloadPath() + Constant_class.FONT_STYLE_CAT_ID + "/" + pack);
            dir.mkdirs();
            // The path is relative to the directory the tests run from.
            Files.copy(Paths.get("stubs/catalogue/store/101/DejaVuSansMono/DejaVuSansMono.ttf"), new File(dir, "Font.ttf").toPath());
            new File(dir, "LICENSE").createNewFile();
        }
        General_activity a = open();
        a.findViewById(R.id.LL_Text).performClick();
        a.findViewById(R.id.btn_textStyle).performClick();
        RecyclerView styles = a.findViewById(R.id.sub_Cat_recyclerView);
        RecyclerView.Adapter<?> before = styles.getAdapter();
        AppRun.until(() -> styles.getAdapter() != before);
        // 10 is the 8 built-in styles plus the 2 downloaded TTFs, with the LICENSE files left out.
        assertEquals(10, styles.getAdapter().getItemCount());

        tapWithScanHeld(a.findViewById(R.id.btn_textStyle));
        // Just after the held scan has run, the list on show is still the same 10 rows.
        assertEquals(10, styles.getAdapter().getItemCount());
    }

    /** Opening another sticker list leaves the list on show as it is until the new one replaces it. */
    @Test
    public void stickerListScanLeavesTheShownListAlone() throws Exception {
        downloadedPack(Constant_class.PATTERN_CAT_ID, "Mine");
        General_activity a = open();
        RecyclerView packs = a.findViewById(R.id.light_main_rView);
        a.findViewById(R.id.LL_Sticker_group).performClick();
        a.findViewById(R.id.LL_Sticker).performClick();
        AppRun.until(() -> packs.getAdapter() != null);
        // No builtInPacks here, so Stickers lists only "Mine" as 1 row.
        assertEquals(1, packs.getAdapter().getItemCount());

        tapWithScanHeld(a.findViewById(R.id.LL_Typography));
        // The Typography scan has run, but its result has not replaced the 1 row on show.
        assertEquals(1, packs.getAdapter().getItemCount());
    }

    @Test
    public void onlyRealLineBreaksCountAsLines() {
        // Built with new and never started, so getLineCount is called on a bare instance.
        General_activity a = new General_activity();
        // "|" is no line break and gives 1 line. "\r\n" counts as one break and gives 2 lines.
        assertEquals(1, a.getLineCount("a|b"));
        assertEquals(2, a.getLineCount("a\r\nb"));
    }
}
