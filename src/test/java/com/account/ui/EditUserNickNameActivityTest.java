/*
 * Exercises the nickname screen with a visitor session. The first test adds a word to the server's
 * sensitive list and submits a name containing it, expecting the screen to stay open and the
 * server's nickname unchanged. It then submits an allowed name and expects the screen to finish,
 * with both the server and UserUtils holding the new name. The second test stores an
 * eight-character name and expects the field to open with its first six.
 */
package com.account.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.account.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;

/** A nickname passes the stand-in's sensitive-word check before it is saved there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class EditUserNickNameActivityTest {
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
    public void sensitiveNameIsRefusedAndCleanNameIsSaved() throws Exception {
        String user = UserUtils.getUserId();
        String before = server.account.nickNameOf(user);
        server.account.sensitiveWords.add("坏蛋");
        EditUserNickNameActivity activity = Robolectric.buildActivity(EditUserNickNameActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.edt_nickName);

        name.setText("大坏蛋");
        activity.findViewById(R.id.nickNameCommit).performClick();
        // A refusal gives nothing to wait for. Once the detection request is seen, a pause and a
        // main-looper idle let the answer be handled before asserting.
        await(() -> server.requests.stream().anyMatch(r -> r.endsWith("/detect/sensitive/word")));
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(before, server.account.nickNameOf(user));

        name.setText("小明");
        activity.findViewById(R.id.nickNameCommit).performClick();
        await(activity::isFinishing);
        assertEquals("小明", server.account.nickNameOf(user));
        assertEquals("小明", UserUtils.getNickname());
    }

    /** A stored nickname over the limit is cut back on opening, and later edits still update the button. */
    @Test
    public void overLongStoredNameIsCutAndEditsStillCount() throws Exception {
        // Eight characters; the field is expected to keep only the first six.
        UserUtils.setNickname("张三李四王五赵六");
        EditUserNickNameActivity activity = Robolectric.buildActivity(EditUserNickNameActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.edt_nickName);
        assertEquals("张三李四王五", name.getText().toString());

        name.setText("小明");
        // The button being enabled after setText shows that the text watcher still fires after the
        // name was cut on opening.
        assertTrue(activity.findViewById(R.id.nickNameCommit).isEnabled());
    }
}
