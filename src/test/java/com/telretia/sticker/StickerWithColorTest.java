/*
 * Drives the Sticker_with_color editor, opened through AppRun.editorIntent for tile ss4 with
 * "Wedding" or "Engagment", by clicking its views and checking the stickers in imgcontainer, the
 * temp image and the intents it starts. Helpers read a list's adapter items, sticker widths in
 * view order, a tapped swatch's colour, a sticker's corners by reflection and the colour wheel
 * inside a dialog. Item files are written to or downloaded into
 * Constant_class.getSDCardDownloadPath(), and one test draws a known ring so the tint can be
 * checked pixel by pixel. Several tests only hand an opened editor to shared checks in
 * EffactScreenTest.
 */
package com.telretia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.telretia.sticker.mystickerlib.Sticker;
import com.telretia.sticker.mystickerlib.StickerView;
import com.telretia.sticker.mystickerlib.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sticker_with_color (tile ss4 of Wedding and Engagment): item lists through color_adpater, an item
 * downloaded or already on disk adding its sticker and frame, the frame tint (swatch or wheel), the
 * text-colour tab after the colour tab, and next to General_activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerWithColorTest {

    /**
     * Fails here with a class-name mismatch if the tile does not lead to this editor.
     */
    private static Sticker_with_color open(String which) throws Exception {
        Intent intent = AppRun.editorIntent(which, R.id.ss4);
        assertEquals(Sticker_with_color.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Sticker_with_color.class, intent).setup().get();
    }

    /**
     * Gives "[]" while the adapter is absent or not a color_adpater, so a waiting condition stays
     * false instead of throwing; items pack37_1 and pack37_2 give "[pack37_1, pack37_2]", the form
     * the tests compare against.
     */
    private static String items(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list.getAdapter() instanceof color_adpater) {
            for (peta_webresponse_data.ItemDatum item : ((color_adpater) list.getAdapter()).data) {
                names.add(item.itemname);
            }
        }
        return names.toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not laid out, so callers wait for the
     * child count first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the first swatch shown (a color_adp card) and returns its colour. */
    private static int tapSwatch(RecyclerView swatches) {
        // Waits for a laid-out child before taking the first; the colour comes from the card's
        // background, so it is the colour the card shows.
        AppRun.until(() -> swatches.getChildCount() > 0);
        CardView card = (CardView) swatches.getChildAt(0);
        card.performClick();
        return card.getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Widths keep the order AppRun.stickers returns, so [64, 128] means the 64 px sticker precedes
     * the 128 px frame.
     */
    private static List<Integer> widths(StickerView view) {
        List<Integer> widths = new ArrayList<>();
        for (Sticker sticker : AppRun.stickers(view)) {
            widths.add(AppRun.width(sticker));
        }
        return widths;
    }

    /**
     * This and several later tests hand an opened editor to checks shared in EffactScreenTest.
     */
    @Test
    public void resetLeavesTheOpacitySliderFull() throws Exception {
        EffactScreenTest.resetLeavesFullOpacity(open("Wedding"));
    }

    @Test
    public void failedSaveSaysSoAndOpensNothing() throws Exception {
        EffactScreenTest.failedSaveSaysSoAndStays(open("Wedding"));
    }

    @Test
    public void pipeInTextIsNoLineBreak() throws Exception {
        EffactScreenTest.pipeIsNoLineBreak(open("Wedding"));
    }

    @Test
    public void failedOrEmptyStickerListsSaySo() throws Exception {
        // The handler is an inner instance bound to the opened editor, so the shared check drives
        // this editor's response handling.
        EffactScreenTest.failedListsSaySo(open("Wedding").new response_handle1());
    }

    @Test
    public void unreadableCropIsShownInTheSquareBox() throws Exception {
        EffactScreenTest.unreadableCropGetsTheSquareBox(Sticker_with_color.class, "Wedding", R.id.ss4);
    }

    @Test
    public void stickerTabListsFixedItemsAndSpecialTabTheOccasionsItems() throws Exception {
        Sticker_with_color editor = open("Wedding");
        RecyclerView list = editor.findViewById(R.id.recycle_peta_data);

        editor.findViewById(R.id.add_sticker).performClick();
        // One list serves both tabs: the sticker tab fills it with pack37 items, the special tab
        // replaces them with pack39 items.
        AppRun.until(() -> items(list).equals("[pack37_1, pack37_2]"));
        assertTrue(list.isShown());

        editor.findViewById(R.id.add_spacial_sticker).performClick();
        AppRun.until(() -> items(list).equals("[pack39_1, pack39_2]"));
        assertTrue(list.isShown());
    }

    @Test
    public void itemNotOnDiskDownloadsUnzipsAndAddsStickerAndFrame() throws Exception {
        Sticker_with_color editor = open("Engagment");
        RecyclerView list = editor.findViewById(R.id.recycle_peta_data);
        editor.findViewById(R.id.add_sticker).performClick();
        // Two rows must be laid out before row(list, 0) is read; tr_lay is visible before the
        // download and gone after it.
        AppRun.until(() -> list.getChildCount() == 2);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tr_lay).getVisibility());

        row(list, 0).findViewById(R.id.previewImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Download Sticker", ((TextView) dialog.findViewById(R.id.hedarText)).getText().toString());
        TextView button = dialog.findViewById(R.id.btnDownload);
        // The button is clicked only once its text reads "Finish", after which the dialog must be
        // gone.
        AppRun.until(() -> button.getText().toString().equals("Finish"));
        button.performClick();

        assertFalse(dialog.isShowing());
        // File.list order is not fixed, so names are sorted before comparing.
        String[] files = new File(Constant_class.getSDCardDownloadPath() + "37/pack37_1").list();
        Arrays.sort(files);
        assertEquals("[frame.png, sticker.png]", Arrays.toString(files));
        assertFalse(new File(Constant_class.getSDCardDownloadPath() + "LightLeakstemp/LightLeaks.zip").exists());
        // The sticker (64 px) is added before the frame (128 px), and temp holds the 128 px frame
        // bitmap.
        assertEquals("sticker 64 px, then frame 128 px", Arrays.asList(64, 128), widths(editor.imgcontainer));
        assertEquals(128, ((BitmapDrawable) editor.temp.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tr_lay).getVisibility());
    }

    /** On a phone whose photo area holds the photo box (480 x 1378 px) whatever panel shows below it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void itemOnDiskAddsStickerThenFrameWhichSwatchAndWheelTint() throws Exception {
        Sticker_with_color editor = open("Wedding");
        File item = new File(Constant_class.getSDCardDownloadPath() + "37/pack37_1");
        item.mkdirs();
        // Each pair is a file name and its square size in pixels.
        for (String[] file : new String[][]{{"frame.png", "128"}, {"sticker.png", "64"}, {"preview.png", "96"}}) {
            int size = Integer.parseInt(file[1]);
            Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            if (file[0].equals("frame.png")) {
                // a green ring, 16 px wide, 16 px in from the edge
                Paint ring = new Paint();
                ring.setColor(Color.GREEN);
                ring.setStyle(Paint.Style.STROKE);
                ring.setStrokeWidth(16);
                new Canvas(image).drawRect(24, 24, 104, 104, ring);
            }
            // Closing the stream before the editor reads the folder leaves each PNG complete on
            // disk.
            try (FileOutputStream out = new FileOutputStream(new File(item, file[0]))) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        RecyclerView list = editor.findViewById(R.id.recycle_peta_data);
        editor.findViewById(R.id.add_sticker).performClick();
        AppRun.until(() -> list.getChildCount() == 2);

        row(list, 0).findViewById(R.id.previewImage).performClick();
        // An item already on disk yields the same sticker-then-frame widths as a downloaded one.
        assertEquals(Arrays.asList(64, 128), widths(editor.imgcontainer));
        assertEquals(128, ((BitmapDrawable) editor.temp.getDrawable()).getBitmap().getWidth());

        editor.findViewById(R.id.add_color).performClick();
        RecyclerView swatches = editor.findViewById(R.id.sub_Cat_recyclerView1);
        assertTrue(swatches.isShown());
        int swatch = tapSwatch(swatches);
        // Tapping a swatch adds a third sticker, a capture as wide as the screenshot view, and
        // tints temp with SRC_IN in the swatch colour.
        AppRun.until(() -> AppRun.stickers(editor.imgcontainer).size() == 3);
        assertEquals(new PorterDuffColorFilter(swatch, PorterDuff.Mode.SRC_IN), editor.temp.getColorFilter());
        View screenshot = editor.findViewById(R.id.screenshot);
        assertEquals(screenshot.getWidth(), (int) widths(editor.imgcontainer).get(2));
        // the tinted capture lies over the frame: the middle of each side of its ring shows the swatch
        Bitmap shot = Bitmap.createBitmap(editor.imgcontainer.getWidth(), editor.imgcontainer.getHeight(), Bitmap.Config.ARGB_8888);
        editor.imgcontainer.draw(new Canvas(shot));
        // Sticker 1 is the frame; its corners map points given as fractions of its own sides into
        // view pixels.
        float[] c = corners(AppRun.stickers(editor.imgcontainer).get(1));
        // The stroke is centred on the rectangle edges at 24 and 104 px of 128, that is 0.1875 and
        // 0.8125, so each pair picks the middle of one ring side: (0.1875, 0.5) is 24 px in from
        // the left, halfway down.
        for (float[] uv : new float[][]{{0.1875f, 0.5f}, {0.8125f, 0.5f}, {0.5f, 0.1875f}, {0.5f, 0.8125f}}) {
            // Point = top-left + u·(top-right − top-left) + v·(bottom-left − top-left), using
            // pairs 0–1, 2–3 and 6–7, which holds for a moved, scaled or rotated frame.
            float x = c[0] + uv[0] * (c[2] - c[0]) + uv[1] * (c[6] - c[0]);
            float y = c[1] + uv[0] * (c[3] - c[1]) + uv[1] * (c[7] - c[1]);
            // Hex strings make a failing pixel readable; the pixel must equal the swatch colour
            // exactly.
            assertEquals(Integer.toHexString(swatch), Integer.toHexString(shot.getPixel((int) x, (int) y)));
        }

        editor.findViewById(R.id.color_picker1).performClick();
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = findPicker(wheel.getWindow().getDecorView());
        AppRun.until(() -> picker.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A press at (2, 2) near the top-left; the selected colour is read back instead of
        // predicted.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        int picked = picker.getSelectedColor();
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the wheel adds a fourth sticker and retints temp with the picked colour.
        AppRun.until(() -> AppRun.stickers(editor.imgcontainer).size() == 4);
        assertEquals(new PorterDuffColorFilter(picked, PorterDuff.Mode.SRC_IN), editor.temp.getColorFilter());
    }

    /** A sticker's corners in the view: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    private static float[] corners(Sticker sticker) throws Exception {
        // getDeclaredMethod finds corners whatever its access, and setAccessible lets the test
        // call it.
        Method method = Sticker.class.getDeclaredMethod("corners");
        method.setAccessible(true);
        return (float[]) method.invoke(sticker);
    }

    /**
     * Searches depth first, children in index order, returning the first ColorPickerView found or
     * null if none.
     */
    private static ColorPickerView findPicker(View v) {
        if (v instanceof ColorPickerView) {
            return (ColorPickerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void textColourTabAfterColourTabColoursTheText() throws Exception {
        Sticker_with_color editor = open("Wedding");
        editor.findViewById(R.id.add_text).performClick();
        TextSticker text = (TextSticker) AppRun.stickers(editor.imgcontainer).get(0);
        editor.findViewById(R.id.add_color).performClick();

        // The text-colour tab uses its own swatch list, sub_Cat_recyclerView, apart from the frame
        // swatches in sub_Cat_recyclerView1.
        editor.findViewById(R.id.btn_txt_Color).performClick();
        RecyclerView swatches = editor.findViewById(R.id.sub_Cat_recyclerView);
        int swatch = tapSwatch(swatches);

        AppRun.until(() -> text.getColor() == swatch);
        // A text swatch only colours the text: no capture sticker is added and temp keeps no
        // filter.
        assertEquals(1, AppRun.stickers(editor.imgcontainer).size());
        assertNull(editor.temp.getColorFilter());
    }

    @Test
    public void nextSavesTheEditAndOpensGeneral() throws Exception {
        Sticker_with_color editor = open("Engagment");
        editor.findViewById(R.id.add_text).performClick();

        editor.findViewById(R.id.btn_next).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next call can still take it.
        AppRun.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(General_activity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(next.getStringExtra("imagePath"));
        // The saved picture has the container's width, and the crop path goes on unchanged as
        // "origanl_bitmap".
        assertEquals(editor.imgcontainer.getWidth(), saved.getWidth());
        assertEquals(editor.imgpath, next.getStringExtra("origanl_bitmap"));
    }

    @Test
    public void fontScanLeavesTheShownList() throws Exception {
        EffactScreenTest.fontScanLeavesTheShownList(open("Wedding"));
    }

    @Test
    public void dotlessFilesLeaveTheFontsListed() throws Exception {
        EffactScreenTest.dotlessFilesLeaveTheFontsListed(open("Wedding"));
    }

    @Test
    public void touchedTextKeepsItsFont() throws Exception {
        EffactScreenTest.touchedTextKeepsItsFont(open("Wedding"));
    }

    @Test
    public void onlyTheLastTabsItemsAreShown() throws Exception {
        Sticker_with_color editor = open("Wedding");
        RecyclerView list = editor.findViewById(R.id.recycle_peta_data);
        // The predicate holds only when the list shows the special tab's items, the second of the
        // two taps.
        EffactScreenTest.onlyTheSecondTapsListIsShown(list, editor.findViewById(R.id.add_sticker), editor.findViewById(R.id.add_spacial_sticker),
                () -> items(list).equals("[pack39_1, pack39_2]"));
    }
}
