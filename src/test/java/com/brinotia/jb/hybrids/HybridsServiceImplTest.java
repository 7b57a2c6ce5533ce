/*
 * Shows the time-reward red packet from HybridsServiceImpl on a plain Activity and checks what the
 * server pays. openPacket shows the dialog, taps the open button and waits until the title text
 * changes, which marks the reply as applied. The test opens the packet twice against the same
 * server. The first opening pays and shows TIME_REWARD_COIN; the second hides the coin text and
 * leaves the balance unchanged.
 */
package com.brinotia.jb.hybrids;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.MkMoneyStandIn;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** The keyboard's time-reward red packet pays the hourly reward when it is due. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class HybridsServiceImplTest {

    /**
     * Per-test server, created in setUp and stopped in tearDown.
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

    /**
     * Requires a set-up activity so android.R.id.content exists; the test fails at once if the
     * dialog is not showing right after the call.
     */
    private Dialog openPacket(Activity activity) throws InterruptedException {
        View anchor = activity.findViewById(android.R.id.content);
        new HybridsServiceImpl().showTimeRewardRedDialog(activity, 1, anchor, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvRedOpen).performClick();
        TextView title = dialog.findViewById(R.id.tvRedTitle);
        // The title is captured before the reply lands, so the wait ends on any change of title,
        // whatever text the reply puts there.
        String before = title.getText().toString();
        await(() -> !before.equals(title.getText().toString()));
        return dialog;
    }

    @Test
    public void redPacketPaysTimeRewardOnceUntilTheClockRunsOut() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog first = openPacket(activity);
        assertEquals(String.valueOf(MkMoneyStandIn.TIME_REWARD_COIN),
                ((TextView) first.findViewById(R.id.tvRedCoin)).getText().toString());
        assertEquals(MkMoneyStandIn.TIME_REWARD_COIN, server.balanceOf(UserUtils.getUserId()));
        first.dismiss();

        // opened again within the hour: the time left is shown and nothing is paid
        Dialog second = openPacket(activity);
        // A GONE coin text is the time-left state, as opposed to the payout state of the first
        // opening.
        assertEquals(View.GONE, second.findViewById(R.id.tvRedCoin).getVisibility());
        assertEquals(MkMoneyStandIn.TIME_REWARD_COIN, server.balanceOf(UserUtils.getUserId()));
    }
}
