/*
 * Robolectric tests for the Effact_screen editor, started with intents from AppRun.editorIntent.
 * Most helpers are static and take an Activity or an activity class, so each @Test either runs one
 * of them on birthday() or drives the editor directly. open() builds the editor and waits for its
 * font dialog to close. listed and tap poll RecyclerViews whose rows arrive asynchronously.
 * itemOnDisk and fontOnDisk place files under Constant_class's download root so items and fonts
 * are found without a download. Toast, dialog and main-looper state come from Robolectric's
 * shadows, so each check resets or reads the latest one just before it asserts.
 */
package com.telretia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.telretia.sticker.mystickerlib.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The ss1 editor, Effact_screen, started as sub_cat_activity starts it (CropImg, Category_id, WHICH):
 * the photo in the sticker view, sticker lists and items from the replacement server, downloads, text
 * stickers and their tools, reset, back and next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffactScreenTest {

    /** Writes a PNG of the given size over the crop the intent carries. */
    static void cropOfSize(Intent editor, int w, int h) throws Exception {
        // A single opaque colour is written as a PNG to the path in the CropImg extra, so the
        // editor opens on a picture of a known size; that extra must already name a writable path.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(editor.getStringExtra("CropImg"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the editor with the Intent sub_cat_activity sent, once the bundled font names are listed. */
    static <T extends Activity> ActivityController<T> open(Class<T> editor, Intent intent) {
        // Fails at once if the intent targets a different class than the one being built.
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(editor, intent).setup();
        // the font names are listed behind a progress dialog
        AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return controller;
    }

    static Effact_screen birthday() throws Exception {
        // Opens the Birthday occasion on the ss1 tile.
        return open(Effact_screen.class, AppRun.editorIntent("Birthday", R.id.ss1)).get();
    }

    /** Waits until the list holds count rows from the server. */
    static RecyclerView listed(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        // Both an adapter and an exact row count are required; a list that settles at another
        // count never meets the condition.
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Taps the view viewId of row position once the row is laid out. */
    static void tap(RecyclerView list, int position, int viewId) {
        // A row's views exist only after layout, so the test waits for the view holder before
        // clicking inside it.
        AppRun.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Puts a downloaded sticker item on disk as Download_Stickers leaves it: its files plus a preview. */
    static File itemOnDisk(String petasubcatId, String item, String... files) throws Exception {
        // The folder is the download root, then the subcategory id, then the item name; each named
        // file gets the same 64x64 red PNG.
        File dir = new File(Constant_class.getSDCardDownloadPath() + petasubcatId + "/" + item);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (String name : files) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return dir;
    }

    /** Opens the sticker panel and picks the first subcategory (Birthday: 301 Cakes); returns its item list. */
    static RecyclerView birthdayItems(Effact_screen editor) {
        // Waits for two subcategory rows, taps the first one's image, then waits for that
        // subcategory's two items.
        editor.findViewById(R.id.add_sticker).performClick();
        tap(listed(editor, R.id.recycle_main_data, 2), 0, R.id.image);
        return listed(editor, R.id.recycle_peta_data1, 2);
    }

    static void yes(String message) {
        // The latest alert must be showing and carry exactly this message; its positive button is
        // pressed and the test waits until it closes.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> !dialog.isShowing());
    }

    /** Resets: the opacity slider is back at full (255), also with no text sticker added. */
    static void resetLeavesFullOpacity(Activity editor) {
        editor.findViewById(R.id.imgReset).performClick();
        yes("Reset all changes?");
        // 255 is the slider's full value.
        assertEquals(255, ((SeekBar) editor.findViewById(R.id.opacitySeekBar)).getProgress());
    }

    /** Taps next while the picture's folder is a file, so the picture cannot be written: says so, stays. */
    static void failedSaveSaysSoAndStays(Activity editor) throws Exception {
        // Deletes the app's files directory and puts a plain file in its place, so nothing can be
        // written under it; both steps must succeed or the test fails here.
        File files = editor.getFilesDir();
        assertTrue(files.delete() && files.createNewFile());
        editor.findViewById(R.id.btn_next).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        // The wait ends when the saving dialog closes or an activity starts; either way the next
        // line requires that nothing was started.
        AppRun.until(() -> !saving.isShowing() || shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertEquals("Could not save the image, please try again", ShadowToast.getTextOfLatestToast());
    }

    /** Edits the text to one line with a pipe in it: the box gets the one-line width. */
    static void pipeIsNoLineBreak(Activity editor) {
        IntentForResult edit = editRequest(editor);
        shadowOf(editor).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("result_string", "Mr | Mrs"));
        // The expected width 226 is 50 + 22 × 8, where 8 is the length of "Mr | Mrs" written on
        // one line.
        assertEquals(50 + 22 * 8, AppRun.width(AppRun.stickers(editor.findViewById(R.id.imgcontainer)).get(0)));
    }

    /** Hands each list handler a failed request, then an answer without its list: each time it says so. */
    static void failedListsSaySo(com.loopj.android.http.AsyncHttpResponseHandler... handlers) {
        for (com.loopj.android.http.AsyncHttpResponseHandler handler : handlers) {
            ShadowToast.reset();
            // Toasts are reset before each call so the assert sees that call's toast; onFailure
            // gets status 500 and no body, and onSuccess gets "{}", a JSON object without the
            // list.
            handler.onFailure(500, null, null, new Exception("server error"));
            assertEquals("Could not load the stickers, please try again", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            handler.onSuccess(200, null, "{}".getBytes());
            assertEquals("Could not load the stickers, please try again", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Opens the editor on a crop that cannot be decoded: the photo gets the square 950 x 950 box. */
    static void unreadableCropGetsTheSquareBox(Class<? extends Activity> editor, String which, int tile) throws Exception {
        Intent intent = AppRun.editorIntent(which, tile);
        // Text bytes overwrite the crop, so decoding it fails.
        Files.write(Paths.get(intent.getStringExtra("CropImg")), "not an image".getBytes());
        ImageView photo = Robolectric.buildActivity(editor, intent).setup().get().findViewById(R.id.mainimage);
        assertEquals(950, photo.getLayoutParams().width);
        assertEquals(950, photo.getLayoutParams().height);
    }

    @Test
    public void resetLeavesTheOpacitySliderFull() throws Exception {
        resetLeavesFullOpacity(birthday());
    }

    @Test
    public void failedSaveSaysSoAndOpensNothing() throws Exception {
        failedSaveSaysSoAndStays(birthday());
    }

    @Test
    public void pipeInTextIsNoLineBreak() throws Exception {
        pipeIsNoLineBreak(birthday());
    }

    @Test
    public void failedOrEmptyStickerListsSaySo() throws Exception {
        Effact_screen editor = birthday();
        // The handlers are inner classes, so they are built on this editor instance.
        failedListsSaySo(editor.new response_handle(), editor.new response_handle1(), editor.new response_handle11());
    }

    @Test
    public void unreadableCropIsShownInTheSquareBox() throws Exception {
        unreadableCropGetsTheSquareBox(Effact_screen.class, "Birthday", R.id.ss1);
    }

    @Test
    public void photoIsSizedInTheStickerView() throws Exception {
        Intent intent = AppRun.editorIntent("Birthday", R.id.ss1);
        // With a 600x400 crop, both the bitmap shown and the view's layout size stay 600x400,
        // unscaled.
        cropOfSize(intent, 600, 400);
        Effact_screen editor = open(Effact_screen.class, intent).get();
        ImageView photo = editor.findViewById(R.id.mainimage);
        // The photo must be a direct child of the sticker container.
        assertSame(editor.findViewById(R.id.imgcontainer), photo.getParent());
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        assertEquals(400, shown.getHeight());
        assertEquals(600, photo.getLayoutParams().width);
        assertEquals(400, photo.getLayoutParams().height);
    }

    @Test
    public void stickerListsComeFromTheServer() throws Exception {
        Effact_screen editor = open(Effact_screen.class, AppRun.editorIntent("Wedding", R.id.ss1)).get();
        editor.findViewById(R.id.add_sticker).performClick();
        // any occasion but Birthday lists subcategory 23
        RecyclerView subcats = listed(editor, R.id.recycle_main_data, 2);
        assertTrue(editor.findViewById(R.id.recyclermate).isShown());
        assertEquals("232", ((adpater_data) subcats.getAdapter()).data.get(1).daypetasubcategoryid);

        tap(subcats, 1, R.id.image);
        RecyclerView items = listed(editor, R.id.recycle_peta_data1, 2);
        assertTrue(editor.findViewById(R.id.peta_recycle_mate1).isShown());
        // Items belong to the tapped subcategory, named pack232_1 and so on.
        assertEquals("pack232_1", ((peta_adpater_data) items.getAdapter()).data.get(0).itemname);

        editor.findViewById(R.id.add_spacial_sticker).performClick();
        // The special-sticker button fills a separate list and panel from the subcategory items.
        RecyclerView special = listed(editor, R.id.recycle_peta_data, 2);
        assertTrue(editor.findViewById(R.id.peta_recycle_mate).isShown());
        assertEquals("pack39_2", ((peta_adpater_data) special.getAdapter()).data.get(1).itemname);
    }

    @Test
    public void itemNotOnDiskDownloadsThenAddsItsStickers() throws Exception {
        Effact_screen editor = birthday();
        // No files are on disk for this item, so tapping it opens the download dialog instead of
        // adding stickers.
        tap(birthdayItems(editor), 0, R.id.previewImage);

        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        assertEquals("Download Sticker", ((TextView) download.findViewById(R.id.hedarText)).getText().toString());
        TextView button = download.findViewById(R.id.btnDownload);
        // getText returns a CharSequence, hence contentEquals instead of equals.
        AppRun.until(() -> "Finish".contentEquals(button.getText()));
        // No sticker is added until Finish is pressed.
        assertEquals(0, AppRun.stickers(editor.imgcontainer).size());
        button.performClick();

        assertFalse(download.isShowing());
        // Downloaded files land under the download root, then 301/pack301_1.
        File item = new File(Constant_class.getSDCardDownloadPath() + "301/pack301_1");
        assertTrue(new File(item, "sticker_a.png").isFile());
        assertTrue(new File(item, "sticker_b.png").isFile());
        // Each downloaded file becomes one sticker.
        assertEquals(2, AppRun.stickers(editor.imgcontainer).size());
    }

    @Test
    public void itemOnDiskAddsAtOnceWithoutItsPreview() throws Exception {
        // preview.png is on disk too, but only sticker.png becomes a sticker, so the count is 1.
        itemOnDisk("301", "pack301_1", "sticker.png", "preview.png");
        Effact_screen editor = birthday();
        tap(birthdayItems(editor), 0, R.id.previewImage);
        assertEquals(1, AppRun.stickers(editor.imgcontainer).size());
    }

    @Test
    public void fifthPickWaitsForTheFailingAdThenAddsItsSticker() throws Exception {
        // Each file has its own sticker, so the first item tap adds two; the second tap adds the
        // third sticker and holds the fourth behind the wait view until the interstitial fails.
        itemOnDisk("301", "pack301_1", "a.png", "b.png");
        Effact_screen editor = birthday();
        RecyclerView items = birthdayItems(editor);       // pick 1: the subcategory
        tap(items, 0, R.id.previewImage);                 // picks 2 and 3
        tap(items, 0, R.id.previewImage);                 // pick 4, and pick 5 waits for the interstitial
        assertEquals(3, AppRun.stickers(editor.imgcontainer).size());
        assertTrue(editor.findViewById(R.id.adswait).isShown());
        AppRun.until(() -> !editor.findViewById(R.id.adswait).isShown());
        assertEquals(4, AppRun.stickers(editor.imgcontainer).size());
    }

    @Test
    public void addTextMakesYourNameCurrent() throws Exception {
        Effact_screen editor = birthday();
        editor.findViewById(R.id.add_text).performClick();
        // currentTextSticker is the text sticker that was just added.
        TextSticker text = editor.currentTextSticker;
        assertEquals("Your Name!", text.getText());
        assertEquals(Color.BLACK, text.getColor());
        assertEquals(255, text.getAlpha());
        // List equality proves that this text is the only sticker in the container.
        assertEquals(List.of(text), AppRun.stickers(editor.imgcontainer));
        assertTrue(editor.findViewById(R.id.textOperations).isShown());
    }

    /** Taps the edit button of the text tools and returns the editor's request to Edit_text_Act. */
    static IntentForResult editRequest(Activity editor) {
        // A text sticker is added first so the text tools, with their edit button, are shown.
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.btn_edit_txt).performClick();
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Edit_text_Act.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    @Test
    public void editedTextIsApplied() throws Exception {
        Effact_screen editor = birthday();
        IntentForResult request = editRequest(editor);
        // Edit_text_Act is built from the exact request intent, so it receives the sticker's
        // current text.
        Edit_text_Act edit = Robolectric.buildActivity(Edit_text_Act.class, request.intent).setup().get();
        EditText field = edit.findViewById(R.id.editText);
        assertEquals("Your Name!", field.getText().toString());
        field.setText("Happy Birthday");
        edit.findViewById(R.id.btn_next).performClick();
        assertTrue(edit.isFinishing());

        // The editor receives Edit_text_Act's own result code and intent through onActivityResult.
        shadowOf(editor).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Happy Birthday", editor.currentTextSticker.getText());
        assertEquals(1, AppRun.stickers(editor.imgcontainer).size());
    }

    @Test
    public void editTextRefusesEmptyText() throws Exception {
        Edit_text_Act edit = Robolectric.buildActivity(Edit_text_Act.class, editRequest(birthday()).intent).setup().get();
        ((EditText) edit.findViewById(R.id.editText)).setText("   ");
        edit.findViewById(R.id.btn_next).performClick();
        assertEquals("Please Add Some Text", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void fontsBundledAndDownloadedApplyToTheText() throws Exception {
        // The controller is kept so the editor can be paused and resumed later.
        ActivityController<Effact_screen> controller = open(Effact_screen.class, AppRun.editorIntent("Birthday", R.id.ss1));
        Effact_screen editor = controller.get();
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.btn_textStyle).performClick();
        // Three bundled fonts are listed; tapping the first sets its name, which ends in .ttf, as
        // the sticker's font.
        RecyclerView fonts = listed(editor, R.id.sub_Cat_recyclerView, 3);
        tap(fonts, 0, R.id.cardView);
        assertEquals(editor.textList.get(0), editor.currentTextSticker.getFontName());
        assertTrue(editor.currentTextSticker.getFontName().endsWith(".ttf"));

        // the font store, and a font it downloaded, listed when the editor resumes
        editor.findViewById(R.id.store11).performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Store_act.class.getName(), store.getComponent().getClassName());
        assertEquals(Constant_class.FONT_NEW_CAT_ID, store.getIntExtra("cat_id", 0));
        // The copy is placed under the download root, as the store would leave it; the source path
        // is relative to the working directory.
        File font = new File(Constant_class.getSDCardDownloadPath() + "101/DejaVuSansMono/DejaVuSansMono.ttf");
        font.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/catalogue/store/101/DejaVuSansMono/DejaVuSansMono.ttf"), font.toPath());
        // Pausing and resuming makes the editor list fonts again; the downloaded font appears as a
        // fourth row and is named by its full path.
        controller.pause().resume();
        fonts = listed(editor, R.id.sub_Cat_recyclerView, 4);
        tap(fonts, 3, R.id.cardView);
        assertEquals(font.getAbsolutePath(), editor.currentTextSticker.getFontName());
    }

    @Test
    public void colourFromSwatchAndFromPicker() throws Exception {
        Effact_screen editor = birthday();
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.btn_txt_Color).performClick();
        assertEquals(tapSwatch(editor), editor.currentTextSticker.getColor());

        editor.findViewById(R.id.color_picker).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView wheel = find((ViewGroup) dialog.getWindow().getDecorView(), ColorPickerView.class);
        AppRun.until(() -> wheel.getWidth() > 0);
        // the third row's first cell: pure red
        float cell = wheel.getWidth() / 12f;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to select the colour before OK is pressed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell / 2, cell * 2.5f, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> !dialog.isShowing());
        assertEquals(Color.RED, editor.currentTextSticker.getColor());
    }

    /** Taps the first swatch shown in the colour list and returns its colour (never the text's black). */
    static int tapSwatch(Activity editor) {
        // The colour list has 23 swatches; rows exist only once laid out, hence the second wait.
        RecyclerView swatches = listed(editor, R.id.sub_Cat_recyclerView, 23);
        AppRun.until(() -> swatches.getChildCount() > 0);
        CardView swatch = (CardView) swatches.getChildAt(0);
        swatch.performClick();
        // The swatch's colour is read back from its card background.
        int colour = swatch.getCardBackgroundColor().getDefaultColor();
        assertFalse(colour == Color.BLACK);
        return colour;
    }

    /**
     * Depth-first in child order: a child is tested before its own children are searched, the
     * group itself is never tested, and null means no match.
     */
    static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opacitySeekBarSetsTheTextAlpha() throws Exception {
        Effact_screen editor = birthday();
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.btn_txt_opac).performClick();
        SeekBar opacity = editor.findViewById(R.id.opacitySeekBar);
        assertTrue(opacity.isShown());
        // 102 of 255 is 40 percent, so the label reads "40%".
        opacity.setProgress(102);
        assertEquals(102, editor.currentTextSticker.getAlpha());
        assertEquals("40%", ((TextView) editor.findViewById(R.id.txtProgress)).getText().toString());
    }

    @Test
    public void resetRemovesEveryStickerAfterConfirming() throws Exception {
        itemOnDisk("301", "pack301_1", "sticker.png");
        Effact_screen editor = birthday();
        tap(birthdayItems(editor), 0, R.id.previewImage);
        editor.findViewById(R.id.add_text).performClick();
        // One sticker file plus one text makes two stickers.
        assertEquals(2, AppRun.stickers(editor.imgcontainer).size());

        editor.findViewById(R.id.imgReset).performClick();
        yes("Reset all changes?");
        assertEquals(0, AppRun.stickers(editor.imgcontainer).size());
        // Main_div is shown again after the reset.
        assertTrue(editor.findViewById(R.id.Main_div).isShown());
    }

    @Test
    public void backClosesThePanelThenConfirmsAndReturnsToTheOccasion() throws Exception {
        Effact_screen editor = birthday();
        editor.findViewById(R.id.add_sticker).performClick();
        // The first back only closes the sticker panel; the second asks to discard and then
        // returns to sub_cat_activity with the occasion in WHICH.
        editor.onBackPressed();
        assertFalse(editor.findViewById(R.id.recyclermate).isShown());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        yes("Discard and go back?");
        assertTrue(editor.isFinishing());
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(sub_cat_activity.class.getName(), back.getComponent().getClassName());
        assertEquals("Birthday", back.getStringExtra("WHICH"));
    }

    @Test
    public void nextSavesThePictureForGeneralActivity() throws Exception {
        Intent intent = AppRun.editorIntent("Birthday", R.id.ss1);
        Effact_screen editor = open(Effact_screen.class, intent).get();
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.btn_next).performClick();
        // Saving is asynchronous; peek leaves the intent in place so getNextStartedActivity can
        // take it next.
        AppRun.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(General_activity.class.getName(), next.getComponent().getClassName());
        // The original passed on is the crop's own path, taken from the CropImg extra.
        assertEquals(intent.getStringExtra("CropImg"), next.getStringExtra("origanl_bitmap"));
        // the picture is the sticker view as shown: photo and text sticker, without the outline
        Bitmap shown = Bitmap.createBitmap(editor.imgcontainer.getWidth(), editor.imgcontainer.getHeight(), Bitmap.Config.ARGB_8888);
        editor.imgcontainer.draw(new Canvas(shown));
        // sameAs compares every pixel, so the file at imagePath must decode to exactly what the
        // container draws.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(next.getStringExtra("imagePath"))));
    }

    /** Puts a downloaded font folder as the store leaves it: a .ttf, and any other files named. */
    static void fontOnDisk(String folder, String... others) throws Exception {
        // The folder is the download root, then FONT_NEW_CAT_ID, then the folder name; the .ttf is
        // named after the folder, and each other name gets a short text file.
        File dir = new File(Constant_class.getSDCardDownloadPath() + Constant_class.FONT_NEW_CAT_ID + "/" + folder);
        dir.mkdirs();
        Files.copy(Paths.get("stubs/catalogue/store/101/DejaVuSansMono/DejaVuSansMono.ttf"), new File(dir, folder + ".ttf").toPath());
        for (String name : others) {
            Files.write(new File(dir, name).toPath(), "text".getBytes());
        }
    }

    /** Adds a text sticker and opens the style panel; waits until it lists rows fonts. */
    static RecyclerView styles(Activity editor, int rows) {
        // Each call adds another text sticker before opening the style panel.
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.btn_textStyle).performClick();
        return listed(editor, R.id.sub_Cat_recyclerView, rows);
    }

    /**
     * With a downloaded font listed, opens the style panel again and runs its font scan by hand
     * before onPostExecute: the list the panel shows keeps its rows meanwhile.
     */
    static void fontScanLeavesTheShownList(Activity editor) throws Exception {
        // One downloaded font plus the three bundled ones gives four rows.
        fontOnDisk("A");
        RecyclerView fonts = styles(editor, 4);
        java.util.List<Runnable> scans = new java.util.ArrayList<>();
        // Overriding the executor makes AsyncTask queue its background work in scans instead of
        // running it, so the second style click's scan can be run by hand without its
        // onPostExecute.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(scans::add);
        try {
            editor.findViewById(R.id.btn_textStyle).performClick();
            assertEquals(1, scans.size());
            scans.get(0).run();
            assertEquals(4, fonts.getAdapter().getItemCount());
        } finally {
            // Restoring the pool executor keeps later AsyncTasks running normally even if an
            // assert above fails.
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /** Two font folders, each with a file named LICENSE beside its font: both fonts are listed. */
    static void dotlessFilesLeaveTheFontsListed(Activity editor) throws Exception {
        // LICENSE has no extension; with both fonts listed the panel shows 3 + 2 = 5 rows.
        fontOnDisk("A", "LICENSE");
        fontOnDisk("B", "LICENSE");
        styles(editor, 5);
    }

    /** Touches the sticker's centre in view and lifts the finger dy lower: a drag, or a tap when dy is 0. */
    static void touch(View view, com.telretia.sticker.mystickerlib.Sticker sticker, float dy) throws Exception {
        // Reads Sticker's private matrix by reflection and maps the local point (0,0) into view
        // coordinates, where the touch lands.
        java.lang.reflect.Field matrix = com.telretia.sticker.mystickerlib.Sticker.class.getDeclaredField("matrix");
        matrix.setAccessible(true);
        float[] c = {0, 0};
        ((android.graphics.Matrix) matrix.get(sticker)).mapPoints(c);
        long t = SystemClock.uptimeMillis();
        // Down, then a move at +50 ms and an up at +100 ms, both dy below the start; with dy 0 the
        // finger never moves.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, c[0], c[1] + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, c[0], c[1] + dy, 0));
    }

    /**
     * A text sticker in the first font, moved up, then a second one in the second font: touching
     * the first and moving the opacity slider keeps the first's own font.
     */
    static void touchedTextKeepsItsFont(Activity editor) throws Exception {
        View view = editor.findViewById(R.id.imgcontainer);
        // The first text takes font 0 and is dragged up a third of the view's height; styles then
        // adds a second text in font 1.
        tap(styles(editor, 3), 0, R.id.cardView);
        TextSticker first = (TextSticker) AppRun.stickers((com.telretia.sticker.mystickerlib.StickerView) view).get(0);
        String font = first.getFontName();
        touch(view, first, -view.getHeight() / 3f);
        tap(styles(editor, 3), 1, R.id.cardView);
        // A tap without movement on the first text, before the slider moves, is what should select
        // it again.
        touch(view, first, 0);
        editor.findViewById(R.id.btn_txt_opac).performClick();
        ((SeekBar) editor.findViewById(R.id.opacitySeekBar)).setProgress(60);
        assertEquals(60, first.getAlpha());
        assertEquals(font, first.getFontName());
    }

    /**
     * Taps first, then second before the main looper runs, then runs the looper one task at a time
     * until shown holds and a second more has passed: list gets one adapter only, second's.
     */
    static void onlyTheSecondTapsListIsShown(RecyclerView list, View first, View second, java.util.function.BooleanSupplier shown) throws Exception {
        // Both clicks come before the looper runs, so both requests are pending together.
        first.performClick();
        second.performClick();
        java.util.List<Object> adapters = new java.util.ArrayList<>();
        // The 20-second limit drops to one second once shown holds, leaving time for a late
        // adapter from the first tap to appear.
        long end = System.currentTimeMillis() + 20000;
        for (boolean seen = false; System.currentTimeMillis() < end; Thread.sleep(1)) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            // Each distinct adapter instance is recorded, so a replaced list counts twice.
            if (list.getAdapter() != null && !adapters.contains(list.getAdapter())) {
                adapters.add(list.getAdapter());
            }
            if (!seen && shown.getAsBoolean()) {
                seen = true;
                end = System.currentTimeMillis() + 1000;
            }
        }
        assertTrue(shown.getAsBoolean());
        assertEquals(1, adapters.size());
    }

    @Test
    public void fontScanLeavesTheShownList() throws Exception {
        fontScanLeavesTheShownList(birthday());
    }

    @Test
    public void dotlessFilesLeaveTheFontsListed() throws Exception {
        dotlessFilesLeaveTheFontsListed(birthday());
    }

    @Test
    public void touchedTextKeepsItsFont() throws Exception {
        touchedTextKeepsItsFont(birthday());
    }

    @Test
    public void onlyTheLastPickedSubcategorysItemsAreShown() throws Exception {
        Effact_screen editor = birthday();
        editor.findViewById(R.id.add_sticker).performClick();
        RecyclerView subcats = listed(editor, R.id.recycle_main_data, 2);
        // Both rows must be laid out before their image views are fetched.
        AppRun.until(() -> subcats.findViewHolderForAdapterPosition(1) != null);
        RecyclerView items = editor.findViewById(R.id.recycle_peta_data1);
        onlyTheSecondTapsListIsShown(items, subcats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image),
                subcats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image),
                () -> items.getAdapter() != null && ((peta_adpater_data) items.getAdapter()).data.get(0).itemname.equals("pack302_1"));
    }
}
