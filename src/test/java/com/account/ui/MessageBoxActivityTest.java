/*
 * Seeds one ACTIVITY-type notice with jump code ME for the visitor and opens the message box. It
 * then finds the InteractiveMsgFragment among the activity's fragments. The test checks the row's
 * title, and that tapping the row sets the server's status for that notice to 1 and finishes the
 * activity. It also checks that clearNotice empties the server's list and makes relayDefault
 * visible.
 */
package com.account.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.account.R;
import com.account.ui.msgbox.InteractiveMsgFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** The message box lists, reads (by a tap that also jumps) and clears the stand-in's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MessageBoxActivityTest {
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
    public void listsReadsOnTapJumpsAndClears() throws Exception {
        String user = UserUtils.getUserId();
        // The title given here is what the row's tvMsgTitle must show, and the ACTIVITY type is
        // what notices(user, "ACTIVITY") reads back.
        server.account.addNotice(user, "ACTIVITY", "好友助力", "你的好友帮你助力了", "ME");

        MessageBoxActivity activity = Robolectric.buildActivity(MessageBoxActivity.class).setup().get();
        InteractiveMsgFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InteractiveMsgFragment) fragment = (InteractiveMsgFragment) f;
        }
        View root = fragment.getView();
        RecyclerView list = root.findViewById(R.id.msgInteractiveRecycleView);
        // Waits for a bound row, not just a child view, because the title view must exist before
        // it is read.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tvMsgTitle) != null);
        assertEquals("好友助力", ((TextView) list.getChildAt(0).findViewById(R.id.tvMsgTitle)).getText().toString());

        // a tap marks that message read on the server and jumps by its code ("ME" closes the box)
        list.getChildAt(0).performClick();
        await(() -> server.account.notices(user, "ACTIVITY").get(0).get("status").getAsInt() == 1);
        assertTrue(activity.isFinishing());

        // Called on the fragment directly. The server's list for this type must become empty
        // before the relayDefault view turns visible.
        fragment.clearNotice();
        await(() -> server.account.notices(user, "ACTIVITY").isEmpty());
        await(() -> root.findViewById(R.id.relayDefault).getVisibility() == View.VISIBLE);
    }
}
