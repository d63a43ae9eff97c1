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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

/**
 * The ss3 editor, Sticker_with_text, started as sub_cat_activity starts it for a baby shower: what its
 * own code does differently from Effact_screen (EffactScreenTest has the full set of jobs) — its fixed
 * sticker items, the occasion's items, and one smoke test of its own copy of the photo sizing, the
 * text tools and reset, next and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerWithTextTest {

    private static Sticker_with_text babyShower() throws Exception {
        return open(Sticker_with_text.class, AppRun.editorIntent("Baby_shawer", R.id.ss3)).get();
    }

    @Test
    public void photoIsSizedInTheStickerView() throws Exception {
        Sticker_with_text editor = babyShower();
        ImageView photo = editor.findViewById(R.id.mainimage);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() == 400 && shown.getHeight() == 500);
        // a small upright photo: 20 % wider, the fixed height
        assertEquals(480, photo.getLayoutParams().width);
        assertEquals(1378, photo.getLayoutParams().height);
    }

    @Test
    public void stickerButtonListsTheFixedItemsAndAPickAddsIt() throws Exception {
        itemOnDisk("36", "pack36_1", "sticker.png", "preview.png");
        Sticker_with_text editor = babyShower();
        editor.findViewById(R.id.add_sticker).performClick();
        RecyclerView items = listed(editor, R.id.recycle_peta_data, 2);
        assertTrue(editor.findViewById(R.id.peta_recycle_mate).isShown());
        assertEquals("pack36_1", ((peta_adpater_data) items.getAdapter()).data.get(0).itemname);
        tap(items, 0, R.id.previewImage);
        assertEquals(1, AppRun.stickers(editor.imgcontainer).size());
    }

    @Test
    public void specialButtonListsTheOccasionsItems() throws Exception {
        Sticker_with_text editor = babyShower();
        editor.findViewById(R.id.add_spacial_sticker).performClick();
        RecyclerView items = listed(editor, R.id.recycle_peta_data, 2);
        peta_webresponse_data.ItemDatum item = ((peta_adpater_data) items.getAdapter()).data.get(1);
        assertEquals("45", item.daypetasubcategoryid);
        assertEquals("pack45_2", item.itemname);
    }

    @Test
    public void textToolsSmoke() throws Exception {
        Sticker_with_text editor = babyShower();
        IntentForResult edit = editRequest(editor);
        assertEquals("Your Name!", editor.currentTextSticker.getText());
        shadowOf(editor).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("result_string", "Welcome baby"));
        assertEquals("Welcome baby", editor.currentTextSticker.getText());

        editor.findViewById(R.id.btn_textStyle).performClick();
        tap(listed(editor, R.id.sub_Cat_recyclerView, 3), 0, R.id.cardView);
        assertEquals(editor.textList.get(0), editor.currentTextSticker.getFontName());
        editor.findViewById(R.id.btn_txt_Color).performClick();
        assertEquals(tapSwatch(editor), editor.currentTextSticker.getColor());
        editor.findViewById(R.id.btn_txt_opac).performClick();
        ((SeekBar) editor.findViewById(R.id.opacitySeekBar)).setProgress(51);
        assertEquals(51, editor.currentTextSticker.getAlpha());
        assertEquals(1, AppRun.stickers(editor.imgcontainer).size());
    }

    @Test
    public void resetNextAndBackSmoke() throws Exception {
        Intent intent = AppRun.editorIntent("Baby_shawer", R.id.ss3);
        Sticker_with_text editor = open(Sticker_with_text.class, intent).get();
        editor.findViewById(R.id.add_text).performClick();
        editor.findViewById(R.id.imgReset).performClick();
        yes("Reset all changes?");
        assertEquals(0, AppRun.stickers(editor.imgcontainer).size());

        editor.findViewById(R.id.btn_next).performClick();
        AppRun.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(General_activity.class.getName(), next.getComponent().getClassName());
        assertEquals(intent.getStringExtra("CropImg"), next.getStringExtra("origanl_bitmap"));
        assertTrue(new File(next.getStringExtra("imagePath")).isFile());

        editor.onBackPressed();
        yes("Discard and go back?");
        assertTrue(editor.isFinishing());
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(sub_cat_activity.class.getName(), back.getComponent().getClassName());
        assertEquals("Baby_shawer", back.getStringExtra("WHICH"));
    }
}
