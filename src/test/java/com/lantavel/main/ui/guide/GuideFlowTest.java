/*
 * Drives the onboarding screens under Robolectric, from the splash through the mode, guide, layout
 * and welcome screens to the main screen. Robolectric records each started intent without opening
 * it, so every test builds the next screen itself from the intent the previous one started,
 * fetched through next(). setUp puts the process-wide KeyBoardSettings and McInputLayoutRepo back
 * to first-install values. keyboardEnabled fakes whether this app's keyboard is enabled and chosen
 * as the default, and that decides which guide step opens.
 */
package com.lantavel.main.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lantavel.main.R;
import com.lantavel.main.ui.main.MainActivity;
import com.lantavel.main.ui.splash.SplashActivity;
import com.lantavel.main.utils.KeyBoardSettings;
import com.qualavel.client.HostInstrumentation;
import com.mc.repo.McInputLayoutRepo;
import com.google.android.material.tabs.TabLayout;
import com.xiaofan.tabbar.TabBar;

import common.support.base.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** From a fresh install, GuideFlow opens the first unmet step, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideFlowTest {

    /**
     * The Robolectric application, cast so the tests can read its package name, system services
     * and content resolver.
     */
    private BaseApp app;

    @Before
    public void setUp() {
        app = (BaseApp) RuntimeEnvironment.getApplication(); // App, started as the main process
        // the stores are process-wide singletons that outlive a test: start each from a fresh install
        KeyBoardSettings.INSTANCE.setUserMode(KeyBoardSettings.userModeDefault);
        KeyBoardSettings.INSTANCE.setWelcomePending(true);
        // Starting from layout 0 lets the layout test see a later pick change the stored layout to
        // 2.
        McInputLayoutRepo.INSTANCE.switchLayout(0);
    }

    /**
     * Runs after every test, including a failed one.
     */
    @After
    public void tearDown() {
        HostInstrumentation.restore();
    }

    /**
     * Takes the oldest started intent that no earlier call has taken, so calls must follow the
     * order in which the screens start things. If nothing was started, the assertion fails and
     * names the activity.
     */
    private Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    private void keyboardEnabled(boolean chosen) {
        String pkg = app.getPackageName();
        // Describes an input method in this app's own package whose service is the PinyinIME
        // class.
        InputMethodInfo ime = new InputMethodInfo(pkg, "com.qualavel.client.pinyin.PinyinIME", "IME", null);
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Being enabled means appearing in the input method manager's enabled list, and this one
        // entry is the whole list.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        // Choosing also writes its id, made of package and class, as the secure default input
        // method. With false the default stays unset, so the keyboard is enabled but not in use.
        if (chosen) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        }
    }

    @Test
    public void freshInstallOpensModeAndAgreeingMovesToKeyboardGuide() {
        // Only create() runs, and that alone is enough for the splash to start the mode screen and
        // finish itself, with no start or resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Intent mode = next(splash);
        assertEquals(ModeActivity.class.getName(), mode.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ModeActivity modeActivity = Robolectric.buildActivity(ModeActivity.class, mode).create().get();
        // Agreeing on the mode screen switches the user to full mode and starts the keyboard
        // guide.
        modeActivity.findViewById(R.id.tvAgree).performClick();
        assertEquals(KeyBoardSettings.userModeFull, KeyBoardSettings.INSTANCE.getUserMode());
        assertEquals(GuideActivity.class.getName(), next(modeActivity).getComponent().getClassName());
    }

    @Test
    public void keyboardEnabledAndChosenLeadsToLayoutStep() {
        // In basic mode, with the keyboard both enabled and chosen, setup() alone sends the guide
        // straight on to the layout step.
        KeyBoardSettings.INSTANCE.setUserMode(KeyBoardSettings.userModeBasic);
        keyboardEnabled(true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(LayoutActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void keyboardEnabledButNotChosenStaysOnStepTwo() {
        KeyBoardSettings.INSTANCE.setUserMode(KeyBoardSettings.userModeFull);
        keyboardEnabled(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Step one is done, so its button is disabled, and step two stays enabled while the guide
        // remains open.
        assertTrue(guide.findViewById(R.id.step2).isEnabled());
        assertTrue(!guide.findViewById(R.id.step1).isEnabled());
        assertTrue(!guide.isFinishing());
    }

    @Test
    public void pickingALayoutThenWelcomeOpensMainWithBothTabs() {
        KeyBoardSettings.INSTANCE.setUserMode(KeyBoardSettings.userModeFull);
        keyboardEnabled(true);
        LayoutActivity layout = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        // Row ll2 stands for layout 2. The choice is stored only once tvOk confirms it, and that
        // tap also starts the welcome screen.
        layout.findViewById(R.id.ll2).performClick();
        layout.findViewById(R.id.tvOk).performClick();
        assertEquals(2, McInputLayoutRepo.INSTANCE.currentLayout());
        Intent welcome = next(layout);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeActivity.findViewById(R.id.tvOk).performClick();
        Intent main = next(welcomeActivity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs the work the main screen posted during setup before the tab bar's children are
        // counted.
        ShadowLooper.idleMainLooper();
        TabBar tabBar = mainActivity.findViewById(R.id.tabBar);
        assertEquals(2, tabBar.getChildCount());
        // each tab's label sits in the middle of its half
        tabBar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        tabBar.layout(0, 0, 1080, 150);
        View label = tabBar.getChildAt(1).findViewById(R.id.tabLabel);
        // Two tabs in 1080 pixels are 540 wide each. The label's left edge is relative to its
        // parent inside the tab, so its centre should sit at 540 / 2 = 270, within one pixel.
        assertEquals(270, label.getLeft() + label.getWidth() / 2, 1);
        TabLayout tabs = mainActivity.findViewById(R.id.tabLayout);
        assertNotNull("the 表情 tab shows its page", tabs);
        // Tab text is a CharSequence, so it is turned into a String before being compared with 表情.
        assertEquals("表情", String.valueOf(tabs.getTabAt(0).getText()));
    }
}
