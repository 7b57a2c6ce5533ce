/*
 * Shows the keyboard service on an editor with a chosen user mode and guide flags, then checks
 * what appears over it. On a first keyboard, the user-mode dialog appears and is followed by the
 * input guide popup. For a visitor whose account deletion is pending on the backend, the settings
 * hint appears, then the settings panel, then the deletion notice. showKeyboard resets the static
 * popup fields and stored flags before building the service, so each test starts from its own
 * state. tearDown destroys the service if one was built, and resets user data, user mode and the
 * deletion flag.
 */
package com.qualavel.client.pinyin.guide;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinotia.inputmethod.R;
import com.qualavel.client.AppStartTest;
import com.qualavel.client.HostInstrumentation;
import com.qualavel.client.pinyin.KeyboardManager;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.guide.dialog.UserModeGuideDialog;
import com.qualavel.client.pinyin.helper.InputMethodPopHelper;
import com.qualavel.client.popwindow.PopWindowsUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import common.support.CancellationCountDownUtils;
import common.support.KeyCancellationDialog;
import common.support.helper.ProcessKVHelper;
import common.support.utils.SPUtils;
import common.support.utils.UserModeUtils;
import common.support.utils.UserUtils;

/** The user-mode guide, the settings hint and the account-deletion notice over the keyboard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ImeProcessApp.class) // App, started as the keyboard's process
public class KeyboardGuideTest {
    /**
     * One server is shared by both tests; it is started before them and stopped after them.
     */
    private static BackendServer server;
    private ServiceController<PinyinIME> service;
    private PinyinIME ime;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = hosts();
    }

    @AfterClass
    public static void stopBackend() {
        stop(server);
    }

    /** The keyboard shown on an editor, as its host shows it, with the user mode given. */
    private void showKeyboard(int userMode, boolean guideClicked) throws Exception {
        // These static fields keep popups across tests, so they are cleared before each keyboard.
        PopWindowsUtils.window = null; // the guide shown over an earlier test's keyboard
        PopWindowsUtils.inputGuideWindow = null;
        ProcessKVHelper.saveInt(UserModeUtils.KEY_USER_MODE, userMode);
        // The mode is refreshed after saving, so the cached user mode matches the stored one.
        UserModeUtils.refreshUserMode(RuntimeEnvironment.getApplication());
        // Passing false for guideClicked leaves the input guide to be shown.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "keyboard_input_guide_click", guideClicked);
        // With this flag false, the first opening of the settings panel shows its hint.
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), "key_keyboard_setting_guide_shown", false);
        KeyboardManager.getInstance().saveKeyBoardMode(RuntimeEnvironment.getApplication(), 0);
        service = Robolectric.buildService(PinyinIME.class);
        ime = service.create().get();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = "com.example.chat";
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        // A Binder is set as the keyboard window's token before showWindow; the notice's window
        // later carries the keyboard view's token.
        setToken.invoke(ime.getWindow(), new Binder());
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(new BaseInputConnection(new View(ime), true), info);
        ime.showWindow(true);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // The service is null when showKeyboard failed before building it.
        if (service != null) {
            service.destroy();
        }
        UserUtils.clearUserData();
        ProcessKVHelper.saveInt(UserModeUtils.KEY_USER_MODE, UserModeUtils.MODE_UNSET);
        UserModeUtils.refreshUserMode(RuntimeEnvironment.getApplication());
        // Puts the deletion flag back to cancellation_other, so a later test does not see it open.
        ProcessKVHelper.saveInt("a_i_c_a", CancellationCountDownUtils.cancellation_other);
        HostInstrumentation.restore();
    }

    @Test
    public void firstKeyboardAsksTheUserModeThenShowsTheInputGuide() throws Exception {
        showKeyboard(UserModeUtils.MODE_UNSET, false);
        // Advances the main looper by 400 ms so delayed work runs before the latest dialog is
        // read.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof UserModeGuideDialog);
        assertTrue(asked.isShowing());

        View root = asked.getWindow().getDecorView();
        ((View) findText(root, "基础打字模式").getParent()).performClick();
        findText(root, "确定").performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(asked.isShowing());
        assertEquals(UserModeUtils.MODE_BASIC, ProcessKVHelper.getInt(UserModeUtils.KEY_USER_MODE, -1));
        // Basic mode is not complete mode.
        assertFalse(UserModeUtils.isCompleteUserMode(ime));
        // then the input-mode guide over the keyboard
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        assertNotNull(guide.getContentView().findViewById(R.id.input_guide_recyclerView));
    }

    @Test
    public void inputSettingsDuringAPendingDeletionShowTheNoticeInstead() throws Exception {
        // Lists this service among the enabled input methods in the secure settings.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                RuntimeEnvironment.getApplication().getPackageName() + "/com.qualavel.client.pinyin.PinyinIME");
        visitor();
        String me = UserUtils.getUserId();
        server.account.cancelled.add(me);
        // The deletion time is a minute ahead, so the countdown is still pending when the keyboard
        // shows.
        server.account.deletionAt.put(me, System.currentTimeMillis() + 60_000);
        showKeyboard(UserModeUtils.MODE_COMPLETE, true);

        ime.viewContonal.findViewById(R.id.clickSettingLayout).performClick();
        ShadowLooper.idleMainLooper();
        // the first opening of the settings panel shows its hint once
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("键盘高度、音效、字号等都可以在这里设置", ((TextView) hint.getContentView()).getText().toString());
        hint.getContentView().performClick();
        assertFalse(hint.isShowing());
        PopupWindow panel = ReflectionHelpers.getField(InputMethodPopHelper.getInstance(), "settingPopupWindow");
        assertTrue(panel.isShowing());
        View row = findText(panel.getContentView(), "输入设置");
        // Climbs from the label to the view whose parent is the RecyclerView, that is the item
        // view that takes the row's click.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The notice is awaited rather than read at once, since it does not appear in the same
        // step as the click.
        await(() -> ShadowDialog.getLatestDialog() instanceof KeyCancellationDialog);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The notice's window takes the keyboard view's window token, so it opens over the
        // keyboard.
        assertEquals(ime.viewContonal.getWindowToken(), notice.getWindow().getAttributes().token);
        assertEquals("您的账号正处于注销倒计\n时中，请前往恢复",
                ((TextView) notice.findViewById(common.support.R.id.tvTipTitle)).getText().toString());
        // Showing the notice sets the stored deletion flag to cancellation_open.
        assertEquals(CancellationCountDownUtils.cancellation_open, ProcessKVHelper.getInt("a_i_c_a", -1));
        // 恢复: the notice closes and the home page (where the countdown is cancelled) opens
        notice.findViewById(common.support.R.id.tvICons).performClick();
        assertFalse(notice.isShowing());
    }
}
