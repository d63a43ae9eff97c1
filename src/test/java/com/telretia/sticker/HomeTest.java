/*
 * Robolectric tests that drive MainActivity and the screens it starts by clicking its views, then
 * check the started activity, service, dialog or toast that the shadows recorded. Each test builds
 * its own home through home(). The rating tests share ratingDialog and tapStar to get a laid-out
 * dialog and choose a star count, and rated() reads back the AppPreference flag that the dialog's
 * submit writes. Tests for the already-rated path set that flag before home is built, because back
 * checks it when pressed. The last test follows Zip_Copy_Service from its start on a first launch
 * to the copied pack files and the copy flag that keeps a second launch from starting it again.
 */
package com.telretia.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.TimerTask;

/**
 * The home screen's jobs: the slider, its links (menu, privacy policy, store pages), the rating
 * dialog on back, the exit page, and the first start's copy of the built-in packs.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Robolectric gives each test a fresh application, so AppPreference flags read through it
     * start unset in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and visible, so the views are attached and clickable.
     * Each call returns a new instance.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Removes the intent it returns from the shadow's queue, so successive calls walk through the
     * starts in order. It returns null once the queue is empty.
     */
    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sliderAdvancesOnItsTimerUntilHomeIsDestroyed() {
        // The controller is kept rather than only the activity, because the test needs it to
        // destroy home later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = home.get().findViewById(R.id.v_flip);
        assertEquals(5, pager.getAdapter().getCount());
        // No swipe is made, so only the activity's timer can move the pager from page 0 to page 1.
        AppRun.until(() -> pager.getCurrentItem() == 1);

        // After destroy, home.get() still returns the same instance, so its timer field can be
        // probed for cancellation.
        home.destroy();
        // a cancelled Timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> home.get().timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void startOpensOccasionMenu() {
        MainActivity home = home();
        home.findViewById(R.id.pluslogo).performClick();
        Intent menu = next(home);
        assertEquals(Main_menu_Activity.class.getName(), menu.getComponent().getClassName());
        // The menu is built from the recorded intent, which checks both the target class and that
        // the menu shows its first occasion card.
        Main_menu_Activity opened = Robolectric.buildActivity(Main_menu_Activity.class, menu).setup().get();
        assertTrue(opened.findViewById(R.id.c1).isShown());
    }

    @Test
    public void privacyPolicyLoadsPolicyAndBackReturnsHome() {
        MainActivity home = home();
        home.findViewById(R.id.pp).performClick();
        Intent open = next(home);
        assertEquals(privacy_policy.class.getName(), open.getComponent().getClassName());
        privacy_policy policy = Robolectric.buildActivity(privacy_policy.class, open).setup().get();
        WebView web = policy.findViewById(R.id.webView);
        assertEquals("https://apps-policy.example/home", shadowOf(web).getLastLoadedUrl());

        // Back on the policy screen does two things: it finishes the screen and it starts home
        // again as a new activity.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        assertEquals(MainActivity.class.getName(), next(policy).getComponent().getClassName());
    }

    @Test
    public void rateAndDeveloperLinksOpenStorePages() {
        MainActivity home = home();
        home.findViewById(R.id.rate).performClick();
        Intent rate = next(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telretia.sticker", rate.getDataString());
        // The rate intent has already been consumed by next, so the next call returns the
        // developer link's intent.
        home.findViewById(R.id.ads).performClick();
        Intent dev = next(home);
        assertEquals(Intent.ACTION_VIEW, dev.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Dev+Team", dev.getDataString());
    }

    // ---- Back on home: the rating dialog ----

    /** Presses back on a fresh home and returns the rating dialog it shows, laid out. */
    private Dialog ratingDialog(MainActivity home) {
        // On a fresh home the rated flag is unset, so back shows the rating dialog instead of
        // leaving.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // tapStar works out touch points from the bar's size, so the bar must be laid out with a
        // width above zero before it is used.
        AppRun.until(() -> dialog.findViewById(R.id.ratingbar).getWidth() > 0);
        return dialog;
    }

    /** Taps the n-th star (1-based) of the rating bar, at the centre of its cell. */
    private static void tapStar(ScaleRatingBar bar, int n) {
        // The cells are square, with a side equal to the smaller of width/5 and the height, and
        // the five cells are centred. For example, width 500 and height 60 give cell 60. The stars
        // take 300 px, the left margin is (500 - 300) / 2 = 100, star 4 is at x = 100 + 60 * 3.5 =
        // 310, and y = 30.
        float cell = Math.min((float) bar.getWidth() / 5, bar.getHeight());
        float x = (bar.getWidth() - cell * 5) / 2 + cell * (n - 0.5f), y = bar.getHeight() / 2f;
        // A down and an up at the same point, with the same down time and 50 ms apart, make a
        // single tap that the rating bar turns into a rating.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private boolean rated() {
        return new AppPreference(app).getAlreadyRateApp();
    }

    /**
     * Every way to the exit page, from the dialog's cancel or from back once rated, must start
     * Our_store_act with check set to "last_screen" and this exact message.
     */
    private static void assertExitPage(Intent intent) {
        assertEquals(Our_store_act.class.getName(), intent.getComponent().getClassName());
        assertEquals("last_screen", intent.getStringExtra("check"));
        assertEquals("Press agian to exit!", intent.getStringExtra("msg"));
    }

    @Test
    public void ratingFeedbackSendsEmail() {
        MainActivity home = home();
        Dialog dialog = ratingDialog(home);
        // Feedback closes the dialog and starts a mailto intent whose subject ends with the app
        // name resource.
        dialog.findViewById(R.id.btn_feedback).performClick();
        assertFalse(dialog.isShowing());
        Intent mail = next(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Feedback: " + home.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void ratingAboveThreeStarsOpensStorePage() {
        MainActivity home = home();
        Dialog dialog = ratingDialog(home);
        ScaleRatingBar bar = dialog.findViewById(R.id.ratingbar);
        // Four stars is above three, which takes the submit through the store branch.
        tapStar(bar, 4);
        assertEquals(4f, bar.getRating(), 0f);
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertTrue(rated());
        assertFalse(dialog.isShowing());
        Intent store = next(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.telretia.sticker", store.getDataString());
        // Two starts are recorded in order: first the store intent, then home again.
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void ratingOneToThreeStarsCloses() {
        MainActivity home = home();
        Dialog dialog = ratingDialog(home);
        ScaleRatingBar bar = dialog.findViewById(R.id.ratingbar);
        // Three stars is the top of the closing range. Submit marks the app rated, finishes home
        // and starts nothing.
        tapStar(bar, 3);
        assertEquals(3f, bar.getRating(), 0f);
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertTrue(rated());
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
        assertNull(next(home));
    }

    @Test
    public void ratingWithoutStarsAsksToRate() {
        MainActivity home = home();
        Dialog dialog = ratingDialog(home);
        // No star was tapped, so the rating is still zero. Submit only shows a toast, leaving the
        // dialog open, home running and the flag unset.
        dialog.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please Rate App...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertFalse(rated());
    }

    @Test
    public void ratingCancelOpensExitPage() {
        MainActivity home = home();
        Dialog dialog = ratingDialog(home);
        // Cancel closes the dialog without marking the app rated, yet it still leads to the exit
        // page.
        dialog.findViewById(R.id.btncancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rated());
        assertExitPage(next(home));
    }

    @Test
    public void backWhenRatedGoesStraightToExitPage() {
        // The flag is set before home is built, so the back press below skips the dialog.
        new AppPreference(app).setAlreadyRateApp(true);
        MainActivity home = home();
        home.onBackPressed();
        // A null latest dialog means no dialog was created at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertExitPage(next(home));
    }

    // ---- The exit page ----

    @Test
    public void exitPageListsMoreAppsAndBackExits() {
        new AppPreference(app).setAlreadyRateApp(true);
        MainActivity home = home();
        home.onBackPressed();
        AppRun.online();
        // The exit page is built from the intent home recorded, so it gets the same extras a real
        // back press gives it.
        Our_store_act exit = Robolectric.buildActivity(Our_store_act.class, next(home)).setup().get();
        // The exit page shows its message as a toast as soon as it starts.
        assertEquals("Press agian to exit!", ShadowToast.getTextOfLatestToast());

        RecyclerView list = exit.findViewById(R.id.recycle_data);
        // The list is filled asynchronously, so the check waits for an adapter and for two row
        // views before reading them.
        AppRun.until(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(View.GONE, exit.findViewById(R.id.loader).getVisibility());
        assertEquals("Photo Frames | Text On Photo |", AppRun.texts(list));
        // The second row is the second listed app, and tapping it opens that app's market details
        // page.
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.textonphoto", next(exit).getDataString());

        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }

    /** A failed request, or an answer without the app list, hides the loader and says so. */
    @Test
    public void exitPageShowsAMessageWhenItsListFails() {
        // The page is built directly with the extras home would pass, so no home or back press is
        // needed.
        Our_store_act exit = Robolectric.buildActivity(Our_store_act.class,
                new Intent().putExtra("check", "last_screen").putExtra("msg", "Press agian to exit!")).setup().get();
        // response_handle is an inner class, so the instance is made through exit. Its callbacks
        // then act on this page's loader and list.
        AppRun.failedListAnswersSay("Could not load the apps, please try again", exit.new response_handle(),
                exit.findViewById(R.id.loader), exit.findViewById(R.id.recycle_data));
    }

    // ---- First start: the built-in packs ----

    @Test
    public void firstStartUnpacksBuiltInPacksOnce() {
        home();
        // On a fresh application the files-copied flag is unset, so building home starts the copy
        // service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(Zip_Copy_Service.class.getName(), start.getComponent().getClassName());
        // The copy runs off the main thread: while this thread holds the assets, create() returns
        // and nothing is copied yet.
        AssetManager assets = app.getAssets();
        Zip_Copy_Service service;
        synchronized (assets) {
            // startCommand(0, 1) passes flags 0 and start id 1. The flag is still false inside the
            // block, which shows that create and start returned before any copy finished.
            service = Robolectric.buildService(Zip_Copy_Service.class, start).create().startCommand(0, 1).get();
            assertFalse(new AppPreference(app).getIsFilesCopy());
        }
        // Leaving the synchronized block lets the copy go ahead. The service ends by stopping
        // itself, and the shadow records that stop.
        AppRun.until(shadowOf(service)::isStoppedBySelf);

        // The packs are copied under the store folder on the download path, and the list samples
        // one file from each pack, including a filter file.
        String store = Constant_class.getSDCardDownloadPath() + Constant_class.Store;
        for (String pack : new String[]{"Typography/Typography1/sticker1.png", "Stickers/Stickers1/sticker3.png",
                "Stickers/Stickers2/sticker1.png", "Smileys/Smileys1/sticker1.png", "Filters/Warm/warm.acv"}) {
            assertTrue(pack, new File(store, pack).isFile());
        }
        assertTrue(new AppPreference(app).getIsFilesCopy());

        // A second home, built with the flag now true, starts no service.
        home();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
