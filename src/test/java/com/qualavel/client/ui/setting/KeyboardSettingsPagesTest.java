/*
 * Opens the keyboard's settings pages through MainSdkCallback's navigation calls, builds the page
 * each call starts, and checks the value a choice writes to SPUtils. Running with BaseApp as the
 * application means the pages and the test read the same BaseApp context's stores. One plain
 * Activity, built when the test instance is created, is the caller for every navigation.
 */
package com.qualavel.client.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.brinotia.inputmethod.R;
import com.mc.app.MainSdkCallback;
import com.qualavel.client.pinyin.widiget.CandidateContainerV2;

import common.support.base.BaseApp;
import common.support.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The keyboard's settings shortcuts open pages whose choices are saved where the keyboard reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class KeyboardSettingsPagesTest {

    // the main app's settings page calls these with itself as the context
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs the navigation and returns the next intent queued on host, or null if nothing was
     * started.
     */
    private Intent startedBy(Runnable nav) {
        nav.run();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void chineseInputSwitchTurnedOffIsSavedAndShownOffNextTime() {
        final MainSdkCallback callback = new MainSdkCallback();
        Intent intent = startedBy(() -> callback.navSettingsChinese(host));
        assertEquals(SecondInSettingActivity.class.getName(), intent.getComponent().getClassName());

        SecondInSettingActivity page = Robolectric.buildActivity(SecondInSettingActivity.class, intent).setup().get();
        ViewGroup rows = page.findViewById(R.id.ll_setting_switches);
        CompoundButton correct = (CompoundButton) rows.getChildAt(3); // 智能纠错, on by default
        assertTrue(correct.isChecked());
        // setChecked, not a click, already writes the key, as the assertion right after shows.
        correct.setChecked(false);
        assertFalse((Boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_ERRORCORRECT", true));

        // A fresh intent and a new page instance, so the unchecked row can come only from the
        // stored value.
        Intent again = startedBy(() -> callback.navSettingsChinese(host));
        page = Robolectric.buildActivity(SecondInSettingActivity.class, again).setup().get();
        rows = page.findViewById(R.id.ll_setting_switches);
        assertFalse(((CompoundButton) rows.getChildAt(3)).isChecked());
    }

    @Test
    public void candidateTextSizePickedIsTheScaleTheCandidateBarReads() {
        Intent intent = startedBy(() -> new MainSdkCallback().navSettingsTextSize(host));
        TextSizeSettingActivity page = Robolectric.buildActivity(TextSizeSettingActivity.class, intent).setup().get();
        page.findViewById(R.id.rb_text_size_large).performClick();
        // The large size is stored as a scale of 1.15 under CandidateContainerV2's own key; it is
        // compared as a float within 0.001.
        assertEquals(1.15f, (Float) SPUtils.get(BaseApp.getContext(), CandidateContainerV2.KEY_CANDIDATE_TEXT_SCALE, 1.0f), 0.001f);
    }
}
