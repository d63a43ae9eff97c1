/*
 * Robolectric tests for Crop_New_Activity, started with the extras sub_cat_activity passes. open()
 * writes a 300x200 JPEG that is red on its left half and blue on its right, then waits until the
 * crop view holds a bitmap. Because the two halves differ, sampling pixels near the edges shows
 * how the image was turned or mirrored. Ratio tabs are checked through the crop rectangle and
 * through which single border view is visible. Other tests follow the gallery pick result, the
 * crop saved on Done, the screen opened without extras, and Utils_image given a file that is not a
 * picture.
 */
package com.telretia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The crop screen as sub_cat_activity opens it: the picked photo in the crop view, ratio tabs,
 * rotate, flip, another photo from the gallery, and done returning the saved crop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    /**
     * The highlight borders; shownBorder requires that at most one of them is visible at a time.
     */
    private static final int[] BORDERS = {R.id.border1, R.id.border2, R.id.border3, R.id.border4, R.id.border44,
            R.id.border5, R.id.border55, R.id.border6, R.id.border7, R.id.border8, R.id.border9, R.id.border10,
            R.id.border11, R.id.border12, R.id.border13, R.id.border14};

    /**
     * Set by open() or by a test that builds the activity itself, and read by shownBorder.
     */
    private Crop_New_Activity crop;
    private CropImageView view;

    /** A photo file of the given size: red on its left half, blue on its right half. */
    private static File photo(String name, int width, int height) throws Exception {
        // Red fills the whole bitmap, then blue covers x from width/2 to width; at width 300 that
        // is x 150 to 300. Saving as JPEG at quality 95 shifts the colours slightly, so red() and
        // blue() test against thresholds rather than exact values.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(width / 2f, 0, width, height, blue);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Opens the crop screen with sub_cat_activity's extras on a 300x200 photo and waits for Glide to show it. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop_New_Activity.class);
        // The picture travels as an absolute file path in the same extras sub_cat_activity sends.
        intent.putExtra("picturePath", photo("photo.jpg", 300, 200).getAbsolutePath());
        intent.putExtra("Insta", "No");
        intent.putExtra("imagelaine", "noid");
        crop = Robolectric.buildActivity(Crop_New_Activity.class, intent).setup().get();
        view = crop.findViewById(R.id.cropImageView);
        // The picture loads asynchronously, so the test polls until the crop view has a bitmap.
        AppRun.until(() -> view.getImageBitmap() != null);
    }

    private static boolean red(int pixel) {
        // The 180/80 thresholds leave room for JPEG and scaling shifts while still telling red
        // from blue.
        return Color.red(pixel) > 180 && Color.blue(pixel) < 80;
    }

    private static boolean blue(int pixel) {
        return Color.blue(pixel) > 180 && Color.red(pixel) < 80;
    }

    /**
     * Returns the id of the visible border, or 0 when none is visible; a second visible border
     * fails the assert, because shown is no longer 0 by then.
     */
    private int shownBorder() {
        int shown = 0;
        for (int border : BORDERS) {
            if (crop.findViewById(border).getVisibility() == View.VISIBLE) {
                assertEquals("one border highlighted", 0, shown);
                shown = border;
            }
        }
        return shown;
    }

    @Test
    public void photoShowsInTheCropViewWithTheFreeTabHighlighted() throws Exception {
        open();
        Bitmap shown = view.getImageBitmap();
        // 300/200 = 1.5; the view may scale the bitmap but must keep its ratio within 0.02.
        assertEquals(1.5, (double) shown.getWidth() / shown.getHeight(), 0.02);
        // Pixels are sampled a few pixels in from each side edge, inside the red and blue halves.
        assertTrue(red(shown.getPixel(2, shown.getHeight() / 2)));
        assertTrue(blue(shown.getPixel(shown.getWidth() - 3, shown.getHeight() / 2)));
        assertEquals(R.id.border1, shownBorder());
    }

    @Test
    public void ratioTabSetsTheFrameRatioAndHighlightsItsBorder() throws Exception {
        open();
        crop.findViewById(R.id.l3).performClick();
        RectF frame = view.getActualCropRect();
        // Tab l3 gives a square frame: width and height agree within one pixel.
        assertEquals(frame.height(), frame.width(), 1);
        assertEquals(R.id.border3, shownBorder());

        crop.findViewById(R.id.l4).performClick();
        frame = view.getActualCropRect();
        // Tab l4 gives 16:9, about 1.778, within 0.02.
        assertEquals(16 / 9f, frame.width() / frame.height(), 0.02);
        assertEquals(R.id.border4, shownBorder());
    }

    @Test
    public void rotateButtonsTurnTheImageLeftAndRight() throws Exception {
        open();
        // The sizes are taken before rotating because each quarter turn swaps width and height.
        int width = view.getImageBitmap().getWidth(), height = view.getImageBitmap().getHeight();

        // Turned left, the right (blue) half comes to the top.
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap left = view.getImageBitmap();
        assertEquals(height, left.getWidth());
        assertEquals(width, left.getHeight());
        assertTrue(blue(left.getPixel(left.getWidth() / 2, 2)));
        assertTrue(red(left.getPixel(left.getWidth() / 2, left.getHeight() - 3)));

        // Turned right twice from there, the left (red) half is at the top.
        crop.findViewById(R.id.buttonRotateRight).performClick();
        crop.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap right = view.getImageBitmap();
        assertEquals(height, right.getWidth());
        assertTrue(red(right.getPixel(right.getWidth() / 2, 2)));
        assertTrue(blue(right.getPixel(right.getWidth() / 2, right.getHeight() - 3)));
    }

    @Test
    public void flipMirrorsTheImage() throws Exception {
        open();
        crop.findViewById(R.id.flip_rotate).performClick();
        Bitmap flipped = view.getImageBitmap();
        // A horizontal mirror swaps the halves, so blue moves to the left edge and red to the
        // right.
        assertTrue(blue(flipped.getPixel(2, flipped.getHeight() / 2)));
        assertTrue(red(flipped.getPixel(flipped.getWidth() - 3, flipped.getHeight() / 2)));
    }

    @Test
    public void anotherPhotoFromTheGalleryReplacesTheImage() throws Exception {
        open();
        crop.findViewById(R.id.buttonPickImage).performClick();
        IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The crop screen asks for the gallery pick with request code 10.
        assertEquals(10, pick.requestCode);

        Bitmap before = view.getImageBitmap();
        Uri picked = Uri.fromFile(photo("other.jpg", 90, 250));
        // The shadow delivers this result to the activity's onActivityResult, as a real gallery
        // pick would.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Robolectric's MediaStore answers getBitmap with its own blank image, whatever the file holds,
        // so the crop view must now show what MediaStore gives for the picked Uri.
        Bitmap picture = MediaStore.Images.Media.getBitmap(crop.getContentResolver(), picked);
        // Checking that the MediaStore image differs from the first picture makes the sameAs below
        // prove the view really changed.
        assertFalse(picture.sameAs(before));
        assertTrue(picture.sameAs(view.getImageBitmap()));
    }

    @Test
    public void doneReturnsTheSavedCropAfterTheAdsFail() throws Exception {
        open();
        // A square frame is chosen first so the saved file's size can be checked against the crop
        // rectangle.
        crop.findViewById(R.id.l3).performClick();
        RectF frame = view.getActualCropRect();
        crop.findViewById(R.id.buttonDone).performClick();
        // Done finishes the activity only after more work, so the test polls isFinishing instead
        // of checking at once.
        AppRun.until(crop::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("result_path");
        Bitmap saved;
        // BitmapFactory.decodeFile cannot close its file under Robolectric on Java 17 (java.io is not open to it).
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(path, saved);
        // The saved bitmap's size equals the crop rectangle rounded to whole pixels; for example
        // 199.6 becomes 200.
        assertEquals(Math.round(frame.width()), saved.getWidth());
        assertEquals(Math.round(frame.height()), saved.getHeight());
    }

    /** Opened with no extras there is no picture: the screen still opens, and Done says it cannot save. */
    @Test
    public void withoutAPictureTheScreenOpensAndDoneSaysItCannotSave() {
        // No intent at all, so no picturePath extra is present.
        crop = Robolectric.buildActivity(Crop_New_Activity.class).setup().get();
        assertEquals(R.id.border1, shownBorder());
        crop.findViewById(R.id.buttonDone).performClick();
        assertEquals("Could not save the image, please try again", ShadowToast.getTextOfLatestToast());
        // After the failed save the screen stays open and sets no result.
        assertFalse(crop.isFinishing());
    }

    @Test
    public void aFileThatIsNotAPictureGivesNoCompressedBitmap() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not a picture".getBytes());
        // getCompressedBitmap returns null when the file cannot be decoded, rather than throwing.
        assertNull(Utils_image.getInstant().getCompressedBitmap(text.getPath()));
    }
}
