/*
 * Builds MainA against a backend started for each test and checks how it handles its deep links,
 * push extras, the first-launch policy dialog and the campaign popups the server lists.
 * startedTaskPage drains the application's queue of started screens and keeps the last
 * TaskWebViewActivity address, so calling it before an action clears earlier starts.
 * HomePopWindowManager's stored popup config and show state are removed in setUp and again in
 * tearDown, so each test starts with no stored popups or counts.
 */
package com.qualavel.client.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.qualavel.client.App;
import com.qualavel.client.HostInstrumentation;
import com.qualavel.client.home.HomePopWindowManager;
import com.qualavel.client.ui.fragment.main.dialog.ActiveConfigDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.BackendServer;
import common.support.model.response.PopConfigResponse;
import common.support.utils.SPUtils;

/** The older home asks the server for its campaign popups and shows the first tab's one. */
@RunWith(RobolectricTestRunner.class)
public class MainAPopupTest {
    private BackendServer server;
    private App app;

    @Before
    public void setUp() throws Exception {
        server = backend();
        app = (App) RuntimeEnvironment.getApplication();
        HostInstrumentation.routeFrom(app);
        // the popups' shown/clicked counts are kept in a process-wide store
        HomePopWindowManager.getInstance().removePopConfig();
        HomePopWindowManager.getInstance().removePopWindowState();
    }

    @After
    public void tearDown() {
        HostInstrumentation.restore();
        HomePopWindowManager.getInstance().removePopConfig();
        HomePopWindowManager.getInstance().removePopWindowState();
        HomePopWindowManager.getInstance().clearShowState();
        stop(server);
    }

    @Test
    public void typingLinkOpensTheTypingTab() {
        // The component is set explicitly, so only MainA's handling of page=typing is exercised,
        // not the manifest's routing of the qualavel scheme.
        Intent link = new Intent(app, MainA.class).setData(Uri.parse("qualavel://main?page=typing"));
        MainA home = Robolectric.buildActivity(MainA.class, link).setup().get();
        ViewPager pager = home.findViewById(com.qualavel.client.R.id.vp_home);
        assertEquals(1, pager.getCurrentItem()); // make-money comes first, typing second
    }

    /** An h5 link opens the task page for the app's own H5 host only. */
    @Test
    public void h5LinkOpensOnlyTheAppsOwnPages() {
        // The keyboard is chosen before either build, matching an app that is past its keyboard
        // guide.
        chooseKeyboard();
        Robolectric.buildActivity(MainA.class, new Intent(app, MainA.class)
                .setData(Uri.parse("qualavel://main?page=h5&url=https%3A%2F%2Foutside.example%2Fpage"))).setup();
        // An outside host starts no task page at all; this call also drains the queue, so the next
        // check sees only the second build's starts.
        assertEquals(null, startedTaskPage());
        Robolectric.buildActivity(MainA.class, new Intent(app, MainA.class)
                .setData(Uri.parse("qualavel://main?page=h5&url=https%3A%2F%2Fh5.example%2Fpage"))).setup();
        // startsWith because a channel query parameter is appended before the page opens; its
        // value is not checked.
        assertTrue(startedTaskPage().startsWith("https://h5.example/page?channel="));
    }

    /** A push whose jump comes as plain extras opens its page. */
    @Test
    public void pushJumpInPlainExtrasOpensItsPage() {
        org.robolectric.android.controller.ActivityController<MainA> home = Robolectric.buildActivity(MainA.class).setup();
        // Drained first, so anything setup started is dropped and only the start caused by
        // newIntent is checked.
        startedTaskPage();
        // The jump arrives as plain jumpType and jumpUrl extras through onNewIntent on the running
        // activity, not through a newly built one.
        home.newIntent(new Intent(app, MainA.class).putExtra("jumpType", "9").putExtra("jumpUrl", "https://h5.example/push"));
        assertEquals("https://h5.example/push", startedTaskPage());
    }

