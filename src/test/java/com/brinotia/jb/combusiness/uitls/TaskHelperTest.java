/*
 * Routes a UserTask with an H5 url through TaskHelper.taskJumpTo and checks the intent it starts
 * and the coins the server pays. setUp starts the server, enables the input method and calls
 * visitor(); tearDown stops the server. The test routes the task with status 1 and advances the
 * main looper two seconds so the delayed payment runs. It then waits for the balance, sets status
 * 2, and expects no activity start.
 */
package com.brinotia.jb.combusiness.uitls;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.brinotia.jb.combusiness.web.TaskWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.model.UserTask;
import common.support.utils.UserUtils;

/** A task code routed through TaskHelper opens its page and pays its coin once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class TaskHelperTest {

    /**
     * Per-test server, created in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = backend();
        Application app = RuntimeEnvironment.getApplication();
        // the keyboard is enabled, so pages may open
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                app.getPackageName() + "/com.qualavel.client.pinyin.PinyinIME");
        visitor();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    @Test
    public void h5TaskOpensItsPageAndPaysItsCoins() throws Exception {
        UserTask task = new UserTask();
        task.code = "G_H5_TASK";
        task.name = "阅读任务页";
        task.status = 1;
        task.url = server.baseUrl() + "/h5/task.html?code=G_H5_TASK";
        TaskHelper.taskJumpTo(RuntimeEnvironment.getApplication(), task, null, false);

        // getNextStartedActivity removes the intent it returns, so the null check further down
        // sees only starts made after this one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The url and task code travel as the key_h5_url and task_code_type extras, the same keys
        // TaskWebViewActivityTest sets when it builds the screen itself.
        assertEquals(task.url, started.getStringExtra("key_h5_url"));
        assertEquals("G_H5_TASK", started.getStringExtra("task_code_type"));

        // showGoldToast pays the task's coins two seconds later (getTaskAddCoin)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The balance must reach exactly 50 for G_H5_TASK, the amount MkMoneyFragmentTest also
        // expects for this code.
        await(() -> server.balanceOf(UserUtils.getUserId()) == 50);
        // a task whose coins were claimed (status 2) routes nowhere
        task.status = 2;
        TaskHelper.taskJumpTo(RuntimeEnvironment.getApplication(), task, null, false);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
