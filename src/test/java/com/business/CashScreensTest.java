/*
 * Drives the payout screens (withdrawal amounts, payout account binding, wallet, feedback) against
 * a BackendServer started fresh for each test. The tests check both the UI state and what the
 * server recorded. Money is counted in coins, at 10000 coins per yuan, as the balances show: 0.3
 * yuan takes 3000 coins, so a 5000-coin balance drops to 2000. Lists and labels fill in
 * asynchronously, so assertions wait on conditions through await. Inside those waits,
 * RecyclerViews are measured and laid out by hand, because child views exist only after a layout
 * pass.
 */
package com.business;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.business.about.FeedbackActivity;
import com.business.carry.CarryCashActivity;
import com.business.getcash.CashActivity;
import com.business.getcash.CashBindActivity;
import com.business.widget.WithDrawalWidget;
import com.google.gson.JsonObject;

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

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.model.response.LoginResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.UserUtils;

/** Withdrawal, payout account, wallet and feedback against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CashScreensTest {
    private BackendServer server;

    /**
     * Each test gets its own server, with the phone-state permission granted before visitor()
     * runs. tearDown stops that server so nothing carries over into the next test.
     */
    @Before
    public void setUp() throws Exception {
        server = backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        visitor();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /** The payout account (WeChat, the page's default way) bound on the server, and the user data fetched again. */
    private void bindWeChatAndRefresh() throws Exception {
        // The binding alone does not change the cached user data. The pages read that cache, so
        // the user info is fetched again and saved before any page is built.
        bindWeChatPayout();
        AtomicBoolean fresh = new AtomicBoolean();
        CQRequestTool.updateUserInfo(RuntimeEnvironment.getApplication(), LoginResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                UserUtils.saveUserData(((LoginResponse) data).getData());
                fresh.set(true);
            }
        });
        // Waits until the callback has saved the refreshed data. onFail is not overridden here, so
        // a failed refresh is seen only as a timeout in await.
        await(fresh::get);
    }

    @Test
    public void withdrawsPickedAmountAndRefusesTooFewCoins() throws Exception {
        String user = UserUtils.getUserId();
        // 5000 coins is enough for the 0.3-yuan item (3000 coins) but not for the 1-yuan item
        // (10000 coins), which lets one test cover both outcomes.
        server.cash.setBalance(user, 5000); // 0.5 yuan
        bindWeChatAndRefresh();

        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        WithDrawalWidget amounts = activity.findViewById(R.id.changGuiWithDrawal);
        RecyclerView grid = amounts.findViewById(R.id.withdrawalAmountRecyView);
        // The amount grid fills after a network answer. Each poll therefore re-measures and
        // re-lays it at 1080x1920 until all four amount items exist as children.
        await(() -> {
            grid.measure(1080, 1920);
            grid.layout(0, 0, 1080, 1920);
            return grid.getChildCount() == 4;
        });
        assertTrue(((TextView) grid.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString().contains("0.3"));

        // 0.3 yuan: the pay dialog, its button, the withdrawal on the server
        grid.getChildAt(0).performClick();
        activity.findViewById(R.id.cashSubmit).performClick();
        // Running the main looper lets the click's posted work show the pay dialog before
        // getLatestDialog is read.
        ShadowLooper.idleMainLooper();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertNotNull(pay);
        pay.findViewById(R.id.alipayDialogBtn).performClick();
        // 5000 - 3000 = 2000: the server balance shows that exactly one 0.3-yuan withdrawal was
        // paid out.
        await(() -> server.balanceOf(user) == 2000);
        List<JsonObject> done = server.cash.withdrawals(user);
        assertEquals(1, done.size());
        assertEquals("0.3", done.get(0).get("amount").getAsString());

        // 1 yuan is more than the coins held: the earn-more popup, nothing asked of the server
        await(() -> {
            grid.measure(1080, 1920);
            grid.layout(0, 0, 1080, 1920);
            return grid.getChildCount() == 4;
        });
        grid.getChildAt(1).performClick();
        activity.findViewById(R.id.cashSubmit).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow noGold = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(noGold);
        assertTrue(noGold.isShowing());
        assertNotNull(noGold.getContentView().findViewById(R.id.getMoreMoneyIV));
        // The 2000 coins left are below the 10000 that 1 yuan needs. The count stays at 1, which
        // proves no second withdrawal request was made.
        assertEquals(1, server.cash.withdrawals(user).size());
    }

    /** The payout account: a typed Alipay account is bound on the server and kept in the user data. */
    @Test
    public void bindsTypedAlipayAccount() throws Exception {
        // No bind step or balance is set up here. The page starts with only the visitor user from
        // setUp.
        CashBindActivity activity = Robolectric.buildActivity(CashBindActivity.class).setup().get();
        View submit = activity.findViewById(R.id.cashSubmit);
        // The submit button stays disabled until an account has been typed.
        assertTrue(!submit.isEnabled());
        ((TextView) activity.findViewById(R.id.accountEdi)).setText("user@example.com");
        assertTrue(submit.isEnabled());
        submit.performClick();
        await(activity::isFinishing);

        List<common.support.model.BindsInfo> binds = UserUtils.getUserBinds();
        assertEquals(1, binds.size());
        // Type 1 and the typed text as nickname are what this page stores for a typed account.
        assertEquals(1, binds.get(0).getType());
        assertEquals("user@example.com", binds.get(0).getNickName());
    }

    /** The QQ payout account: bound through QQ's sign-in; once its dialog is confirmed the page knows it is bound. */
    @Test
    public void bindsQqPayoutAccountAndShowsIt() throws Exception {
        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        activity.findViewById(R.id.qqPaymentLayout).performClick();
        // Two QQ answers are queued before the tip is tapped: first the sign-in answer with openid
        // and token, then the profile whose nickname 企鹅 is expected on the page later.
        com.tencent.tauth.Tencent.setNextResult(new org.json.JSONObject().put("openid", "QQ-PAY-1").put("access_token", "qq-token")
                .put("expires_in", "7776000"));
        com.tencent.tauth.Tencent.setNextResult(new org.json.JSONObject().put("nickname", "企鹅").put("gender", "男")
                .put("figureurl_qq_2", ""));
        activity.findViewById(R.id.layoutPaymentTip).performClick();
        java.util.concurrent.atomic.AtomicReference<View> ok = new java.util.concurrent.atomic.AtomicReference<>();
        await(() -> {
            // Every shown dialog is scanned, not just the latest, and the first one still showing
            // with a btnYellow button is kept.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.btnYellow) != null) ok.set(d.findViewById(R.id.btnYellow));
            return ok.get() != null;
        });
        ok.get().performClick();
        // the account fetched again: the QQ way, tapped again, shows it
        TextView account = activity.findViewById(R.id.payAccountTv);
        // Each poll taps the QQ way again, because the account label is refreshed on that tap. The
        // expected text is the page's label followed by the nickname queued above.
        await(() -> {
            activity.findViewById(R.id.qqPaymentLayout).performClick();
            return "提现QQ帐号：企鹅".equals(account.getText().toString());
        });
    }

    /** The cash-withdraw (CPC) row, where the ad download starts: offered while the user holds cash, with today's withdrawals left. */
    @Test
    public void cpcRowShowsWhileTheUserHoldsCash() throws Exception {
        // This sets the cash balance, separate from the coin balance used by the withdrawal tests.
        // A value of 100 is enough for the row to appear.
        server.cash.setCashBalance(UserUtils.getUserId(), 100);
        bindWeChatAndRefresh();
        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        View amounts = activity.findViewById(R.id.changGuiWithDrawal);
        View row = amounts.findViewById(R.id.cash_withdraw);
        TextView title = amounts.findViewById(R.id.cash_withdraw_title);
        // The title's 3/3 is the count of withdrawals left for today, as read from the row's
        // title.
        await(() -> row.getVisibility() == View.VISIBLE && "现金提现(3/3)".equals(title.getText().toString()));
    }

    /** Feedback of 10 or more characters with a contact is sent with its category tag. */
    @Test
    public void sendsFeedback() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View commit = activity.findViewById(R.id.doCommit);
        ((TextView) activity.findViewById(R.id.edi)).setText("短于十个字");
        ((TextView) activity.findViewById(R.id.qqEdi)).setText("12345678");
        assertTrue(!commit.isEnabled());
        ((TextView) activity.findViewById(R.id.edi)).setText("候选词排序不对，常用词排在后面");
        assertTrue(commit.isEnabled());
        commit.performClick();
        await(() -> server.cash.feedbacks.size() == 1);
        JsonObject sent = server.cash.feedbacks.get(0);
        assertEquals("候选词排序不对，常用词排在后面", sent.get("content").getAsString());
        assertEquals("12345678", sent.get("contact").getAsString());
        // The server receives the feedback type as the string "0", and a tag field must be present
        // whatever its value.
        assertEquals("0", sent.get("type").getAsString());
        assertTrue(sent.has("tag"));
        // the page closes shortly after the server took it
        await(() -> {
            // The page closes on a delay, so each poll moves the main looper's clock forward 200
            // ms until the activity is finishing.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return activity.isFinishing();
        });
    }

    /** A feedback with two images uploads them and is sent with the URLs the server serves them under. */
    @Test
    public void sendsFeedbackWithUploadedImages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two byte arrays of different lengths make the two uploaded files distinguishable when
        // they are read back.
        byte[][] images = {{1, 2, 3, 4}, {5, 6, 7}};
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView slots = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < images.length; i++) {
            final int filled = i + 1;
            java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + filled + ".png");
            java.nio.file.Files.write(picked.toPath(), images[i]);
            // The first image is delivered straight into the empty slot. Later images first need a
            // tap on slot i, the add tile that follows the i images already picked.
            if (i > 0) {
                // the tapped slot is the one the picked image fills
                slots.measure(1080, 1920);
                slots.layout(0, 0, 1080, 1920);
                slots.getChildAt(i).performClick();
            }
            // The picked file comes back as the activity result for request code 1000, as an image
            // picker's answer would.
            activity.onActivityResult(1000, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
            // The adapter holds the images plus one add tile, so after n picks it should report n
            // + 1 items: two after the first image, three after the second.
            await(() -> slots.getAdapter().getItemCount() == filled + 1);
        }
        ((TextView) activity.findViewById(R.id.edi)).setText("表情面板里的图片加载不出来了");
        ((TextView) activity.findViewById(R.id.qqEdi)).setText("12345678");
        activity.findViewById(R.id.doCommit).performClick();
        await(() -> server.cash.feedbacks.size() == 1);

        // The server keeps the image URLs as one comma-separated string.
        String[] urls = server.cash.feedbacks.get(0).get("url").getAsString().split(",");
        assertEquals(2, urls.length);
        java.util.Set<String> served = new java.util.HashSet<>();
        for (String url : urls) {
            assertTrue(url.startsWith(server.baseUrl()));
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                // Byte arrays have no content equality, so each download is turned into its
                // Arrays.toString form. Collecting these in a set also ignores the order in which
                // the uploads finished.
                served.add(java.util.Arrays.toString(in.readAllBytes()));
            }
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(java.util.Arrays.toString(images[0]),
                java.util.Arrays.toString(images[1]))), served);
    }

    /** A picked feedback image shows its delete button beside the add tile, and the button deletes it. */
    @Test
    public void pickedFeedbackImageCanBeDeleted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView slots = activity.findViewById(R.id.recyclerView);
        java.io.File picked = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        java.nio.file.Files.write(picked.toPath(), new byte[]{1, 2, 3});
        activity.onActivityResult(1000, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        // Two items mean the picked image plus the trailing add tile.
        await(() -> slots.getAdapter().getItemCount() == 2);
        slots.measure(1080, 1920);
        slots.layout(0, 0, 1080, 1920);
        android.view.View image = slots.getChildAt(0);
        android.view.View addTile = slots.getChildAt(1);
        // The image slot shows only its delete button and the add tile shows only its add icon, so
        // the two kinds of item can be told apart.
        assertEquals(android.view.View.VISIBLE, image.findViewById(R.id.doDelete).getVisibility());
        assertEquals(android.view.View.GONE, image.findViewById(R.id.add).getVisibility());
        assertEquals(android.view.View.GONE, addTile.findViewById(R.id.doDelete).getVisibility());
        assertEquals(android.view.View.VISIBLE, addTile.findViewById(R.id.add).getVisibility());

        image.findViewById(R.id.doDelete).performClick();
        // The delete click takes effect at once with no await, leaving just the add tile.
        assertEquals(1, slots.getAdapter().getItemCount());
    }

    /** The Alipay payout account: Alipay (the stand-in) answers unpaid, nothing is bound and the failure is shown. */
    @Test
    public void alipayAuthorisationAnswersUnpaidAndNothingIsBound() throws Exception {
        CashActivity activity = Robolectric.buildActivity(CashActivity.class).setup().get();
        activity.findViewById(R.id.aliPaymentLayout).performClick();
        activity.findViewById(R.id.layoutPaymentTip).performClick();
        await(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            // The toast's own TextView is read and compared with the get_cash_fail string from the
            // page's resources.
            return toast != null && activity.getString(R.string.get_cash_fail).equals(
                    ((TextView) toast.getView().findViewById(R.id.textView)).getText().toString());
        });
        // The token request must have gone out, while no bind request followed it.
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/get/alipay/token")));
        assertTrue(server.requests.stream().noneMatch(r -> r.endsWith("/bind/cash/account")));
        // Either a null or an empty bind list counts as nothing bound.
        assertTrue(UserUtils.getUserBinds() == null || UserUtils.getUserBinds().isEmpty());
    }

    /** The wallet page shows the bound account, and its coin tab withdraws the picked amount to it. */
    @Test
    public void walletWithdrawsFromCoinTab() throws Exception {
        String user = UserUtils.getUserId();
        server.cash.setBalance(user, 5000);
        bindWeChatAndRefresh();

        CarryCashActivity activity = Robolectric.buildActivity(CarryCashActivity.class).setup().get();
        assertEquals("我的钱包", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        // the bound account is shown in place of the bind tip
        TextView account = activity.findViewById(R.id.payAccountTv);
        // The account label fills once the wallet has loaded the bound account. While it shows,
        // the bind tip must be hidden.
        await(account::isShown);
        assertTrue(account.getText().length() > 0);
        assertFalse(activity.findViewById(R.id.tvPaymentTip).isShown());
        RecyclerView coins = activity.findViewById(R.id.coin_recycler_view);
        await(() -> {
            coins.measure(1080, 1920);
            coins.layout(0, 0, 1080, 1920);
            return coins.getChildCount() == 4;
        });
        coins.getChildAt(0).performClick();
        activity.findViewById(R.id.cashSubmit).performClick();
        // The first coin item takes 3000 coins, as on the withdrawal page, so 5000 drops to 2000.
        await(() -> server.balanceOf(user) == 2000);
        List<JsonObject> done = server.cash.withdrawals(user);
        assertEquals(1, done.size());
        // Withdrawals made from the wallet's coin tab are recorded with type 2.
        assertEquals(2, done.get(0).get("type").getAsInt());
    }

    /** A refresh that comes before the wallet's first answer still builds the tabs and their amounts. */
    @Test
    public void walletTabsAreBuiltWhenARefreshComesBeforeTheFirstAnswer() throws Exception {
        server.cash.setBalance(UserUtils.getUserId(), 5000);
        bindWeChatAndRefresh();

        // The lifecycle is driven step by step so that a new intent arrives after create but
        // before start, ahead of the wallet's first server answer.
        org.robolectric.android.controller.ActivityController<CarryCashActivity> controller =
                Robolectric.buildActivity(CarryCashActivity.class).create();
        controller.newIntent(new android.content.Intent());
        CarryCashActivity activity = controller.start().postCreate(null).resume().visible().get();
        await(() -> {
            RecyclerView coins = activity.findViewById(R.id.coin_recycler_view);
            // The list may not exist yet while the page is still building its tabs, so a null view
            // counts as not ready.
            if (coins == null) return false;
            coins.measure(1080, 1920);
            coins.layout(0, 0, 1080, 1920);
            return coins.getChildCount() == 4;
        });
    }
}
