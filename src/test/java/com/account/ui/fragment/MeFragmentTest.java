/*
 * Drives MeFragment inside a bare AppCompatActivity against the BackendServer started for each
 * test, then checks the coin total, invite code, unread dot, task list, clipboard copy, share
 * dialog and banner navigation in one pass. setUp starts the server and calls visitor(), and
 * tearDown stops the server, so each test works with its own instance. The test seeds balance,
 * notice and banner on the server before the fragment is attached. Every later check waits with
 * await rather than assuming the replies have already been applied.
 */
package com.account.ui.fragment;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.account.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.AccountStandIn;
import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.net.Urls;
import common.support.utils.UserUtils;

/** The Me tab shows what the stand-in holds for the user and copies the invite code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MeFragmentTest {
    /**
     * Server for the current test, created in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        visitor();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void showsCoinsTasksAndUnreadMessagesAndCopiesInviteCode() throws Exception {
        String user = UserUtils.getUserId();
        server.cash.setBalance(user, 25000); // 2.5 yuan
        server.account.addNotice(user, "SYSTEM", "公告", "内容", "");
        server.account.meBanners.add(com.google.gson.JsonParser.parseString("{id:'9',title:'充话费',imageUrl:'',type:5}").getAsJsonObject());
        // The service registration and the enabled input method are set before the taps below.
        // TaskHelperTest enables the same input method so that pages may open.
        common.biz.ServiceManager.registerService(common.biz.service.CommonBizService.class, new com.qualavel.client.CommonBizServiceImpl());
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ENABLED_INPUT_METHODS,
                RuntimeEnvironment.getApplication().getPackageName() + "/com.qualavel.client.pinyin.PinyinIME");

        org.robolectric.android.controller.ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() because AppCompat widgets inflated during create require
        // an AppCompat theme.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AppCompatActivity activity = host.setup().get();
        MeFragment fragment = new MeFragment();
        // commitNow attaches the fragment synchronously, so getView() below is already non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TextView total = root.findViewById(R.id.mainCardGoldTotal);
        TextView inviteCode = root.findViewById(R.id.tvInCode);
        // One await covers all four results because they can fill in at different times, and
        // polling stops only once all four hold together.
        await(() -> total.getText().toString().contains("2.5")
                && AccountStandIn.inviteCodeOf(user).equals(inviteCode.getText().toString())
                && root.findViewById(R.id.vRedDot).getVisibility() == View.VISIBLE
                && ((RecyclerView) root.findViewById(R.id.jiliTaskrecyclerView)).getAdapter().getItemCount() > 0);
        RecyclerView tasks = root.findViewById(R.id.jiliTaskrecyclerView);
        // There is exactly one adapter row per task the server lists, so no task is dropped or
        // shown twice.
        assertEquals(server.account.encourageTasks.size(), tasks.getAdapter().getItemCount());

        root.findViewById(R.id.layInviteCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AccountStandIn.inviteCodeOf(user), clipboard.getText().toString());

        // 分享好友: the share data carries an image the stand-in serves, so the share panel opens
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Measuring and laying out at 1080 px wide makes the RecyclerView create view holders;
        // without this, findViewHolderForAdapterPosition returns null.
        tasks.layout(0, 0, 1080, tasks.getMeasuredHeight());
        // Tapping adapter row 2 must both open a dialog containing layWXShare and record a count
        // for the user. The count for G_FENXIANG must then be exactly 1, so one tap reports once.
        tasks.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.layWXShare) != null
                && server.account.counts.containsKey(user));
        assertEquals(1, (int) server.account.counts.get(user).get("G_FENXIANG"));

        // the phone-bill banner (type 5) opens the partner's page with the member token the stand-in issued
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) root.findViewById(R.id.meBannerView)).getChildAt(0);
        await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        android.content.Intent page = app.getNextStartedActivity();
        // The expected URL is the shm home URL followed by the token the server recorded for this
        // user, so a different prefix or token fails.
        assertEquals(Urls.getShmHomeUrl() + server.account.shmTokens.get(user), page.getStringExtra("key_h5_url"));
    }
}
