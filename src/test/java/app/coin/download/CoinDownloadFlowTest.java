/*
 * Drives the coin download ad screen under Robolectric with a real local HTTP server. setUp serves
 * a 20,000-byte payload, starts the SDK and installs a coin service that records each task type it
 * is asked to pay. The helpers build an ad pointing at that server, launch the activity and take
 * its fragment. finishDownload completes the queued request through the shadow DownloadManager and
 * broadcasts the result. The tests follow the fragment's step counter from 1 to 5, and check the
 * rewards, the reported events, the failure path, a stale screen and the entry point from the cash
 * page.
 */
package app.coin.download;

import static com.qualavel.client.HostInstrumentation.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.business.getcash.CashCPCHelper;
import com.sun.net.httpserver.HttpServer;
import com.tmsdk.ManagerCreator;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ToSdk;
import com.to.tosdk.activity.view.ToCoinDownloadAdActivity;
import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.download_list.ToDownListAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.download.style.StyleDownloadAd;
import app.ad.download.AppAdDownloader;
import app.sdk.core.util.AdUtils;
import sdk.impl.core.api.AdLogger;
import sdk.impl.core.task.CoinTaskType2;

/**
 * An app ad handed in through the SDK stand-in is downloaded from a local server into
 * Download/, installed, opened, and its coin rewards are claimed. The test plays the system's
 * download service and installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinDownloadFlowTest {
    private HttpServer server;
    /**
     * Filled with 7s in setUp so the downloaded file can be compared byte for byte.
     */
    private final byte[] apk = new byte[20000];
    /**
     * A synchronized list, so additions from whichever thread calls the coin service are safe to
     * read in the assertions.
     */
    private final List<CoinTaskType2> commits = Collections.synchronizedList(new ArrayList<>());
    private Application app;

    @Before
    public void setUp() throws Exception {
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port. ad() reads it back to build the download url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends the whole payload with its exact length as the Content-Length.
        server.createContext("/game.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // as on a device: the public Download folder is inside external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ToSdk.init(app, "user-1");
        // Grants exactly the amount asked for and records the task type in call order. The last
        // test assertion compares that order.
        AdLogger.setCoinService((slot, type, amount, userId, orderId, extra) -> {
            commits.add(type);
            return amount;
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so the next test's SDK does not record into this test's list.
        AdLogger.setCoinService(null);
    }

    /**
     * Unique key and package name are the same string, so each test's package gives a separate ad
     * and a separate file name.
     */
    private ToDownloadAd ad(String pkg) {
        StyleAdEntity e = new StyleAdEntity();
        e.mUniqueKey = pkg;
        e.mPkgName = pkg;
        e.mMainTitle = "Game";
        e.mSubTitle = "Play it";
        e.mDownloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        return new StyleDownloadAd(ManagerCreator.getManager(AdManager.class), e);
    }

    private CoinDownloadFragment open(String pkg) {
        // One ad at index 0, reward amounts 10, 20 and 30, and a listener that overrides nothing.
        ToCoinDownloadAdActivity.start(app, Collections.singletonList(ad(pkg)), 0,
                new ArrayList<>(Arrays.asList(10, 20, 30)), true, new ToDownListAd.DownloadListAdInteractionListener() {
                });
        // The start call only queues an intent on the shadow application. screen() turns that
        // intent into a live activity.
        return screen(shadowOf(app).getNextStartedActivity());
    }

    private static CoinDownloadFragment screen(Intent intent) {
        // setup() takes the activity through create, start and resume. The screen is expected to
        // be its only fragment, at index 0.
        ToCoinDownloadAdActivity activity = Robolectric.buildActivity(ToCoinDownloadAdActivity.class, intent).setup().get();
        return (CoinDownloadFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static void click(android.view.View v) {
        // Advances the main looper clock by one second so tasks posted with a delay have run
        // before the click. The idle after the click runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the system download service: fetches the queued url to its destination, or fails it. */
    private long finishDownload(CoinDownloadFragment f, boolean ok) throws Exception {
        // Precondition: the download was queued first (step 2). Otherwise there is no request
        // under this id.
        long id = ((AppAdDownloader) f.presenter).downloadId;
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(((ShadowDownloadManager) org.robolectric.shadow.api.Shadow.extract(dm)).getRequest(id));
        if (ok) {
            File dest = new File(request.getDestination().getPath());
            dest.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                // Files.copy without REPLACE_EXISTING throws if the file already exists. That is
                // why each test downloads a different package.
                Files.copy(in, dest.toPath());
            }
            // Total and downloaded sizes are made equal, which is what a finished download
            // reports.
            request.setTotalSize(dest.length());
            request.setBytesSoFar(dest.length());
        }
        request.setStatus(ok ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        // The same broadcast the system sends when a download ends, carrying the request id.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return id;
    }

    private static File apkFile(String pkg, String url) {
        // Expected location: Download/<package>_<url hash>.apk under external storage.
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/" + pkg + "_" + AdUtils.getUrlHash(url) + ".apk");
    }

    @Test
    public void downloadInstallOpenEarnsTheCoins() throws Exception {
        String pkg = "com.example.game";
        CoinDownloadFragment f = open(pkg);
        // The first button starts the download and moves the screen from step 1 to step 2.
        click(f.step1Action);
        assertEquals(2, f.step);

        finishDownload(f, true);
        File file = apkFile(pkg, f.ad.getStyleAdEntity().mDownloadUrl);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // A successful download moves the screen to step 3, where the same button now installs.
        assertEquals(3, f.step);

        // install: the app asks the installer, the system reports the new package
        click(f.step1Action);
        // Registers the package with a launcher activity so the later open call resolves to it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The broadcast the system sends for a newly installed package. The screen reacts to it by
        // moving to step 4.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, f.step);
        // The download reward is claimed asynchronously, so the test waits for the flag instead of
        // idling once.
        await(() -> f.step1Claimed);

        click(f.step2Action);
        Intent opened = shadowOf(f.getActivity()).getNextStartedActivity();
        assertNotNull(opened);
        // The launch intent may name either a component or just a package, and both forms are
        // accepted.
        assertEquals(pkg, opened.getComponent() != null ? opened.getComponent().getPackageName() : opened.getPackage());
        assertEquals(5, f.step);
        await(() -> f.step2Claimed);

        // Exactly two rewards, in this order: one for the download and one for opening.
        assertEquals(Arrays.asList(CoinTaskType2.APP_DOWNLOAD, CoinTaskType2.APP_OPEN), commits);
        List<String> events = ManagerCreator.getManager(AdManager.class).getReportedEvents();
        assertTrue(events.toString(), events.containsAll(Arrays.asList(
                "download_start:" + pkg, "download_succeed:" + pkg, "install:" + pkg, "active:" + pkg)));
    }

    /** A screen opened for an ad that is no longer on offer closes. */
    @Test
    public void screenForAnAdNoLongerOnOfferCloses() {
        // With the static ad list empty, the index the intent carries points at no ad.
        ToCoinDownloadAdActivity.sDownloadAds.clear();
        Intent intent = ToCoinDownloadAdActivity.intent(app, 1, new ArrayList<>(Arrays.asList(10, 20, 30)), true);
        assertTrue(Robolectric.buildActivity(ToCoinDownloadAdActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void failedDownloadGoesBackToTheFirstStep() throws Exception {
        // A package name of its own, so its file name differs from the successful test's file.
        String pkg = "com.example.broken";
        CoinDownloadFragment f = open(pkg);
        click(f.step1Action);
        assertEquals(2, f.step);

        finishDownload(f, false);
        // A failed download puts the button back to starting the download, with no file left and
        // no reward.
        assertEquals(1, f.step);
        assertFalse(apkFile(pkg, f.ad.getStyleAdEntity().mDownloadUrl).exists());
        assertFalse(ManagerCreator.getManager(AdManager.class).getReportedEvents().contains("download_succeed:" + pkg));
        assertTrue(commits.isEmpty());
    }

    /** The program's start of the module: the cash page's CPC task opens the screen with the slot's ads. */
    @Test
    public void cashCpcTaskOpensTheDownloadScreenAndTheOpenedAppCompletesIt() {
        ToDownloadAd ad = ad("com.example.cpc");
        // Ads offered for a slot are looked up by slot id. A slot without an entry starts no
        // screen, as the first call below shows.
        ToSdk.offeredAds.put("cpc-slot", Collections.singletonList(ad));
        List<String> done = new ArrayList<>();
        CashCPCHelper cpc = CashCPCHelper.getInstance();
        // The receiver and the listener are registered on a singleton, so the finally block undoes
        // both.
        cpc.registerCpcReceiver(app);
        cpc.setCashCpcListener((slotId, scene, amount, cpm, preload) -> done.add(slotId + ":" + amount));
        try {
            cpc.gotoCpcAd(app, "slot-without-ads", "", 30, false);
            assertNull(shadowOf(app).getNextStartedActivity());

            cpc.gotoCpcAd(app, "cpc-slot", "", 30, false);
            CoinDownloadFragment f = screen(shadowOf(app).getNextStartedActivity());
            assertSame(ad, f.ad);
            // Calls the reporter directly, as the screen would when the app is opened, instead of
            // going through install and open.
            CoinDownloadFragment.getReporter(f).onAppActive(ad); // what the screen reports when the app is opened
            shadowOf(Looper.getMainLooper()).idle();
            // The listener receives the 30 passed to gotoCpcAd as a floating value, hence 30.0.
            assertEquals(Collections.singletonList("cpc-slot:30.0"), done);
        } finally {
            cpc.unregisterCpcReceiver(app);
            cpc.setCashCpcListener(null);
            ToSdk.offeredAds.clear();
        }
    }
}
