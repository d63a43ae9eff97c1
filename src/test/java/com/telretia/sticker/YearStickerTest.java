/*
 * Tests open Year_sticker from the intent AppRun.editorIntent builds for the Anniversary tile ss5,
 * and first check that it targets Year_sticker with Category_id "29". Helpers read names straight
 * from the subcategory adapter (adpater_data) and the item adapter (peta_adpater_data) into
 * bracketed strings, which the tests compare with fixed lists. Many tests only hand this editor,
 * or its inner response handlers, to shared checks in EffactScreenTest. The rest follow the
 * sticker tab: subcategory list, then a subcategory's items, then a download dialog whose Finish
 * adds stickers, plus the ad pause on the fifth pick and the save that opens General_activity.
 */
package com.telretia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Year_sticker (tile ss5 of Anniversary): sticker tab → subcategories → a subcategory's items in
 * peta_recycle_mate1 → stickers added; every fifth subcategory pick goes through the (failing) ads and
 * still shows its items; next to General_activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YearStickerTest {

    private static Year_sticker open() throws Exception {
        Intent intent = AppRun.editorIntent("Anniversary", R.id.ss5);
        assertEquals(Year_sticker.class.getName(), intent.getComponent().getClassName());
        // The category id travels as the string "29", not as an int.
        assertEquals("29", intent.getStringExtra("Category_id"));
        return Robolectric.buildActivity(Year_sticker.class, intent).setup().get();
    }

    private static String subcategories(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Any other adapter, or none yet, gives "[]" instead of throwing, so a wait can keep
        // testing the names until the right adapter is in place.
        if (list.getAdapter() instanceof adpater_data) {
            for (webservice_data.SubcatDatum subcat : ((adpater_data) list.getAdapter()).data) {
                names.add(subcat.name);
            }
        }
        return names.toString();
    }

    private static String items(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() instanceof peta_adpater_data) {
            for (peta_webresponse_data.ItemDatum item : ((peta_adpater_data) list.getAdapter()).data) {
                names.add(item.itemname);
            }
        }
        return names.toString();
    }

    /** Opens the sticker tab and waits for the Anniversary subcategories (subcat_id 29). */
    private static RecyclerView stickerTab(Year_sticker editor) {
        editor.findViewById(R.id.add_sticker).performClick();
        RecyclerView subcats = editor.findViewById(R.id.recycle_main_data);
        assertTrue(subcats.isShown());
        // The names alone don't prove the rows are laid out. Requiring 2 child views makes sure
        // pick() finds a view holder.
        AppRun.until(() -> subcategories(subcats).equals("[Stars, Ribbons]") && subcats.getChildCount() == 2);
        return subcats;
    }

    private static void pick(RecyclerView list, int position) {
        // This has no wait of its own, so a row that is not laid out fails here with a null
        // holder.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image).performClick();
    }

    @Test
    public void resetLeavesTheOpacitySliderFull() throws Exception {
        EffactScreenTest.resetLeavesFullOpacity(open());
    }

    @Test
    public void failedSaveSaysSoAndOpensNothing() throws Exception {
        EffactScreenTest.failedSaveSaysSoAndStays(open());
    }

    @Test
    public void pipeInTextIsNoLineBreak() throws Exception {
        EffactScreenTest.pipeIsNoLineBreak(open());
    }

    @Test
    public void failedOrEmptyStickerListsSaySo() throws Exception {
        Year_sticker editor = open();
        // The three handlers are inner classes built on this editor, so the shared check's answers
        // land in this editor's views.
        EffactScreenTest.failedListsSaySo(editor.new response_handle(), editor.new response_handle1(), editor.new response_handle11());
    }

    @Test
    public void unreadableCropIsShownInTheSquareBox() throws Exception {
        // The shared check gets the class, category and tile, and opens the editor itself.
        EffactScreenTest.unreadableCropGetsTheSquareBox(Year_sticker.class, "Anniversary", R.id.ss5);
    }

    @Test
    public void subcategoryShowsItsItemsAndAnItemAddsItsStickers() throws Exception {
        Year_sticker editor = open();
        RecyclerView subcats = stickerTab(editor);

        // Position 1 is Ribbons, whose items are the pack292 pair.
        pick(subcats, 1);
        RecyclerView items = editor.findViewById(R.id.recycle_peta_data1);
        assertTrue(items.isShown());
        AppRun.until(() -> items(items).equals("[pack292_1, pack292_2]") && items.getChildCount() == 2);

        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.previewImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.btnDownload);
        AppRun.until(() -> button.getText().toString().equals("Finish"));
        button.performClick();
        // The pack adds exactly 2 stickers to imgcontainer, and each is checked at its 64 px
        // width.
        assertEquals(2, AppRun.stickers(editor.imgcontainer).size());
        for (int i = 0; i < 2; i++) {
            assertEquals("sticker_a/b are 64 px", 64, AppRun.width(AppRun.stickers(editor.imgcontainer).get(i)));
        }
    }

    /** A row shows its loading indicator again when bound anew, and hides it when the preview fails. */
    @Test
    public void previewIndicatorShowsOnEachBindAndHidesWhenTheLoadFails() throws Exception {
        RecyclerView subcats = stickerTab(open());
        adpater_data adapter = (adpater_data) subcats.getAdapter();
        adpater_data.Myview row = (adpater_data.Myview) subcats.findViewHolderForAdapterPosition(0);
        // The first load has to finish before the rebind, so the VISIBLE seen next comes only from
        // onBindViewHolder.
        AppRun.until(() -> row.aviload.getVisibility() == View.GONE);

        // Pointing row 0's preview at a name that does not exist makes its image load fail.
        adapter.data.get(0).petapreview = "missing.png";
        adapter.onBindViewHolder(row, 0);
        // The indicator is shown at once during the bind, before any load result.
        assertEquals(View.VISIBLE, row.aviload.getVisibility());
        AppRun.until(() -> row.aviload.getVisibility() == View.GONE);
    }

    @Test
    public void fifthSubcategoryPickShowsItsItemsAfterTheAdsFail() throws Exception {
        Year_sticker editor = open();
        RecyclerView subcats = stickerTab(editor);
        RecyclerView items = editor.findViewById(R.id.recycle_peta_data1);
        // Four picks of Stars, each followed by back, make picks 1 to 4. The Ribbons pick below is
        // the fifth, the one that goes through the ads.
        for (int i = 0; i < 4; i++) {
            pick(subcats, 0);
            AppRun.until(() -> items(items).equals("[pack291_1, pack291_2]"));
            editor.onBackPressed();
        }

        pick(subcats, 1);
        View adswait = editor.findViewById(R.id.adswait);
        // This is checked right after the click, while the ad is still being waited on and before
        // the items arrive.
        assertEquals("waits for the interstitial", View.VISIBLE, adswait.getVisibility());
        AppRun.until(() -> items(items).equals("[pack292_1, pack292_2]"));
        // Once the items show, the ad wait is hidden and the peta_recycle_mate list is GONE.
        assertEquals(View.GONE, adswait.getVisibility());
        assertTrue(items.isShown());
        assertEquals(View.GONE, editor.findViewById(R.id.peta_recycle_mate).getVisibility());
    }

    @Test
    public void nextSavesTheEditAndOpensGeneral() throws Exception {
        Year_sticker editor = open();
        editor.findViewById(R.id.add_text).performClick();

        editor.findViewById(R.id.btn_next).performClick();
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity then
        // takes it.
        AppRun.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(General_activity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
        // The saved image has the width of imgcontainer, and the original path is passed on
        // unchanged.
        assertEquals(editor.imgcontainer.getWidth(), saved.getWidth());
        assertEquals(editor.imgpath, next.getStringExtra("origanl_bitmap"));
    }

    @Test
    public void fontScanLeavesTheShownList() throws Exception {
        EffactScreenTest.fontScanLeavesTheShownList(open());
    }

    @Test
    public void dotlessFilesLeaveTheFontsListed() throws Exception {
        EffactScreenTest.dotlessFilesLeaveTheFontsListed(open());
    }

    @Test
    public void touchedTextKeepsItsFont() throws Exception {
        EffactScreenTest.touchedTextKeepsItsFont(open());
    }

    @Test
    public void onlyTheLastPickedSubcategorysItemsAreShown() throws Exception {
        Year_sticker editor = open();
        RecyclerView subcats = stickerTab(editor);
        RecyclerView items = editor.findViewById(R.id.recycle_peta_data1);
        // Stars is tapped, then Ribbons. Only the Ribbons items, pack292, may remain shown.
        EffactScreenTest.onlyTheSecondTapsListIsShown(items, subcats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image),
                subcats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image), () -> items(items).equals("[pack292_1, pack292_2]"));
    }
}
