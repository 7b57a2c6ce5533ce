/*
 * Exercises MkMoneyFragment against a per-test BackendServer: the header and task list from home
 * info, the time reward, the daily task tap, the video row countdown, per-task and daily coin
 * limits, and the daily sign. setUp starts the server, calls visitor() and opens the tab through
 * open(), which waits until the loading view is gone so every test starts from a filled screen.
 * claim() drives the two-step CoinHelper flow of addCoin for a ticket and then ConfirmCoin,
 * returning the coins or -1. balance() reads the server's ledger for the current user. Several
 * tests lay out RecyclerViews by hand so view holders exist before a tap.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.combusiness.FastAppComServiceImp;
import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.brinotia.jb.hybrids.R;
import com.brinotia.jb.hybrids.ui.mkmoney.sign.MkMoneySignComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import backend.MkMoneyStandIn;
import common.biz.ServiceManager;
import common.biz.service.FastAppComService;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** The make-money tab against the backend stand-in (home info and time reward, daily sign). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MkMoneyFragmentTest {

    /**
     * Per-test server, created in setUp and stopped in tearDown.
     */
    private BackendServer server;
    /**
     * Tab opened in setUp; a test needing a freshly loaded view calls open() again.
     */
    private MkMoneyFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = backend();
        visitor();
        fragment = open();
    }

    /** The tab in a new screen, once the home info has filled it. */
    private static MkMoneyFragment open() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MkMoneyFragment tab = new MkMoneyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // vLoading turning GONE is the sign that home info has been applied, and await keeps
        // polling until then.
        await(() -> tab.getView().findViewById(R.id.vLoading).getVisibility() == View.GONE);
        return tab;
    }

    /** An event claimed as the task pages claim it (ticket, then confirm): the coins paid, -1 when refused. */
    private static long claim(String event) throws InterruptedException {
        // Long.MIN_VALUE means no answer yet, because a real result is a coin count or -1; await
        // polls until a callback replaces it.
        java.util.concurrent.atomic.AtomicLong paid = new java.util.concurrent.atomic.AtomicLong(Long.MIN_VALUE);
        common.support.net.CoinHelper.addCoin(RuntimeEnvironment.getApplication(), event, new common.support.net.CoinHelper.AddCoinListener() {
            @Override
            public void onGetTicket(String ticket) {
                // ConfirmCoin is reached only from onGetTicket, so a refused addCoin never gets to
                // the confirm step.
                common.support.net.CoinHelper.ConfirmCoin(RuntimeEnvironment.getApplication(), ticket, new common.support.net.CoinHelper.ConfirmCoinListener() {
                    @Override
                    public void onGetConfirmCoin(common.support.model.ConfirmOrDoubleCoinResponse.ConfirmDoubleData data) {
                        paid.set(data.coin);
                    }

                    @Override
                    public void onGetError(int code, String msg) {
                        // A confirm error and an addCoin error both give -1, so callers cannot
                        // tell which step refused.
                        paid.set(-1);
                    }
                });
            }

            @Override
            public void onGetError(int code, String msg) {
                paid.set(-1);
            }
        });
        await(() -> paid.get() != Long.MIN_VALUE);
        return paid.get();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private long balance() {
        // With an empty user id there is no account to look up, so -1 is returned without asking
        // the server.
        return UserUtils.getUserId().isEmpty() ? -1 : server.balanceOf(UserUtils.getUserId());
    }

    @Test
    public void homeInfoFillsTabAndTimeRewardPaysOnlyWhenDue() throws Exception {
        // getHomePageInfo fills the header and the task components
        assertEquals("我的金币", text(R.id.tvCoinToRMB));
        // The header shows the reward amount from home info as plain digits.
        assertEquals(String.valueOf(MkMoneyStandIn.TIME_REWARD_COIN), text(R.id.tvTimeRangeCoin));
        RecyclerView daily = fragment.getView().findViewById(R.id.dailyTaskComponent).findViewById(R.id.taskRecyclerView);
        // Home info from the server yields exactly one daily task row.
        assertEquals(1, daily.getAdapter().getItemCount());

        // the reward is due: a tap pays it (addCoin -> ConfirmCoin) and shows the reward dialog
        fragment.getView().findViewById(R.id.timeRangeRelay).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(MkMoneyStandIn.TIME_REWARD_COIN), ((TextView) dialog.findViewById(R.id.tvTimeCoin)).getText().toString());
        assertEquals(MkMoneyStandIn.TIME_REWARD_COIN, balance());
        dialog.dismiss();

        // the page refreshed: the clock runs again, and a tap before it ends pays nothing
        await(() -> fragment.getView().findViewById(R.id.mkTimeDownView).getVisibility() == View.VISIBLE);
        // Comparing the request count before and after the second tap proves the tap sent nothing
        // at all, not merely that nothing was paid.
        int before = server.requests.size();
        fragment.getView().findViewById(R.id.timeRangeRelay).performClick();
        ShadowLooper.idleMainLooper();
        // The looper idle and sleep give any request from the tap time to reach the server before
        // the count is compared.
        Thread.sleep(200);
        assertEquals(before, server.requests.size());
        assertEquals(MkMoneyStandIn.TIME_REWARD_COIN, balance());
    }

    @Test
    public void dailyTaskTapOpensItsH5Page() throws Exception {
        // as App registers it, with the keyboard enabled so task pages may open
        ServiceManager.registerService(FastAppComService.class, new FastAppComServiceImp());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                RuntimeEnvironment.getApplication().getPackageName() + "/com.qualavel.client.pinyin.PinyinIME");
        RecyclerView daily = fragment.getView().findViewById(R.id.dailyTaskComponent).findViewById(R.id.taskRecyclerView);
        // Laying out at 1080 px wide with unbounded height makes the row get a view holder.
        daily.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        daily.layout(0, 0, 1080, daily.getMeasuredHeight());

        // The tap goes MKMoneyJmpHandle.taskJump -> ACrossRouter -> TaskHelper.taskJumpTo -> openLocalH5
        daily.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent comes from the fragment's activity and carries the same url and task code
        // extras that TaskHelperTest checks.
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(TaskWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/h5/task.html?code=G_H5_TASK", started.getStringExtra("key_h5_url"));
        assertEquals("G_H5_TASK", started.getStringExtra("task_code_type"));
    }

    /** Once the daily video row's countdown has ended, a tap on it is no longer held with "time not up". */
    @Test
    public void dailyVideoRowIsNotHeldOnceItsCountdownEnds() {
        com.brinotia.jb.hybrids.ui.mkmoney.task.MkDailyTaskComponent daily = fragment.getView().findViewById(R.id.dailyTaskComponent);
        // A single row is set directly: task 8 with status 1 and maxNum 5 under code
        // G8_WATCH_VIDEO.
        daily.setData(1, java.util.Collections.singletonList(new com.google.gson.Gson().fromJson(
                "{\"taskId\":8,\"status\":1,\"maxNum\":5,\"coinTask\":{\"code\":\"G8_WATCH_VIDEO\"}}", common.support.model.Info.class)));
        RecyclerView rows = daily.findViewById(R.id.taskRecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // Idling the main looper for two seconds runs whatever countdown the row posted, so it has
        // ended before the tap.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // This passes when no toast was shown or the latest toast lacks that text; findText comes
        // from the static HostInstrumentation import.
        assertEquals(null, toast == null ? null : findText(toast.getView(), "时间未到"));
    }

    /** Coins as the tasks offer them; a task of maxNum 1 pays once and shows done; a new day starts the task and the limit again. */
    @Test
    public void tasksPayWhatTheyOfferOnceAndTheDailyLimitStartsAgainNextDay() throws Exception {
        // The cap goes into the server config before any claim, so every claim below counts
        // against 70.
        server.config.addProperty("dailyCoinLimit", 70);
        // Trace: G_H5_TASK pays 50, leaving 20 under the cap. Repeating it is refused by its
        // per-task limit. G93 pays 20, making 70, so G94 is refused, and an event the server does
        // not offer is refused regardless.
        assertEquals(50, claim("G_H5_TASK"));
        assertEquals(-1, claim("G_H5_TASK"));
        assertEquals(20, claim("G93_BIAOQING_SHOUCANG"));
        assertEquals(-1, claim("G94_BIAOQING_ZHIZUO")); // 70 reached today
        assertEquals(-1, claim("G12345_NOT_OFFERED"));

        // A fresh tab fetches home info after the claims, so its row reflects the completed task.
        RecyclerView daily = open().getView().findViewById(R.id.dailyTaskComponent).findViewById(R.id.taskRecyclerView);
        daily.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        daily.layout(0, 0, 1080, daily.getMeasuredHeight());
        // Adapter position 0 is the G_H5_TASK row, the same row dailyTaskTapOpensItsH5Page opens.
        View row = daily.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tvTaskBtn)).getText().toString());

        // Moving the server clock forward one day resets both the per-task count and the daily
        // cap, so G_H5_TASK pays 50 again.
        server.clock = java.time.Clock.offset(server.clock, java.time.Duration.ofDays(1));
        assertEquals(50, claim("G_H5_TASK"));
        // 120 = 50 + 20 before the day change plus 50 after it.
        assertEquals(120, balance());
    }

    @Test
    public void dailySignPaysTodaysCoinsOnce() throws Exception {
        MkMoneySignComponent sign = fragment.mkMoneySignComponent;
        RecyclerView days = sign.findViewById(R.id.signDaysRecycler);
        // Seven day cells, with none signed yet for a new visitor.
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals("0", ((TextView) sign.findViewById(R.id.tvSignedDays)).getText().toString());

        // Tapping today's cell signs: addCoin with the sign event, ticket, ConfirmCoin, SignDialog
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        days.layout(0, 0, 1080, days.getMeasuredHeight());
        // Cell 0 is treated as today's cell for a visitor with no signed days.
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // 10 is what today's sign pays, and nothing else has been paid in this test.
        assertEquals(10, balance());
        ShadowDialog.getLatestDialog().dismiss();

        // the refreshed tab shows the day signed; signing again today is refused by the server
        await(() -> "1".equals(((TextView) sign.findViewById(R.id.tvSignedDays)).getText().toString()));
        AtomicBoolean refused = new AtomicBoolean();
        // Only onGetError sets the flag, so the wait below succeeds only if the server refuses the
        // second sign.
        common.support.net.CoinHelper.addCoin(RuntimeEnvironment.getApplication(), MkMoneyStandIn.SIGN_EVENT, new common.support.net.CoinHelper.AddCoinListener() {
            @Override
            public void onGetTicket(String ticket) {
            }

            @Override
            public void onGetError(int code, String msg) {
                refused.set(true);
            }
        });
        await(refused::get);
        // An unchanged balance of 10 confirms there was no second payout.
        assertEquals(10, balance());
    }
}
