/*
 * Runs one set of Robolectric tests against two editor activities, once per row of the parameter
 * table. Each row gives the editor class, the occasion name and tile id it is opened with, and the
 * two item category ids its sticker lists should show. Most tests open the editor with
 * AppRun.editorIntent and pass it to a shared check in EffactScreenTest. The others click the
 * editor's buttons and read its fields by reflection, because the two classes share no type but
 * Activity.
 */
package com.telretia.sticker;

import static com.telretia.sticker.EffactScreenTest.editRequest;
import static com.telretia.sticker.EffactScreenTest.itemOnDisk;
import static com.telretia.sticker.EffactScreenTest.listed;
import static com.telretia.sticker.EffactScreenTest.open;
import static com.telretia.sticker.EffactScreenTest.tap;
import static com.telretia.sticker.EffactScreenTest.tapSwatch;
import static com.telretia.sticker.EffactScreenTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telretia.sticker.mystickerlib.StickerView;
import com.telretia.sticker.mystickerlib.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The ss2 and ss3 editors, Save_the_date (for an engagement) and Sticker_with_text (for a baby
 * shower), started as sub_cat_activity starts them: what their own code does differently from
 * Effact_screen (EffactScreenTest has the full set of jobs) — their fixed sticker items, the
 * occasion's items, and one smoke test of each one's own copy of the photo sizing, the text tools
 * and reset, next and back.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FixedItemEditorsTest {

    /**
     * The runner makes one instance of the test class per row and passes that row's five values to
     * the constructor in order; "{0}" names each run after its editor class.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> editors() {
        // Each row holds the editor class, the occasion as the app spells it, the tile id, the
        // fixed item category and the occasion item category. The last two are strings because
        // they are compared with daypetasubcategoryid and built into item names such as
        // "pack38_1".
        return Arrays.asList(new Object[][]{
                {Save_the_date.class, "Engagment", R.id.ss2, "38", "40"},
                {Sticker_with_text.class, "Baby_shawer", R.id.ss3, "36", "45"},
        });
    }

    private final Class<? extends Activity> editorClass;
    private final String which;
    private final int tile;
    /**
     * Category ids as text. Expected item names are "pack" + id + "_" + row number, so
     * Save_the_date expects "pack38_1" and "pack40_2".
     */
    private final String fixedItems;
    private final String occasionItems;

    public FixedItemEditorsTest(Class<? extends Activity> editorClass, String which, int tile, String fixedItems, String occasionItems) {
        this.editorClass = editorClass;
        this.which = which;
        this.tile = tile;
        this.fixedItems = fixedItems;
        this.occasionItems = occasionItems;
    }

    private Activity editor(Intent intent) {
        // open builds and starts this row's editor class with the given intent, and get() returns
        // the running instance.
        return open(editorClass, intent).get();
    }

    private Activity editor() throws Exception {
        // Builds the intent that sub_cat_activity would send, from this row's occasion and tile.
        return editor(AppRun.editorIntent(which, tile));
    }

    /** The editor's own field of that name (the two editors share no type but Activity). */
    private static Object field(Activity editor, String name) throws Exception {
        // getDeclaredField searches only the editor's own class and not its superclasses. A
        // missing name throws NoSuchFieldException, which fails the test.
        java.lang.reflect.Field f = editor.getClass().getDeclaredField(name);
        // Turns off the language access check so the field can be read from the test package
        // whatever its modifier.
        f.setAccessible(true);
        return f.get(editor);
    }

    private static TextSticker currentText(Activity editor) throws Exception {
        return (TextSticker) field(editor, "currentTextSticker");
    }

    private static int stickerCount(Activity editor) throws Exception {
        // Counts the stickers held by the editor's own StickerView, which is kept in its
        // imgcontainer field.
        return AppRun.stickers((StickerView) field(editor, "imgcontainer")).size();
    }

    @Test
    public void resetLeavesTheOpacitySliderFull() throws Exception {
        EffactScreenTest.resetLeavesFullOpacity(editor());
    }

    @Test
    public void failedSaveSaysSoAndOpensNothing() throws Exception {
        EffactScreenTest.failedSaveSaysSoAndStays(editor());
    }

    @Test
    public void pipeInTextIsNoLineBreak() throws Exception {
        EffactScreenTest.pipeIsNoLineBreak(editor());
    }

    @Test
    public void failedOrEmptyStickerListsSaySo() throws Exception {
        Activity editor = editor();
        // response_handle1 is an inner class of each editor, so an instance needs the qualified
        // new on an editor object. The table has only these two classes, so the cast covers every
        // row.
        EffactScreenTest.failedListsSaySo(editor instanceof Save_the_date
                ? ((Save_the_date) editor).new response_handle1() : ((Sticker_with_text) editor).new response_handle1());
    }

    @Test
    public void unreadableCropIsShownInTheSquareBox() throws Exception {
        EffactScreenTest.unreadableCropGetsTheSquareBox(editorClass, which, tile);
    }

    @Test
    public void photoIsSizedInTheStickerView() throws Exception {
        Activity editor = editor();
        ImageView photo = editor.findViewById(R.id.mainimage);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // First checks that the crop sent in the intent is a 400 by 500 picture, so the sizes
        // below come from a known input.
        assertTrue(shown.getWidth() == 400 && shown.getHeight() == 500);
        // a small upright photo: 20 % wider, the fixed height
        assertEquals(480, photo.getLayoutParams().width);
        // 480 is 400 × 1.2. The height of 1378 does not follow from the photo's 500 pixels.
        assertEquals(1378, photo.getLayoutParams().height);
    }

    @Test
    public void stickerButtonListsTheFixedItemsAndAPickAddsIt() throws Exception {
        // Puts one item of the fixed category on disk, with a sticker image and a preview image.
        itemOnDisk(fixedItems, "pack" + fixedItems + "_1", "sticker.png", "preview.png");
        Activity editor = editor();
        editor.findViewById(R.id.add_sticker).performClick();
        RecyclerView items = listed(editor, R.id.recycle_peta_data, 2);
        // The list's container has to be on screen as well as the list itself.
        assertTrue(editor.findViewById(R.id.peta_recycle_mate).isShown());
        assertEquals("pack" + fixedItems + "_1", ((peta_adpater_data) items.getAdapter()).data.get(0).itemname);
        // Tapping a row's preview adds that item to the StickerView, giving exactly one sticker.
        tap(items, 0, R.id.previewImage);
        assertEquals(1, stickerCount(editor));
    }

    @Test
    public void specialButtonListsTheOccasionsItems() throws Exception {
        Activity editor = editor();
        editor.findViewById(R.id.add_spacial_sticker).performClick();
        RecyclerView items = listed(editor, R.id.recycle_peta_data, 2);
        // Row 1 is the second entry, so its name ends in "_2".
        peta_webresponse_data.ItemDatum item = ((peta_adpater_data) items.getAdapter()).data.get(1);
        assertEquals(occasionItems, item.daypetasubcategoryid);
        assertEquals("pack" + occasionItems + "_2", item.itemname);
    }

    @Test
    public void textToolsSmoke() throws Exception {
        Activity editor = editor();
        // editRequest gives the intent the editor starts for a result when text is added. The new
        // text sticker begins as "Your Name!".
        IntentForResult edit = editRequest(editor);
        assertEquals("Your Name!", currentText(editor).getText());
        // Plays the edit screen coming back with RESULT_OK and the new text in "result_string".
        // The current sticker takes that text.
        shadowOf(editor).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("result_string", "Save the date"));
        assertEquals("Save the date", currentText(editor).getText());

        editor.findViewById(R.id.btn_textStyle).performClick();
        tap(listed(editor, R.id.sub_Cat_recyclerView, 3), 0, R.id.cardView);
        // Row 0 of the style list gives the first name in the editor's own textList field.
        assertEquals(((List<?>) field(editor, "textList")).get(0), currentText(editor).getFontName());
        editor.findViewById(R.id.btn_txt_Color).performClick();
        // tapSwatch returns the colour it tapped, and that colour must now be the text's colour.
        assertEquals(tapSwatch(editor), currentText(editor).getColor());
        editor.findViewById(R.id.btn_txt_opac).performClick();
        ((SeekBar) editor.findViewById(R.id.opacitySeekBar)).setProgress(51);
        // The progress value is used as the alpha unchanged: 51 in gives 51 out.
        assertEquals(51, currentText(editor).getAlpha());
        // Style, colour and opacity all changed the one text sticker, and none of them added
        // another.
        assertEquals(1, stickerCount(editor));
    }

    @Test
    public void resetNextAndBackSmoke() throws Exception {
        // The intent is kept so its CropImg extra can be compared with what the next screen
        // receives.
        Intent intent = AppRun.editorIntent(which, tile);
        Activity editor = editor(intent);
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.imgReset).performClick();
        // yes presses the positive button of the dialog that shows this message.
        yes("Reset all changes?");
        assertEquals(0, stickerCount(editor));

        editor.findViewById(R.id.btn_next).performClick();
        // The next screen is started only after the picture is written, so the test polls until a
        // started activity appears.
        AppRun.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(General_activity.class.getName(), next.getComponent().getClassName());
        // The crop path goes on unchanged as "origanl_bitmap", while "imagePath" names a file the
        // editor has just written.
        assertEquals(intent.getStringExtra("CropImg"), next.getStringExtra("origanl_bitmap"));
        assertTrue(new File(next.getStringExtra("imagePath")).isFile());

        // After the back confirmation, the editor finishes and starts sub_cat_activity with the
        // same WHICH, which returns the user to the occasion's list.
        editor.onBackPressed();
        yes("Discard and go back?");
        assertTrue(editor.isFinishing());
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(sub_cat_activity.class.getName(), back.getComponent().getClassName());
        assertEquals(which, back.getStringExtra("WHICH"));
    }

    @Test
    public void fontScanLeavesTheShownList() throws Exception {
        EffactScreenTest.fontScanLeavesTheShownList(editor());
    }

    @Test
    public void dotlessFilesLeaveTheFontsListed() throws Exception {
        EffactScreenTest.dotlessFilesLeaveTheFontsListed(editor());
    }

    @Test
    public void touchedTextKeepsItsFont() throws Exception {
        EffactScreenTest.touchedTextKeepsItsFont(editor());
    }

    @Test
    public void onlyTheLastTabsItemsAreShown() throws Exception {
        Activity editor = editor();
        RecyclerView items = editor.findViewById(R.id.recycle_peta_data);
        // The check taps both buttons one after the other. Its condition holds only when the first
        // row comes from the occasion category, meaning the second tap's list is the one on show.
        EffactScreenTest.onlyTheSecondTapsListIsShown(items, editor.findViewById(R.id.add_sticker), editor.findViewById(R.id.add_spacial_sticker),
                () -> items.getAdapter() != null && ((peta_adpater_data) items.getAdapter()).data.get(0).daypetasubcategoryid.equals(occasionItems));
    }
}
