package com.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.helper.LoginListener;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.net.CoinHelper;
import common.support.net.NetUtils;
import common.support.net.Urls;
import common.support.swienvironment.util.BaseUrlUtil;
import common.support.utils.PCUtil;
import common.support.utils.UserUtils;

/** Issue 16, job A5: the coin history shows the balance, rate and ledger the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CoinDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "test-app");
        System.setProperty(BaseUrlUtil.PROPERTY, server.baseUrl());
        PCUtil.setAppContext(RuntimeEnvironment.getApplication());
        Urls.initBaseUrlManager(RuntimeEnvironment.getApplication());
        UserUtils.clearUserData();
        AtomicBoolean in = new AtomicBoolean();
        NetUtils.doVisiter(RuntimeEnvironment.getApplication(), new LoginListener() {
            @Override
            public void onLoginSuccess() {
                in.set(true);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
            }
        });
        await(in::get);
    }

    @After
    public void tearDown() {
        System.clearProperty(BaseUrlUtil.PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTheStandInsLedger() throws Exception {
        // earn coins on the stand-in: ticket, then confirm
        AtomicBoolean paid = new AtomicBoolean();
        CoinHelper.addCoin(RuntimeEnvironment.getApplication(), "event_25", new CoinHelper.AddCoinListener() {
            @Override
            public void onGetTicket(String ticket) {
                CoinHelper.ConfirmCoin(RuntimeEnvironment.getApplication(), ticket, new CoinHelper.ConfirmCoinListener() {
                    @Override
                    public void onGetConfirmCoin(ConfirmOrDoubleCoinResponse.ConfirmDoubleData data) {
                        paid.set(true);
                    }

                    @Override
                    public void onGetError(int code, String msg) {
                    }
                });
            }

            @Override
            public void onGetError(int code, String msg) {
            }
        });
        await(paid::get);
        long balance = server.balanceOf(UserUtils.getUserId());
        assertTrue(balance > 0);

        CoinDetailActivity activity = Robolectric.buildActivity(CoinDetailActivity.class).setup().get();
        TextView tvBalance = activity.findViewById(R.id.coin_detail_balance);
        await(() -> String.valueOf(balance).equals(tvBalance.getText().toString()));
        assertEquals("10000金币=1元", ((TextView) activity.findViewById(R.id.coin_detail_exchange_rate)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.coin_detail_recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        await(() -> list.getChildCount() > 0);
        assertEquals("event_25", ((TextView) list.getChildAt(0).findViewById(R.id.coin_detail_item_desc)).getText().toString());
    }
}