    /** Makes this app's keyboard the enabled and default one. */
    private void chooseKeyboard() {
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), "com.qualavel.client.pinyin.PinyinIME", "IME", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        // The id also goes into ENABLED_INPUT_METHODS, so code that reads either the shadow's
        // enabled list or secure settings finds the keyboard enabled.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime.getId());
    }

    /** The address of the last task page started, or null; empties the record of started screens. */
    private String startedTaskPage() {
        String url = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // A component is null for implicit intents, such as an outside app's view intent, so
            // it is checked first; the class is matched only by its name's suffix.
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".TaskWebViewActivity")) {
                url = next.getStringExtra("key_h5_url");
            }
        }
        return url;
    }

    /** The first-launch policy dialog keeps the agreement and policy links that can be tapped. */
    @Test
    public void policyDialogLinksCanBeTapped() {
        // A false policy flag makes the dialog show on this launch.
        SPUtils.setPolicy(app, false);
        chooseKeyboard();
        Robolectric.buildActivity(MainA.class).setup();
        // The message view is found in the latest dialog's decor view by the full policy_msg
        // string.
        android.widget.TextView message = findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                app.getString(com.qualavel.client.R.string.policy_msg));
        // The spans are counted over the whole text. LinkMovementMethod is also needed, because a
        // ClickableSpan does not respond to taps without it.
        assertEquals(2, ((android.text.Spanned) message.getText()).getSpans(0, message.length(), android.text.style.ClickableSpan.class).length);
        assertTrue(message.getMovementMethod() instanceof android.text.method.LinkMovementMethod);
    }

    @Test
    public void firstTabsCampaignPopupIsShown() throws Exception {
        // an installed, agreed, keyboard-chosen app with its permissions
        SPUtils.put(app, "FIRST_LANUCH_APP", false);
        SPUtils.setPolicy(app, true);
        SPUtils.put(app, "main_a_show_guide", true);
        // Both permissions are granted up front, so the home finds them already held when it is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chooseKeyboard();

        JsonObject pop = new JsonObject();
        pop.addProperty("id", "p1");
        pop.addProperty("position", 1); // the first tab
        pop.addProperty("rank", 1);
        // The picture address points at this test's server.
        pop.addProperty("backImg", server.baseUrl() + "/pop.png");
        pop.addProperty("jumpType", "4"); // an installed outside app: "package,uri"
        pop.addProperty("jumpValue", "com.example.shop,https://example.invalid/sale");
        android.content.pm.PackageInfo shop = new android.content.pm.PackageInfo();
        shop.packageName = "com.example.shop";
        shop.applicationInfo = new android.content.pm.ApplicationInfo();
        shop.applicationInfo.packageName = shop.packageName;
        // Installed through the shadow package manager, so the jump's package check finds
        // com.example.shop present.
        shadowOf(app.getPackageManager()).installPackage(shop);
        pop.addProperty("timesLimit", 3);
        // Limits of 3 leave room for the one show and one click this test makes.
        pop.addProperty("clicksLimit", 3);
        server.popConfigs.add(pop);

        MainA home = Robolectric.buildActivity(MainA.class).setup().get();
        // The popup is added as a fragment only after the config request answers, so its presence
        // is awaited rather than checked right after setup.
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ActiveConfigDialog) return true;
            }
            return false;
        });
        ActiveConfigDialog shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // If more than one is present, the last in the fragment list is kept.
            if (f instanceof ActiveConfigDialog) shown = (ActiveConfigDialog) f;
        }
        // The config reaches the dialog as the Serializable configData argument; its id ties it to
        // p1.
        assertEquals("p1", ((PopConfigResponse.PopConfig) shown.getArguments().getSerializable("configData")).getId());
        // The config came from the server's list endpoint; setUp had removed any stored one.
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/get/pop/config/list")));

        // tapping the picture closes the popup and opens what it points at
        shown.getDialog().findViewById(com.qualavel.client.R.id.relayoutJinbi).performClick();
        // idle runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent opened = shadowOf(home).getNextStartedActivity();
        // Only the uri half of jumpValue, after the comma, becomes the started intent's data.
        assertEquals("https://example.invalid/sale", opened.getDataString());
    }
}
