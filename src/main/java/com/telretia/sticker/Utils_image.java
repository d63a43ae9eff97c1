/*
 * Shared helper that loads an image file at a bounded size, reached through the instance made on
 * the first getInstant call. getCompressedBitmap reads the file's bounds, works out a target size
 * and lets calculateInSampleSize pick a decode step. It then draws the decoded bitmap to exactly
 * the target size, rotates it by EXIF orientation, re-encodes it as JPEG, and passes the result to
 * scalingBitmap to make both sides even.
 */
package com.telretia.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Utils_image {

    /**
     * Created lazily by getInstant and kept for the process lifetime.
     */
    private static Utils_image mInstant;

    /**
     * Loads a file scaled to fit within 1080 x 1920 keeping aspect ratio, applies EXIF rotation,
     * re-encodes as JPEG 85, then trims odd dimensions. Returns null when the file is not a
     * decodable image or memory runs out.
     */
    public Bitmap getCompressedBitmap(String imagePath) {
        float maxHeight = 1920.0f;
        float maxWidth = 1080.0f;
        float imgRatio;
        float maxRatio;
        int actualHeight, actualWidth;
        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only outWidth and outHeight; bmp is not a usable image here.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath, options);

        actualHeight = options.outHeight;
        actualWidth = options.outWidth;
        imgRatio = (float) actualWidth / (float) actualHeight;
        maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
//      setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      temporary buffer used while decoding
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // A failed decode or an OutOfMemoryError on it both end here with null.
        if (bmp == null) {
            return null;
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            return null;
        }
        // After the full decode, outWidth and outHeight hold the decoded size, so these ratios map
        // it onto the target. If the decoder returns 1500 x 2000 for a 1080 x 1440 target, both
        // ratios are 0.72.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred and then scaled about the centre, so it fills the target
        // exactly whatever size the decoder produced.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2.0f, middleY - bmp.getHeight() / 2.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif;
        try {
            exif = new ExifInterface(imagePath);
            // A missing tag leaves the matrix as identity, so the copy below keeps the
            // orientation; an IOException skips rotation altogether.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG round trip at quality 85 drops any alpha channel.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        byte[] byteArray = out.toByteArray();
        return scalingBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
    }

    /**
     * Makes both sides even by resizing without filtering rather than cropping, so 1081 x 1441
     * becomes 1080 x 1440 and an even-sized bitmap keeps its size.
     */
    public Bitmap scalingBitmap(Bitmap scaledBitmap) {
        int height = scaledBitmap.getHeight();
        int width = scaledBitmap.getWidth();
        if (width % 2 != 0) {
            width = width - 1;
        }
        if (height % 2 != 0) {
            height = height - 1;
        }
        return Bitmap.createScaledBitmap(scaledBitmap, Math.round(width), Math.round(height), false);
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the step until
     * the sampled pixel count is at most twice the requested area. Example: 3000 x 4000 against
     * 1080 x 1440 gives ratios 3 and 3. The image has 12,000,000 pixels, and 12,000,000 / 9 is
     * about 1,333,333, under the cap of 3,110,400, so 3 is returned.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Created on the first call and reused by every later call.
     */
    public static Utils_image getInstant() {
        if (mInstant == null) {
            mInstant = new Utils_image();
        }
        return mInstant;
    }
}
