/*
 * Checks the withdrawal history page against a fresh BackendServer for each test. One test creates
 * two real withdrawals through CashApiService and checks their order, amounts, channel, status and
 * coin cost in the list. The other test checks that a user with no history sees the empty line,
 * with the list hidden.
 */
package com.business.getcash;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.business.R;
import com.business.carry.ICashListener;
import com.business.carry.api.CashApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** The withdrawal history list (/buissness/cashlist) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CashListActivityTest {
    private BackendServer server;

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

    /**
     * Measures with EXACTLY specs at 1080x1920 and lays out the list, so that its items exist as
     * child views that can be read.
     */
    private static RecyclerView laidOut(CashListActivity page) {
        RecyclerView list = page.findViewById(R.id.cashListRv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listShowsTheUsersTwoWithdrawalsNewestFirst() throws Exception {
        String user = UserUtils.getUserId();
        // 20000 coins covers both withdrawals: 3000 for 0.3 yuan plus 10000 for 1 yuan, 13000 in
        // all.
        server.cash.setBalance(user, 20000);
        bindWeChatPayout();
        AtomicInteger paid = new AtomicInteger();
        // Counts successful withdrawals; failures are ignored, so a failed call shows up only as a
        // timeout in await.
        ICashListener counter = new ICashListener() {
            @Override
            public void onSuccess(String result) {
                paid.incrementAndGet();
            }

            @Override
            public void onFail(int code, String message, Object data) {
            }
        };
        CashApiService.getCash(2, 0, 1, null, counter); // 0.3 yuan
        // Waiting for the first payout before the second request fixes their order on the server.
        // That gives the newest-first assertion a known answer.
        await(() -> paid.get() == 1);
        CashApiService.getCash(2, 0, 2, null, counter); // 1 yuan
        await(() -> paid.get() == 2);

        CashListActivity page = Robolectric.buildActivity(CashListActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.cashListRv);
        // The item count is checked before layout, because the adapter fills after the page's own
        // request returns.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.cashEmptyTv).getVisibility());
        laidOut(page);
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("¥1", ((TextView) newest.findViewById(R.id.rmbMoneyTv)).getText().toString());
        assertEquals("微信提现", ((TextView) newest.findViewById(R.id.nameTv)).getText().toString());
        assertEquals("提现中", ((TextView) newest.findViewById(R.id.statusTv)).getText().toString());
        // The 1-yuan withdrawal cost 10000 coins, matching the rate of 10000 coins per yuan.
        assertEquals("10000", ((TextView) newest.findViewById(R.id.glodMoneyTv)).getText().toString());
        assertEquals("¥0.3", ((TextView) list.getChildAt(1).findViewById(R.id.rmbMoneyTv)).getText().toString());
    }

    @Test
    public void userWithoutWithdrawalsSeesTheEmptyLine() throws Exception {
        CashListActivity page = Robolectric.buildActivity(CashListActivity.class).setup().get();
        TextView empty = page.findViewById(R.id.cashEmptyTv);
        // The empty line becomes visible only after the answer comes back, so the test waits for
        // it. The adapter is then expected to be empty and the list gone.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.cashListRv)).getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.cashListRv).getVisibility());
    }
}
