/*
 * Runs the splash screen through the real start flow with the Screens.Server rule in place and
 * checks where each launch ends. Robolectric does not follow startActivity, so mainControllerAfter
 * takes the intent the splash started and builds MainActivity from it itself. await drives the
 * main looper and real time until a condition holds or about 100 rounds pass. Tests then act on
 * the built activity through tab clicks, an event-bus post, a chat record and a download request,
 * checking the outcome through shadows.
 */
package com.cybebex.bixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cybebex.bixin.app.App;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.im.db.ChatDBManger;
import com.cybebex.bixin.im.module.ChatRecordDB;
import com.cybebex.bixin.im.ui.ChatActivity;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.home.fragment.HomeFragment;
import com.cybebex.bixin.module.home.fragment.SystemMsgFragment;
import com.cybebex.bixin.module.startup.StartUpPageAty;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The start chain (consent, start-up status, main screen) and the main screen's tabs and update check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A JUnit rule, so it is set up before and torn down after each test; the retry test stops it
     * and starts its own server on the same port.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * Each round idles 100 ms of looper clock and sleeps 50 ms for background threads; the
     * assertion fails the test when the condition is still false after 100 rounds, about 10 s of
     * looper clock.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Waits for the splash to open the main screen, and opens it as the system would. */
    private static MainActivity mainAfter(Activity splash) throws InterruptedException {
        return mainControllerAfter(splash).get();
    }

    private static ActivityController<MainActivity> mainControllerAfter(Activity splash) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it polled, since getNextStartedActivity
        // consumes it.
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The splash must finish itself when it hands over to the main screen.
        assertTrue(splash.isFinishing());
        // setup takes the new activity through create, start and resume, as the system would after
        // the splash's start.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /**
     * Fails when more than one fragment is visible at once; null when none is.
     */
    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void firstLaunchAsksConsentThenOpensTheHomeTab() throws Exception {
        // A fresh run has no isShowD preference, so the consent dialog shows and no status exists
        // before agreeing.
        StartUpPageAty splash = Robolectric.setupActivity(StartUpPageAty.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNull(App.getInstance().getStatus());
        consent.findViewById(R.id.agree_agreement_btn).performClick();
        assertTrue(PreferenceHelper.getBoolean("isShowD", false));

        MainActivity main = mainAfter(splash);
        assertNotNull(App.getInstance().getStatus());
        assertTrue(shownTab(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
    }

    @Test
    public void laterLaunchSkipsTheDialogAndGotoHomeBringsTheHomeTabBack() throws Exception {
        PreferenceHelper.putBoolean("isShowD", true);
        StartUpPageAty splash = Robolectric.setupActivity(StartUpPageAty.class);
        // With isShowD already set, the splash shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity main = mainAfter(splash);

        main.findViewById(R.id.main_tab_message).performClick();
        assertTrue(shownTab(main) instanceof SystemMsgFragment);
        LiveEventBus.get("GotoHome").post(0);
        // The event's handling reaches the tab change through main-looper work, so the looper is
        // idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void theMessageBadgeDropsAChatReadFromTheMessageTab() throws Exception {
        PreferenceHelper.putBoolean("isShowD", true);
        Screens.login("13800000000");
        // Stored before the main screen is built, so the badge's first load already sees this
        // record.
        ChatDBManger.getInstance().createChatRecord(new ChatRecordDB("1001_2001", "2001", "静心推拿", "", "在吗", System.currentTimeMillis(), 2));
        ActivityController<MainActivity> main = mainControllerAfter(Robolectric.setupActivity(StartUpPageAty.class));
        TextView badge = main.get().findViewById(R.id.main_message_badge);
        assertEquals("2", badge.getText().toString());

        main.get().findViewById(R.id.main_tab_message).performClick();
        Screens.idle();
        Screens.rows(main.get().findViewById(R.id.chat_record_recycler), 1920).get(0).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().restart().start().resume(); // back from the chat
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aNewerVersionOnTheServerIsDownloaded() throws Exception {
        Context app = App.getInstance();
        // 129 is set as the installed version code in Robolectric's package info before the app
        // reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 129;
        PreferenceHelper.putBoolean("isShowD", true);
        mainAfter(Robolectric.setupActivity(StartUpPageAty.class));

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is expected, so its id is 0.
        await(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(ConfigServerInterface.BASE_COM_URL + "download/bixin.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // done: the installer opens once, not again when a later download of the app completes
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Download ids start at 0, so this broadcast names that one request.
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        // Cleared so that only what the broadcast opens is read below.
        shadowOf((Application) app).clearNextStartedActivities();
        app.sendBroadcast(complete);
        Screens.idle();
        // The installer intent is recognised by its APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf((Application) app).getNextStartedActivity().getType());
        // The same completion a second time must start nothing.
        app.sendBroadcast(complete);
        Screens.idle();
        assertNull(shadowOf((Application) app).getNextStartedActivity());
    }

    @Test
    public void theSplashAsksForTheStatusAgainUntilTheServerAnswers() throws Exception {
        // Kept so a new server can take over the same port later.
        int port = server.get().port();
        server.get().stop(); // no network at launch
        PreferenceHelper.putBoolean("isShowD", true);
        StartUpPageAty splash = Robolectric.setupActivity(StartUpPageAty.class);
        int[] polls = {0};
        // The condition turns true on its sixth check, so the loop idles 5 rounds: 500 ms of
        // looper clock and about 250 ms of real time.
        await(() -> ++polls[0] > 5); // the first request fails
        // Started on the old port; the splash's repeated request must reach it before mainAfter's
        // wait runs out.
        StubServer up = StubServer.start(port);
        try {
            mainAfter(splash);
            assertNotNull(App.getInstance().getStatus());
        } finally {
            up.stop();
        }
    }
}
