/*
 * Exercises task clicks through the CommonBizService that the service manager hands out, with the
 * app routed to a local BackendServer. setUp signs in as a visitor, lists the keyboard as an
 * enabled input method, resets the FileProvider roots and builds a plain activity. Each test calls
 * transTaskClick on that activity and then checks the intent it starts, or that none was started.
 * The helpers build a task, take the next started intent, split a URL query and compute an MD5 hex
 * string, so the signed game addresses can be checked against their own parameters.
 */
package com.qualavel.client.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.lzy.okserver.OkDownload;
import com.qualavel.client.App;
import com.qualavel.client.HostInstrumentation;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import common.biz.ServiceManager;
import common.biz.service.CommonBizService;
import common.support.download.TaskDownloadManager;
import common.support.model.Info;
import common.support.model.TaskEvent;
import common.support.model.UserTask;
import common.support.utils.DeviceUtils;
import common.support.utils.UserUtils;

/** Task clicks from other modules, through CommonBizService as App registers it. */
@RunWith(RobolectricTestRunner.class)
public class ClickHelperTest {
    /**
     * Static because one backend serves every test in the class.
     */
    private static BackendServer server;
    private App app;
    private AppCompatActivity screen;
    private CommonBizService biz;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = hosts();
    }

    @AfterClass
    public static void stopBackend() {
        stop(server);
    }

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        HostInstrumentation.routeFrom(app);
        // the keyboard is enabled, so task pages may open
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                app.getPackageName() + "/com.qualavel.client.pinyin.PinyinIME");
        visitor();
        // FileProvider keeps its roots process-wide, and each test has a storage folder of its own
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        biz = ServiceManager.getService(CommonBizService.class);
    }

    @After
    public void tearDown() {
        // Clears the visitor's data so that each test signs in afresh.
        UserUtils.clearUserData();
        HostInstrumentation.restore();
    }

    /**
     * Only channel, mode, code and url vary between tests; id and name stay fixed. The tests below
     * use mode 5 for page tasks and mode 33 for download tasks.
     */
    private static UserTask task(int channel, int mode, String code, String url) {
        UserTask t = new UserTask();
        t.id = 3;
        t.channel = channel;
        t.mode = mode;
        t.code = code;
        t.name = "任务";
        t.url = url;
        return t;
    }

    private Intent opened() {
        // Consumes the intent, so each call returns the next one started; a null fails the test.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static Map<String, String> query(String url) {
        Map<String, String> out = new LinkedHashMap<>();
        // Takes everything after the first '?' and splits it on '&', decoding each value as UTF-8.
        // For example, "a?x=1&y=b%20c" gives x=1 and y="b c". A URL with no '?' is parsed from its
        // start, a pair without '=' throws, and a repeated key keeps its last value.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int i = pair.indexOf('=');
            out.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Formats the digest as an unsigned number in 32 lowercase hex digits; %032x keeps any
        // leading zeros of the digest.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void h5TasksOpenTheirPages() {
        UserTask wheel = task(1, 5, "G16_BIG_WHELL", server.baseUrl() + "/h5/wheel.html");
        biz.transTaskClick(screen, wheel, null, true);
        Intent page = opened();
        assertEquals(TaskWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(wheel.url, page.getStringExtra("key_h5_url"));
        assertEquals("G16_BIG_WHELL", page.getStringExtra("task_code_type"));

        // a finished daily task (status 2) opens nothing
        Info done = new Info();
        done.setStatus(2);
        biz.transTaskClick(screen, wheel, done, false);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // another channel's page opens in the browser
        UserTask outside = task(7, 0, "EXT", "https://example.invalid/offer");
        biz.transTaskClick(screen, outside, null, true);
        Intent browser = opened();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside.url, browser.getDataString());
    }

    @Test
    public void gameUrlsCarryTheirMd5Signs() throws Exception {
        // XianWan: keycode = md5(deviceid + ptype + appsign)
        biz.transTaskClick(screen, task(5, 5, "G_XIAN_WAN", "unused"), null, true);
        Map<String, String> xw = query(opened().getStringExtra("key_h5_url"));
        assertEquals(DeviceUtils.getDeviceId(app), xw.get("deviceid"));
        assertEquals(UserUtils.getUserId(), xw.get("appsign"));
        // ptype enters the hash as 2, the same ptype=2 that the page address carries in the next
        // test.
        assertEquals(md5(xw.get("deviceid") + "2" + xw.get("appsign")), xw.get("keycode"));

        // DianHun: sign = md5 of the signed fields in their order, then the channel's secret
        biz.transTaskClick(screen, task(4, 5, "G_DIAN_HUN", "http://127.0.0.1/game?gid=7"), null, true);
        String url = opened().getStringExtra("key_h5_url");
        // openid is appended right after the task's own query and before the other fields.
        assertTrue(url, url.startsWith("http://127.0.0.1/game?gid=7&openid=" + UserUtils.getUserId() + "&"));
        Map<String, String> dh = query(url);
        // The signed string lists the fields in a fixed order with sex fixed at 0, and the secret
        // is appended with no separator before hashing.
        String signed = "channel=YOUR_SHANDW_CHANNEL_ID&openid=" + dh.get("openid") + "&time=" + dh.get("time")
                + "&nick=" + dh.get("nick") + "&avatar=" + dh.get("avatar") + "&sex=0&phone=" + dh.get("phone");
        assertEquals(md5(signed + "YOUR_SHANDW_SECRET_KEY"), dh.get("sign"));
    }

    @Test
    public void xianWanPageOpensOnTheTasksAddress() {
        UserTask xw = task(5, 5, "G_XIAN_WAN", server.baseUrl() + "/h5/xianwan.html");
        biz.transTaskClick(screen, xw, null, true);
        String url = opened().getStringExtra("key_h5_url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/xianwan.html?ptype=2&"));
        // The task's url stays as given; the query is added only to the address that is opened.
        assertEquals(server.baseUrl() + "/h5/xianwan.html", xw.url);
    }

    @Test
    public void downloadTaskFetchesTheApkAndAsksToInstallIt() throws Exception {
        // 30000 bytes, each of value 5, are served as the file so that the saved copy can be
        // compared byte for byte.
        byte[] apk = new byte[30000];
        Arrays.fill(apk, (byte) 5);
        server.files.put("/apk/game.apk", apk);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a device: the download folder is inside external storage (the manager is process-wide)
        String folderBefore = OkDownload.getInstance().getFolder();
        OkDownload.getInstance().setFolder(new File(Environment.getExternalStorageDirectory(), "Download").getPath());
        try {
            downloadAndInstall(apk);
        } finally {
            OkDownload.getInstance().setFolder(folderBefore);
        }
    }

    @Test
    public void downloadTaskWithNoEventsOpensNothing() {
        UserTask game = task(1, 33, "D_NEW_GAME", server.baseUrl() + "/apk/game.apk");
        game.events = Collections.emptyList();
        // With an empty event list, the click starts no activity at all.
        biz.transTaskClick(screen, game, null, true);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private void downloadAndInstall(byte[] apk) throws Exception {
        UserTask game = task(1, 33, "D_NEW_GAME", server.baseUrl() + "/apk/game.apk");
        // A package name and one event are set here, since a task with no events starts nothing,
        // as the previous test shows.
        game.packageName = "com.example.game";
        TaskEvent step = new TaskEvent();
        step.eventId = "e1";
        game.events = Collections.singletonList(step);

        biz.transTaskClick(screen, game, null, true);
        TaskDownloadManager downloads = TaskDownloadManager.getInstance();
        // The click only shows the manager's confirm dialog; the download begins when its confirm
        // button is pressed.
        assertTrue(downloads.updateDialog.isShowing());
        downloads.updateDialog.findViewById(common.support.R.id.confirm_btn).performClick();

        // Peeks so the intent stays queued for opened() to take. The wait ends at the first
        // started intent with the VIEW action.
        await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = opened();
        // The install intent carries the package-archive type and a content URI from the app's
        // file provider, whose cached roots setUp resets.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.qualavel.client.fileprovider", install.getData().getAuthority());
        // The file is saved under a different name than the served game.apk, and it must hold
        // exactly the served bytes.
        File saved = new File(OkDownload.getInstance().getFolder(), "qtt_game.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(1, downloads.dialogBuilder.getStatus()); // the dialog now offers to install
        // the click was reported to the CPC side
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/cpc/report/click")));
    }
}
