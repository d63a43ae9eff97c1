package com.telretia.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.telretia.sticker.mystickerlib.Sticker;
import com.telretia.sticker.mystickerlib.StickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the main looper (and its clock) while the app's real background work
 * (HTTP to the replacement server, AsyncTasks, timers) finishes, and records what a screen shows.
 */
final class AppRun {
    private AppRun() {
    }

    /** Idles the main looper in 100 ms steps of its clock until done holds, for up to 20 s of real time. */
    static void until(BooleanSupplier done) {
        // The 20 s limit is wall-clock time, because background threads run in real time. The
        // looper's own clock moves separately, by 100 ms per pass.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Moves the paused looper's clock forward and runs whatever falls due, so posted
            // callbacks and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // Gives the real background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }

    /**
     * Hands a screen's list handler a failed request, then an answer without its list: each time
     * the loader is hidden, the message is shown and no list is attached.
     */
    static void failedListAnswersSay(String message, AsyncHttpResponseHandler handler, View loader, RecyclerView list) {
        // The first pass takes the failure path; the second is a 200 whose body "{}" has no list.
        for (boolean failed : new boolean[]{true, false}) {
            // Made visible on each pass, so the GONE check shows this call hid it.
            loader.setVisibility(View.VISIBLE);
            // Reset so the latest toast comes from this call.
            ShadowToast.reset();
            if (failed) {
                handler.onFailure(500, null, null, new IOException("server error"));
            } else {
                handler.onSuccess(200, null, "{}".getBytes());
            }
            assertEquals(View.GONE, loader.getVisibility());
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            assertNull(list.getAdapter());
        }
    }

    /** Starts Zip_Copy_Service as the first start does and waits until its thread has unpacked the packs. */
    static void builtInPacks() {
        Zip_Copy_Service service = Robolectric.buildService(Zip_Copy_Service.class).create().get();
        until(shadowOf(service)::isStoppedBySelf);
    }

    /**
     * The Intent sub_cat_activity (opened for the occasion which) sends to the editor of tile once the
     * crop screen answers with a real 400 x 500 PNG (crop.png in external storage, its "CropImg").
     */
    static Intent editorIntent(String which, int tile) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Bitmap crop = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        // Any solid colour will do: it only needs to be a valid, non-empty PNG.
        crop.eraseColor(Color.rgb(90, 160, 220));
        File file = new File(Environment.getExternalStorageDirectory(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            crop.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sub_cat_activity tiles = Robolectric.buildActivity(sub_cat_activity.class,
                new Intent().putExtra("WHICH", which)).setup().get();
        tiles.findViewById(tile).performClick();
        // Consumed so the next call returns the editor's Intent.
        shadowOf(tiles).getNextStartedActivity(); // the gallery pick, whose answer opens the crop screen
        // Gives the crop screen's answer directly, so neither the gallery nor the crop screen
        // runs.
        tiles.onActivityResult(tiles.CROP_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("result_path", file.getAbsolutePath()));
        return shadowOf(tiles).getNextStartedActivity();
    }

    /** The stickers of a StickerView in the order added (its own list: the view has no getter). */
    @SuppressWarnings("unchecked")
    static List<Sticker> stickers(StickerView view) {
        try {
            // Found by name at run time, so renaming the field breaks this only when the test
            // runs. The list returned is the view's own.
            Field field = StickerView.class.getDeclaredField("stickers");
            field.setAccessible(true);
            return (List<Sticker>) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A sticker's box width in px (package-private in the sticker layer). */
    static int width(Sticker sticker) {
        try {
            Method method = Sticker.class.getDeclaredMethod("getWidth");
            method.setAccessible(true);
            // Found on the abstract declaration; invoke still runs the subclass's override.
            return (int) method.invoke(sticker);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's part: its active network reports internet (Connection_Detect asks for that). */
    static void online() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication()
                .getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The device's part: it reports OpenGL ES 2, so General_activity can make its GPUImage. */
    static void glEs2() {
        android.content.pm.ConfigurationInfo info = new android.content.pm.ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 is ES 2.0.
        info.reqGlEsVersion = 0x20000;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class))
                .setDeviceConfigurationInfo(info);
    }

    /**
     * Lets FileProvider map this test's storage: it keeps its roots in a static cache, which
     * Robolectric does not reset, so later tests would still get the first test's external dir.
     */
    static void freshFileProvider() {
        try {
            Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible TextViews under v, in layout order. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view hides its whole subtree, so it is skipped before its children are visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Each text is followed by " | "; trim then drops only the final space.
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Saves a PNG of the activity's window as target/screens/name.png and prints what it shows. */
    static void capture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Falls back to 480 x 800 when the window has not been laid out, since createBitmap
        // rejects a size of 0.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen " + name + "] " + activity.getClass().getSimpleName() + ": " + texts(root));
    }
}
