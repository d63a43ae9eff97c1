/*
 * Each test drives Store_act, and for two of them General_activity, under Robolectric with native
 * graphics, starting from the online state that setUp sets. The catalogue folder on disk is the
 * source of what the store should list, and the expected names are taken from it in sorted order.
 * The editor tests capture the intent the editor would start and pause the editor. They then run
 * the store from that intent and resume the editor, so the editor can show the new item. The
 * failure tests skip the store's normal path: the list handler is fed answers directly, and
 * Download_Stickers runs on its own with a listener that records the order of its callbacks.
 */
package com.telretia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The download store Store_act: each category the app opens it with lists the replacement
 * server's items; a new item downloads and unzips into its folder, "Finish" closes the store, and
 * back in the photo editor the new pack or font is listed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

    /**
     * The application context is used for every intent and for saving the editor's photo. It is
     * reset before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts online. The list-failure test drops the network itself afterwards.
        AppRun.online();
    }

    private static Store_act store(Intent intent) {
        // setup() takes the activity through create, start and resume. The progress layout turning
        // GONE then marks the end of the list request, whether it loaded or failed.
        Store_act store = Robolectric.buildActivity(Store_act.class, intent).setup().get();
        View progress = store.findViewById(R.id.ProgressLay);
        AppRun.until(() -> progress.getVisibility() == View.GONE);
        return store;
    }

    /** The item names of a category in the server's catalogue. */
    private static List<String> catalogue(int catId) {
        // list() gives null when the folder is missing, which fails on sort. Sorting makes the
        // expected order alphabetical, which must match the store's row order: item names b and a
        // give the rows a, then b.
        String[] names = new File("stubs/catalogue/store/" + catId).list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /** The photo editor as the sticker editors open it (the device reports OpenGL ES 2 for GPUImage). */
    private ActivityController<General_activity> editor() throws Exception {
        // This comes before the activity is built, because the editor checks the OpenGL ES version
        // when it creates its GPUImage view.
        AppRun.glEs2();
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // The one saved path feeds both extras. "origanl_bitmap" is the key as the editor reads
        // it.
        String path = Constant_class.saveToInternalStorage(photo, app);
        Intent intent = new Intent(app, General_activity.class);
        intent.putExtra("imagePath", path);
        intent.putExtra("origanl_bitmap", path);
        ActivityController<General_activity> editor = Robolectric.buildActivity(General_activity.class, intent).setup();
        // The editor shows a loading dialog on open, and the test goes on only once the latest
        // dialog has closed.
        AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return editor;
    }

    private static View row(RecyclerView list, int position, int viewId) {
        // findViewHolderForAdapterPosition gives null until the row is laid out, so the wait comes
        // before the lookup.
        AppRun.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Taps the first item, waits for the download dialog to read "Finish" and taps it. */
    private static void downloadFirst(Store_act store) {
        row(store.findViewById(R.id.recyclerView), 0, R.id.previewImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView button = dialog.findViewById(R.id.btnDownload);
        // The button reads "Finish" once the download and unzip are done. Tapping it must close
        // the store, which isFinishing confirms.
        AppRun.until(() -> button.getText().toString().equals("Finish"));
        button.performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void eachCategoryListsTheServersItems() {
        int[] categories = {Constant_class.FONT_NEW_CAT_ID, Constant_class.FONT_STYLE_CAT_ID, Constant_class.FILTER_CAT_ID,
                Constant_class.TYPOGRAPHY_STICKERS, Constant_class.SMILEY_CAT_ID, Constant_class.PATTERN_CAT_ID};
        for (int catId : categories) {
            // A fresh store is built per category from the "cat_id" extra alone.
            Store_act store = store(new Intent(app, Store_act.class).putExtra("cat_id", catId));
            List<String> expected = new ArrayList<>();
            for (String name : catalogue(catId)) {
                // Each expected preview is admin/store/<catId>/<name>/preview.png on the store
                // host, so category 105 with item x gives .../store/105/x/preview.png.
                expected.add("http://store.example/admin/store/" + catId + "/" + name + "/preview.png");
            }
            assertEquals("cat " + catId, expected, store.previewPath);
            RecyclerView grid = store.findViewById(R.id.recyclerView);
            for (int i = 0; i < expected.size(); i++) {
                ImageView preview = (ImageView) row(grid, i, R.id.previewImage);
                // tr_lay is reached through the preview's parent, so it must be a sibling of the
                // preview in the same row.
                assertEquals(View.VISIBLE, ((View) preview.getParent()).findViewById(R.id.tr_lay).getVisibility());
                // The preview counts as loaded only once its drawable is a BitmapDrawable.
                AppRun.until(() -> preview.getDrawable() instanceof BitmapDrawable);
            }
        }
    }

    @Test
    public void downloadedPackIsUnpackedAndListedBackInTheEditor() throws Exception {
        ActivityController<General_activity> editor = editor();
        General_activity a = editor.get();
        // Sticker group, then Sticker, then more: this is the path in the editor that starts the
        // pattern store. getNextStartedActivity takes its intent without running it.
        a.findViewById(R.id.LL_Sticker_group).performClick();
        a.findViewById(R.id.LL_Sticker).performClick();
        a.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Pausing here lets resume() below play the return from the store.
        editor.pause();

        downloadFirst(store(intent));
        // Row 0 is the first sorted catalogue name, so this is the item downloadFirst fetched.
        String item = catalogue(Constant_class.PATTERN_CAT_ID).get(0);
        File folder = new File(Constant_class.getSDCardDownloadPath() + Constant_class.PATTERN_CAT_ID + "/" + item);
        List<String> files = Arrays.asList(folder.list());
        // The literal 105 in these paths must be the same category as PATTERN_CAT_ID. containsAll
        // allows extra files in the unpacked folder.
        assertTrue(files.toString(), files.containsAll(Arrays.asList(new File("stubs/catalogue/store/105/" + item).list())));
        // the zip came over https (the replacement server logs each request with its scheme)
        String log = new String(Files.readAllBytes(Paths.get("target/stub-server/server.log")));
        assertTrue(log.contains("GET https://store.example/admin/store/105/" + item + ".zip -> 200"));

        // A second store from the same intent. Row 0 is now already on disk, so a toast replaces
        // the download dialog.
        Store_act again = store(intent);
        row(again.findViewById(R.id.recyclerView), 0, R.id.previewImage).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());

        editor.resume();
        RecyclerView packs = a.findViewById(R.id.light_main_rView);
        String preview = new File(folder, "preview.png").getAbsolutePath();
        // The pack is listed once the sticker adapter's downloaded list holds the absolute path of
        // the new folder's preview.png.
        AppRun.until(() -> packs.getAdapter() != null && ((Genral_Sticker_Adp) packs.getAdapter()).downloaded.contains(preview));
    }

    @Test
    public void downloadedFontIsListedBackInTheEditor() throws Exception {
        ActivityController<General_activity> editor = editor();
        General_activity a = editor.get();
        a.findViewById(R.id.LL_Text).performClick();
        a.findViewById(R.id.btn_textStyle).performClick();
        // Text, then text style, then store11 opens the font store.
        a.findViewById(R.id.store11).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        editor.pause();

        downloadFirst(store(intent));

        editor.resume();
        RecyclerView styles = a.findViewById(R.id.sub_Cat_recyclerView);
        // The test expects exactly 9 style entries once the new font is present, and the new font
        // is the last of them.
        AppRun.until(() -> styles.getAdapter() != null && styles.getAdapter().getItemCount() == 9);
        tapLast(styles);
        // The chosen font's path must lie under the download folder for FONT_STYLE_CAT_ID.
        assertTrue(Constant_class.g_fontName, Constant_class.g_fontName.startsWith(
                Constant_class.getSDCardDownloadPath() + Constant_class.FONT_STYLE_CAT_ID + "/"));
    }

    /** A failed list request, or an answer without the item list, hides the progress and says so. */
    @Test
    public void storeShowsAMessageWhenItsListFails() {
        // offline, the store asks nothing, so only these answers reach it
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Network capabilities with nothing set make the active network look unusable to the
        // store.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        Store_act store = Robolectric.buildActivity(Store_act.class,
                new Intent(app, Store_act.class).putExtra("cat_id", Constant_class.PATTERN_CAT_ID)).setup().get();
        // LightLeakDownload is an inner class, so it is built on this store. It then reports into
        // this store's progress layout and list.
        AppRun.failedListAnswersSay("Could not load the store, please try again", store.new LightLeakDownload(),
                store.findViewById(R.id.ProgressLay), store.findViewById(R.id.recyclerView));
    }

    /**
     * A download that fails (no such zip), or whose unzip fails (a folder stands where a file
     * goes), reports only the failure; a failed download leaves no folder that looks downloaded.
     */
    @Test
    public void failedDownloadReportsOnlyTheFailure() {
        String item = catalogue(Constant_class.PATTERN_CAT_ID).get(0);
        File folder = new File(Constant_class.getSDCardDownloadPath() + Constant_class.PATTERN_CAT_ID + "/" + item);
        String zip = "https://store.example/admin/store/105/" + item + ".zip";
        // This is the first item file that is not a preview. In the second round a directory of
        // this name blocks the unzip.
        String sticker = new File("stubs/catalogue/store/105/" + item).list((d, n) -> !n.startsWith("preview"))[0];
        // The missing zip goes first. The second round's mkdirs creates the folder, so the check
        // that no folder is left only holds before it.
        for (String url : new String[]{zip.replace(".zip", "-missing.zip"), zip}) {
            if (url.equals(zip)) {
                // mkdirs returning true also proves the folder was gone after the failed first
                // round.
                assertTrue(new File(folder, sticker).mkdirs());
            }
            List<String> calls = new ArrayList<>();
            Download_Stickers task = new Download_Stickers(app, url, Constant_class.PATTERN_CAT_ID, item,
                    new Download_Stickers.OnTaskStateListner() {
                        public void onTaskStarted() {
                            calls.add("started");
                        }

                        public void onTaskRunning() {
                            calls.add("running");
                        }

                        public void onTaskCompleted() {
                            calls.add("completed");
                        }

                        public void onTaskFail() {
                            calls.add("fail");
                        }
                    });
            task.execute();
            // Only the state of the task and its fail callback are waited for. The extra second
            // below catches any callback that arrives late.
            AppRun.until(() -> task.getStatus() == AsyncTask.Status.FINISHED && calls.contains("fail"));
            // time for a wrong extraction and its completion to come
            long end = System.currentTimeMillis() + 1000;
            AppRun.until(() -> System.currentTimeMillis() > end);
            // The list must be exactly this sequence: any completed callback, or a repeated one,
            // fails the test.
            assertEquals(url, Arrays.asList("started", "running", "fail"), calls);
            if (!url.equals(zip)) {
                assertFalse(folder.exists());
            }
        }
    }

    private static void tapLast(RecyclerView list) {
        // With an empty adapter this is -1. Scrolling first makes the last row get a view holder
        // for row() to find.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        row(list, last, R.id.cardView).performClick();
    }
}
