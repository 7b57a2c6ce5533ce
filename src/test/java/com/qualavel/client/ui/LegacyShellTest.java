/*
 * Drives the older shell under Robolectric against a backend started for each test: setUp resets
 * the process-wide stores to a fresh install, then each test builds GuideActivity,
 * UserModeGuideActivity or MainActivity and checks what they store, which screens they start, and
 * which dialogs or tabs they show. HostInstrumentation.routeFrom runs before any screen is built,
 * and tearDown restores it and stops the server, so every test begins from the same stored state.
 * Started screens are read from Robolectric's shadow queues. Where the code under test posts
 * delayed work, the main looper is advanced by hand before the results are checked.
 */
package com.qualavel.client.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.qualavel.client.App;
import com.qualavel.client.HostInstrumentation;
import com.qualavel.client.R;
import com.qualavel.client.pinyin.InputMethodGuideActivity;
import com.qualavel.client.pinyin.guide.UserModeGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;
import common.support.helper.ProcessKVHelper;
import common.support.net.CoinHelper;
import common.support.tools.DialogUtil;
import common.support.utils.SPUtils;
import common.support.utils.UserModeUtils;
import common.support.utils.UserUtils;

/**
 * The older shell from a fresh install: the policy (refused, agreed), the keyboard
 * guide, the user mode, then the home screen with its tabs, or the two trial tabs; the home's red-packet
 * dialogs and its web-page link.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyShellTest {
    /**
     * The backend for the current test, created in setUp and stopped in tearDown; tests seed its
     * account, cash, mkMoney and trialMode data before building the screen that asks for it.
     */
    private BackendServer server;
    private App app;

    @Before
    public void setUp() throws Exception {
        server = backend();
        app = (App) RuntimeEnvironment.getApplication();
        // Runs before any activity is built, so every screen built later starts with it in place;
        // restore in tearDown undoes it for the next test.
        HostInstrumentation.routeFrom(app);
        // the stores are process-wide and outlive a test: a fresh install
        ProcessKVHelper.saveBoolean("i_a_p", false);
        ProcessKVHelper.saveInt(UserModeUtils.KEY_USER_MODE, UserModeUtils.MODE_UNSET);
        // refreshUserMode follows the save, so the mode UserModeUtils reports matches the unset
        // value just stored rather than one left by an earlier test.
        UserModeUtils.refreshUserMode(app);
    }

    @After
    public void tearDown() {
        HostInstrumentation.restore();
        stop(server);
    }

    /**
     * Makes this package's PinyinIME the only enabled input method, through the shadow
     * InputMethodManager, and the default one in secure settings. Without this, the splash starts
     * InputMethodGuideActivity after the policy, as agreeingOpensTheKeyboardGuide shows.
     */
    private void keyboardEnabledAndChosen() {
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), "com.qualavel.client.pinyin.PinyinIME", "IME", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
    }

    /**
     * Runs the main-looper tasks that fall due within the given span of fake time: idle(0) runs
     * only what is already due, while idle(2) also runs work posted up to two seconds ahead.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The home adds its tabs after setup, so the count of tl_home is awaited until it is above
     * zero before it is returned.
     */
    private int tabsOfHome(Intent intent) throws InterruptedException {
        Activity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabLayout tabs = home.findViewById(R.id.tl_home);
        await(() -> tabs.getTabCount() > 0);
        return tabs.getTabCount();
    }

    @Test
    public void refusingThePolicyLeavesNothingStoredAndOpensNothing() {
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        policy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Two seconds of looper time let any delayed start run, so a null next activity means none
        // was scheduled, not just that none was due yet.
        idle(2);
        assertFalse(ProcessKVHelper.getBoolean("i_a_p", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void agreeingOpensTheKeyboardGuideUntilTheKeyboardIsChosen() {
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) shows the agreement is stored at once; the start of the keyboard guide is
        // checked only after the further idle(2).
        idle(0);
        assertTrue(ProcessKVHelper.getBoolean("i_a_p", false));
        idle(2);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InputMethodGuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTheKeyboardChosenTheUserModeLeadsToTheHomeTabs() throws Exception {
        // Storing the agreement skips the policy dialog, so setup goes straight to the keyboard
        // check and then to the mode screen.
        ProcessKVHelper.saveBoolean("i_a_p", true);
        keyboardEnabledAndChosen();
        GuideActivity splash = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent mode = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserModeGuideActivity.class.getName(), mode.getComponent().getClassName());

        // The mode screen is built from the very intent the splash started, so whatever extras the
        // splash put on it reach the screen.
        UserModeGuideActivity modeScreen = Robolectric.buildActivity(UserModeGuideActivity.class, mode).setup().get();
        // btn_confirm belongs to the input-method module's R, not the app's.
        modeScreen.findViewById(com.brinotia.inputmethod.R.id.btn_confirm).performClick();
        idle(0);
        assertTrue(UserModeUtils.isCompleteUserMode(app));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // SmartPig, Welfare, MakeMoney, Me
        assertEquals(4, tabsOfHome(home));
    }

    /** A visitor of this device, signed in, as the device with that Android id. */
    private String visitor(String androidId) throws InterruptedException {
        // ANDROID_ID is written before visitor() signs in, so two calls with different ids give
        // two different user ids, as the invite test needs for inviter and invitee.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        HostInstrumentation.visitor();
        return UserUtils.getUserId();
    }

    /**
     * Scans every dialog Robolectric recorded as shown and searches the decor view of each one
     * still showing; FIND_VIEWS_WITH_TEXT matches views whose text contains the given text,
     * ignoring case. A dismissed dialog is skipped, so a true result needs a matching dialog that
     * is open now.
     */
    private static boolean dialogShows(String text) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            if (d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return true;
        }
        return false;
    }

    /** The home asks for the invite tip, the hundred-yuan packet and the gold boxes, and reports the install once. */
    @Test
    public void homeShowsTheInviteTipAndTheHundredYuanPacket() throws Exception {
        UserModeUtils.setCompleteUserMode(app);
        String inviter = visitor("device-of-the-inviter");
        String me = visitor("device-of-the-user");
        // The server now reports inviter as having invited me, and a cash balance of 100 for me;
        // the invite tip and the hundred-yuan packet are checked against these.
        server.account.invitedBy.put(me, inviter);
        server.cash.setCashBalance(me, 100);
        // the once-only flags are process-wide: a first run
        SPUtils.put(app, "app_is_tranch_from_jsb", false);
        SPUtils.put(app, "i_u_i_j_a", false);
        SPUtils.put(app, "APP_OPEN_TIME", 1000L);
        SPUtils.putBoolean(app, "key_one_hundred_red_dialog_show", false);
        // Starting from zero, the count can reach goldBoxesPerDay only through the home's own
        // request.
        CoinHelper.saveGoldBoxCount(0);

        Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three conditions are awaited together, since they come from separate requests in no
        // fixed order.
        await(() -> dialogShows("欢迎加入") && dialogShows("恭喜获得100元") && ProcessKVHelper.getInt("gold_box_count", 0) == server.mkMoney.goldBoxesPerDay);
        // The value is compared through String.valueOf, so the check holds whatever type the
        // stored value comes back as.
        await(() -> "true".equals(String.valueOf(SPUtils.get(app, "i_u_i_j_a", false))));
        // deviceReports is keyed by the Android id set in visitor, not by the user id.
        assertTrue(server.deviceReports.get("device-of-the-user").containsKey("install"));
    }

    /** The hundred-yuan popup's dialog: homeShowsTheInviteTipAndTheHundredYuanPacket; the small-withdrawal one shares its layout. */
    @Test
    public void smallWithdrawalDialogShowsOnTheHome() throws Exception {
        UserModeUtils.setCompleteUserMode(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogUtil.showCpcLimitRedDialog(home, null);
        // getLatestDialog reads the last dialog shown, so this must be the most recent dialog
        // after the home's own setup.
        assertEquals("恭喜获得小额提现特权", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.new_red_title)).getText().toString());
    }

    @Test
    public void webviewLinkOpensTheHomeWhichOpensThePage() {
        UserModeUtils.setCompleteUserMode(app);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.sample-client.example/webview?url=https%3A%2F%2Fh5.example%2Fa"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving with MATCH_DEFAULT_ONLY checks that the manifest's filter for this link,
        // BROWSABLE category included, leads to MainActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // setClass pins the component while the action, data and category stay, as if the system
        // had delivered the link.
        Activity home = Robolectric.buildActivity(MainActivity.class, link.setClass(app, MainActivity.class)).setup().get();
        boolean opened = false;
        // Drains every started intent, since the page need not be the first screen the home
        // starts; opened stays true once any intent carries the decoded url.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            opened |= "https://h5.example/a".equals(next.getStringExtra("key_h5_url"));
        }
        assertTrue(opened);
    }

    @Test
    public void trialModeFromTheServerGivesTheTwoTrialTabs() throws Exception {
        // Set on the server before the home is built; the trial home has 2 tabs, while the full
        // mode has 4.
        server.trialMode.addProperty("trialMode", true);
        UserModeUtils.setCompleteUserMode(app);
        assertEquals(2, tabsOfHome(new Intent(app, MainActivity.class)));
    }
}
