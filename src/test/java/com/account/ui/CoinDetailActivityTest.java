/*
 * Pays coins through CoinHelper's ticket-then-confirm flow, moving the server clock so some
 * payouts are dated a day earlier. It then opens the coin-detail screen and compares its balance,
 * exchange-rate text and ledger rows with what the server holds, using the date popup to switch
 * the ledger to the earlier day. A second test changes coinExchangeRate in the server config and
 * checks that the rate label follows it.
 */
package com.account.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;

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

import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.net.CoinHelper;
import common.support.utils.UserUtils;

/** The coin history shows the balance, rate and ledger the stand-in holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CoinDetailActivityTest {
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

    /** Coins earned as a task page earns them: ticket, then confirm. */
    private static void earn(String event) throws InterruptedException {
        // Set only from the confirm callback, so earn returns after both requests succeeded. Both
        // error callbacks are empty, so a failure leaves it false.
        AtomicBoolean paid = new AtomicBoolean();
        CoinHelper.addCoin(RuntimeEnvironment.getApplication(), event, new CoinHelper.AddCoinListener() {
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
    }

    /**
     * Reads the description text of the child view at that index. Child indexes count laid-out
     * views, which line up with ledger order here because the list is never scrolled.
     */
    private static String desc(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.coin_detail_item_desc)).getText().toString();
    }

    /** The ledger of today, then of the day picked (yesterday), paged by the server. */
    @Test
    public void showsTheStandInsLedgerByDay() throws Exception {
        // yesterday two Me-tab tasks paid, today the first again (a new day)
        java.time.Clock now = server.clock;
        // Moving the clock back one day dates the next two payouts yesterday. Restoring it lets
        // the repeated G93_BIAOQING_SHOUCANG count on a new day, giving three payouts and the
        // balance of 70 asserted below.
        server.clock = java.time.Clock.offset(now, java.time.Duration.ofDays(-1));
        earn("G93_BIAOQING_SHOUCANG");
        earn("G94_BIAOQING_ZHIZUO");
        server.clock = now;
        earn("G93_BIAOQING_SHOUCANG");
        assertEquals(70, server.balanceOf(UserUtils.getUserId()));

        CoinDetailActivity activity = Robolectric.buildActivity(CoinDetailActivity.class).setup().get();
        TextView tvBalance = activity.findViewById(R.id.coin_detail_balance);
        // The balance loads asynchronously, so the label is awaited rather than read at once.
        await(() -> "70".equals(tvBalance.getText().toString()));
        assertEquals("10000金币=1元", ((TextView) activity.findViewById(R.id.coin_detail_exchange_rate)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.coin_detail_recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        await(() -> list.getChildCount() > 0);
        assertEquals("G93_BIAOQING_SHOUCANG", desc(list, 0));

        activity.findViewById(R.id.coin_detail_date).performClick();
        // The date control opens a PopupWindow; its top entry selects the earlier day, which is
        // yesterday here.
        android.widget.PopupWindow days = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        days.getContentView().findViewById(R.id.pop_date_top).performClick();
        await(() -> {
            // Each poll forces a measure at 1080 px wide and a layout of 1080×1920, so newly
            // loaded rows become child views. Yesterday's rows are expected as G94_BIAOQING_ZHIZUO
            // then G93_BIAOQING_SHOUCANG, the reverse of the order in which they were earned.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            list.layout(0, 0, 1080, 1920);
            return list.getVisibility() == View.VISIBLE && list.getChildCount() >= 2 && "G94_BIAOQING_ZHIZUO".equals(desc(list, 0));
        });
        assertEquals("G93_BIAOQING_SHOUCANG", desc(list, 1));
    }

    /** A rate whose reciprocal does not end (3000 coins a yuan) still shows, in whole coins. */
    @Test
    public void rateOfThreeThousandCoinsAYuanIsShown() throws Exception {
        // At 3000 coins a yuan, one coin is 1/3000 of a yuan, which has no finite decimal; the
        // label must still read in whole coins.
        server.config.addProperty("coinExchangeRate", 3000);
        CoinDetailActivity activity = Robolectric.buildActivity(CoinDetailActivity.class).setup().get();
        TextView rate = activity.findViewById(R.id.coin_detail_exchange_rate);
        await(() -> "3000金币=1元".equals(rate.getText().toString()));
    }
}
