/*
 * Drives the pinyin keyboard service under Robolectric the way a host would, then checks what
 * reaches the editor. setUp saves 26-key mode, builds and creates the service, creates its input
 * and candidate views, starts input on an Editor and idles the main looper; tearDown destroys the
 * service. Tests send key events through key and type, read candidates from the candidate
 * container's word adapter, and tap one by its text. A backend server started once for the class
 * supplies the API host; two tests start their own server or register dictionaries on it. Engine
 * state that outlives the service is set back by some tests at their end.
 */
package com.qualavel.client.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.lib.pinyincore.IMCoreService;
import com.lib.pinyincore.JavaCandidateData;

import com.qualavel.client.AppStartTest;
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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.qualavel.client.pinyin.helper.DictHelper;
import com.qualavel.client.pinyin.inputmode.ModeItem;
import com.qualavel.client.pinyin.widiget.popwindows.SettingPopupWindow;
import com.qualavel.client.ui.setting.ThirdInSettingActivity;

import backend.BackendServer;

import common.support.base.BaseApp;
import common.support.model.config.ParameterConfig;
import common.support.utils.ConfigUtils;
import common.support.utils.DeviceUtils;

/**
 * The keyboard as its host starts it (service created, input view, input started on an
 * editor); keys as key events, candidates tapped, text read back from the editor's connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ImeProcessApp.class) // App, started as the keyboard's process
public class PinyinIMETest {

    /** The editor: a text buffer; a delete key event removes the character before the cursor. */
    static class Editor extends BaseInputConnection {
        /**
         * Every commit the keyboard makes lands in this buffer, and the tests read it back here;
         * getEditable returns it, so the base class's commitText and composing handling edit this
         * same text.
         */
        final SpannableStringBuilder text = new SpannableStringBuilder();

        Editor(View view) {
            // Passing true makes the base class a full editor, so it keeps composing text and
            // selection inside the editable rather than discarding them.
            super(view, true);
        }

        @Override
        public Editable getEditable() {
            return text;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // Selection.getSelectionEnd gives -1 when the buffer has no selection, so the end
                // > 0 check also covers an unset cursor.
                int end = Selection.getSelectionEnd(text);
                if (end > 0) {
                    // Removes the one character before the cursor: with "你好" and the cursor at 2,
                    // delete(1, 2) leaves "你".
                    text.delete(end - 1, end);
                }
                // The key is consumed even when the cursor is at 0 and nothing is removed.
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // A newline is committed at the cursor, and newCursorPosition 1 puts the cursor
                // after it.
                commitText("\n", 1);
                return true;
            }
            // Every other key falls through to the base class's own handling.
            return super.sendKeyEvent(event);
        }
    }

    /**
     * This server is static and shared by every test in the class.
     */
    private static BackendServer server;
    private ServiceController<PinyinIME> service;
    private PinyinIME ime;
    private EditorInfo info;
    private Editor editor;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0, HostInstrumentation.APP_ID);
        // The property is set before any test builds the service, so each keyboard sees the same
        // API host.
        System.setProperty("qualavel.api.host", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        HostInstrumentation.stop(server);
    }

    @Before
    public void setUp() {
        // Saving mode 0 before the service is built makes each test start on 26 keys, even after a
        // test that saved 9-key mode 1.
        KeyboardManager.getInstance().saveKeyBoardMode(RuntimeEnvironment.getApplication(), 0);
        service = Robolectric.buildService(PinyinIME.class);
        ime = service.create().get();
        ime.onCreateInputView();
        // The candidate view is created here because candidates() reads the candidate container's
        // word adapter.
        ime.onCreateCandidatesView();
        info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = "com.example.chat";
        editor = new Editor(new View(ime));
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        // The connection is bound through the InputMethod interface before onStartInputView, so
        // the keyboard has an editor to commit to by the time its view starts.
        im.startInput(editor, info);
        ime.onStartInputView(info, false);
        // Runs work posted while starting, so views and candidates are ready before the first key.
        ShadowLooper.idleMainLooper();
    }

    /** The host ends the service after each test, which unloads the engine. */
    @After
    public void tearDown() {
        service.destroy();
        HostInstrumentation.restore();
    }

    private void key(int keyCode) {
        ime.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ime.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Idling after each key lets posted candidate updates land before a test asserts on them.
        ShadowLooper.idleMainLooper();
    }

    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            // Digits map to KEYCODE_0 plus their offset and lowercase letters to KEYCODE_A plus
            // theirs: '6' gives KEYCODE_6 and 'h' gives KEYCODE_A + 7, which is KEYCODE_H; only
            // 0-9 and a-z map to real key codes.
            key(c >= '0' && c <= '9' ? KeyEvent.KEYCODE_0 + c - '0' : KeyEvent.KEYCODE_A + c - 'a');
        }
    }

    private List<JavaCandidateData> candidates() {
        return ime.candidateContainerV2.wordAdapter.getData();
    }

    /**
     * True only when text has one character per syllable and each character's toneless readings
     * contain its syllable; a character with several readings passes if any one of them matches.
     */
    private static boolean reads(String text, String... syllables) {
        if (text.length() != syllables.length) {
            return false;
        }
        for (int i = 0; i < syllables.length; i++) {
            // For "你好" with "ni", "hao", the lengths are both 2, so each character's readings are
            // checked against its own syllable.
            if (!Arrays.asList(PinyinHelper.convertToPinyinArray(text.charAt(i), PinyinFormat.WITHOUT_TONE))
                    .contains(syllables[i])) {
                return false;
            }
        }
        return true;
    }

    private void tap(String word) {
        List<JavaCandidateData> list = candidates();
        for (int i = 0; i < list.size(); i++) {
            if (word.equals(list.get(i).m_text)) {
                // The index and data go to candidateWordItemClick, as a tap on that item would
                // pass them; the first matching candidate wins.
                ime.candidateWordItemClick(i, list.get(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Failing with the whole list shows which words were offered instead.
        throw new AssertionError(word + " not among " + list);
    }

    @Test
    public void typedPinyinShowsWordsThatReadSoAndTheTappedOneIsCommitted() {
        type("nihao");
        // The engine's composing string marks the syllable boundary with an apostrophe.
        assertEquals("ni'hao", ime.mDecInfo.getComposingStr());
        assertTrue(reads(candidates().get(0).m_text, "ni", "hao"));

        tap("你好");
        assertEquals("你好", editor.text.toString());
        // After a commit, the container switches to the words associated with it.
        assertTrue("associations follow the commit", ime.candidateContainerV2.isThinksData());
    }

    @Test
    public void nineKeyDigitsGiveTheSameWord() {
        // Switching to 9 keys takes three steps: the keyboard's layout, the saved mode, and the
        // engine's core mode.
        ime.switchKeyBoardMode(1);
        KeyboardManager.getInstance().saveKeyBoardMode(ime, 1);
        IMCoreService.changeCoreMode(1);
        // On 9 keys, 6=mno, 4=ghi, 4=ghi, 2=abc and 6=mno spell n-i-h-a-o.
        type("64426");
        tap("你好");
        assertEquals("你好", editor.text.toString());
    }

    /** HanLP's word frequencies put the common word first, on 26 and on 9 keys. */
    @Test
    public void commonWordsComeFirstOn26And9Keys() {
        String[][] words = {{"xiexie", "谢谢"}, {"shijie", "世界"}, {"tianqi", "天气"},
                {"tianqiyubao", "天气预报"}};
        // The first pass types on 26 keys, the second on 9 keys, with the same words.
        for (int nine = 0; nine < 2; nine++) {
            if (nine == 1) {
                ime.switchKeyBoardMode(1);
                KeyboardManager.getInstance().saveKeyBoardMode(ime, 1);
                IMCoreService.changeCoreMode(1);
            }
            for (String[] w : words) {
                String keys = w[0];
                // On the second pass, each letter in turn is replaced by its digit from the table
                // indexed by letter: 'x' at index 23 gives '9', so "xiexie" becomes "943943".
                // Digits are never letters, so nothing is replaced twice.
                for (int i = 0; nine == 1 && i < 26; i++) {
                    keys = keys.replace((char) ('a' + i), "22233344455566677778889999".charAt(i));
                }
                type(keys);
                // The typed keys serve as the failure message, so a failure shows which spelling
                // it was.
                assertEquals(keys, w[1], candidates().get(0).m_text);
                // One delete per typed key clears the composing text before the next word is
                // typed.
                for (int i = 0; i < keys.length(); i++) {
                    key(KeyEvent.KEYCODE_DEL);
                }
            }
        }
    }

    /**
     * z=zh switched on in the fuzzy-syllable settings, handed to the engine as the keyboard starts;
     * error correction (on by default) reads swapped last letters.
     */
    @Test
    public void fuzzyPairSavedInSettingsReadsZAsZhAndSwappedLettersAreCorrected() {
        // The last two letters are swapped here; correction reads "zhogn" as zhong.
        type("zhogn");
        assertEquals("中", candidates().get(0).m_text);
        for (int i = 0; i < 5; i++) {
            key(KeyEvent.KEYCODE_DEL);
        }
        type("zongguo");
        // Before the fuzzy pair is switched on, z is not read as zh.
        assertFalse("中国".equals(candidates().get(0).m_text));
        for (int i = 0; i < 7; i++) {
            key(KeyEvent.KEYCODE_DEL);
        }
        // The settings screen is built and its switch rows are clicked as a user would click them.
        ViewGroup rows = Robolectric.buildActivity(ThirdInSettingActivity.class).setup().get()
                .findViewById(com.brinotia.inputmethod.R.id.ll_setting_switches);
        rows.getChildAt(0).performClick(); // 模糊音
        rows.getChildAt(1).performClick(); // z=zh
        // Starting the input view again hands the newly saved fuzzy settings to the engine.
        ime.onStartInputView(info, false);
        type("zongguo");
        assertEquals("中国", candidates().get(0).m_text);
        IMCoreService.setOptions(true, 0); // the engine's options outlive the service
    }

    @Test
    public void englishTypesLetters() {
        ime.responseSoftKeyEvent(ime.mSkbContainer.mSkv.getSoftKeyboard().getKeyByCode(-2));
        type("hi");
        assertEquals("hi", editor.text.toString());
    }

    @Test
    public void deleteWithNothingComposingDeletesInTheEditor() {
        // This text is already committed and the cursor sits after it, at 2, before anything is
        // composed.
        editor.commitText("你好", 1);
        type("n");
        // The first delete only removes the composing "n".
        key(KeyEvent.KEYCODE_DEL);
        assertEquals("deleting the spelling leaves the text", "你好", editor.text.toString());
        // With nothing composing, this delete reaches Editor.sendKeyEvent and removes 好.
        key(KeyEvent.KEYCODE_DEL);
        assertEquals("你", editor.text.toString());
    }

    @Test
    public void aSpellingWithoutCandidatesKeepsComposing() {
        type("vvv");
        assertEquals("vvv", ime.mDecInfo.getComposingStr());
        // No candidates are offered, and nothing is committed to the editor.
        assertTrue(candidates().isEmpty());
        assertEquals("", editor.text.toString());
    }

    @Test
    public void hidingTheKeyboardFetchesTheNewHotDictionaryAndTheNextInputLoadsIt() throws Exception {
        // A separate server serves the dictionary file for this test only and is stopped in
        // finally.
        BackendServer server = BackendServer.start(0, "test-app");
        try {
            // A single entry: the word, then its syllables separated by commas.
            server.files.put("/dict/hot_2.dat", "奥利给=ao,li,gei\n".getBytes(StandardCharsets.UTF_8));
            ParameterConfig config = new ParameterConfig();
            config.hotDictUrl2 = server.baseUrl() + "/dict/hot_2.dat";
            // The saved config points the second hot-dictionary URL at this server.
            ConfigUtils.saveConfig(config);

            type("aoligei");
            assertFalse("not yet known", "奥利给".equals(candidates().get(0).m_text));
            for (int i = 0; i < 7; i++) {
                key(KeyEvent.KEYCODE_DEL);
            }

            // Hiding the window starts the fetch.
            ime.onWindowHidden();
            File hot = new File(IMCoreService.getIMCoreFolder(), "hot_2.dat");
            // Polls for at most 100 × 50 ms, that is 5 s, for the file to appear in the engine's
            // folder.
            for (int i = 0; i < 100 && !hot.exists(); i++) {
                Thread.sleep(50);
            }
            // The extra wait and idle let main-thread work that was posted after the download run.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            assertEquals("a new hot dictionary waits for the next input", 2, BaseApp.isNeedUpdateDict);

            ime.onStartInput(info, false);
            // Starting input consumes the pending flag and sets it back to 0.
            assertEquals(0, BaseApp.isNeedUpdateDict);
            type("aoligei");
            assertEquals("奥利给", candidates().get(0).m_text);
        } finally {
            server.stop();
        }
    }

    /** The toolbar's settings panel, the traditional-Chinese row: refused in emoji mode, else switched. */
    @Test
    public void traditionalChineseIsRefusedInEmojiModeAndOtherwiseSwitchesTheEngine() {
        View row = settingsRow("complexit_confs_change_key");

        // With emoji mode on, a click must leave the traditional setting off.
        Settings.setting("setting_emoji", true);
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Settings.getSetting("complexit_confs_change_key"));

        Settings.setting("setting_emoji", false);
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Settings.getSetting("complexit_confs_change_key"));
        type("shuo");
        boolean traditionalOffered = false;
        // Every candidate is checked: none may be the simplified form, and at least one must be
        // the traditional form.
        for (JavaCandidateData c : candidates()) {
            traditionalOffered |= "說".equals(c.m_text);
            assertFalse("no simplified form", "说".equals(c.m_text));
        }
        assertTrue(traditionalOffered);
        row.performClick(); // back to simplified: the engine's mode outlives the service
        ShadowLooper.idleMainLooper();
    }

    /** The row of the toolbar's settings panel for the setting named engineType. */
    private View settingsRow(String engineType) {
        // The panel is built directly with a 1080 × 800 size; it is not opened from the toolbar.
        SettingPopupWindow panel = new SettingPopupWindow(ime, 1080, 800);
        RecyclerView rows = panel.getContentView().findViewById(com.brinotia.inputmethod.R.id.inputModeRv);
        // RecyclerView only binds view holders once it is measured and laid out, and
        // findViewHolderForAdapterPosition only returns bound holders.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 800);
        // The adapter is cast to the quick adapter type so its data can be matched by engine type.
        List<ModeItem> items = ((BaseQuickAdapter<ModeItem, ?>) rows.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (engineType.equals(items.get(i).getEngineType())) {
                return rows.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(engineType + " not among the settings");
    }

    /** Sound and vibration switched on in their panel are still on when the keyboard shows again. */
    @Test
    public void soundAndVibrationSwitchedOnStayOnForTheNextInputView() {
        settingsRow("setting_sound_vibrate").performClick();
        // The click opens a panel as the latest popup window, whose child views are read by
        // position.
        ViewGroup panel = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((Switch) panel.getChildAt(1)).setChecked(true); // 按键音
        ((Switch) panel.getChildAt(2)).setChecked(true); // 按键震动

        // Starting the input view again, the saved switches must still read as on.
        ime.onStartInputView(info, false);
        assertTrue(Settings.getKeySound());
        assertTrue(Settings.getVibrate());
    }

    /** The colours the keyboard paints: its background, each key's box and label. */
    private List<Integer> keyboardColours() {
        List<Integer> colours = new ArrayList<>();
        // Laying out first gives the keys a size, so onDraw paints them.
        ime.mSkbContainer.mSkv.layout(0, 0, 1080, 600);
        // The recording canvas collects colours in drawing order: drawColor for the background,
        // drawRoundRect per key box, drawText per label; every other draw call is ignored.
        ime.mSkbContainer.mSkv.onDraw(new Canvas() {
            @Override
            public void drawColor(int color) {
                colours.add(color);
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                colours.add(paint.getColor());
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        return colours;
    }

    /** The night-mode row paints the keyboard in other colours; day mode paints it as before. */
    @Test
    public void nightModeRepaintsTheKeyboardAndDayModeRestoresIt() {
        View row = settingsRow("setting_night_mode");
        List<Integer> day = keyboardColours();
        row.performClick();
        ShadowLooper.idleMainLooper();
        List<Integer> night = keyboardColours();
        // Lists are compared index by index, so the day and night draws must paint in the same
        // order.
        for (int i = 0; i < day.size(); i++) {
            assertNotEquals("every colour changes", day.get(i), night.get(i));
        }
        row.performClick();
        ShadowLooper.idleMainLooper();
        // A second click must bring back exactly the day colours, in the same order.
        assertEquals(day, keyboardColours());
    }

    private boolean offered(String word) {
        for (JavaCandidateData c : candidates()) {
            if (word.equals(c.m_text)) {
                return true;
            }
        }
        return false;
    }

    /** Hidden on Wi-Fi, the keyboard fetches its city's and the personal dictionaries; the next input loads them. */
    @Test
    public void hidingTheKeyboardFetchesTheCityAndPersonalDictionariesAndTheNextInputLoadsThem() throws Exception {
        // The shadow's active network becomes a connected Wi-Fi network.
        Shadows.shadowOf((ConnectivityManager) ime.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // what earlier keyboards of this process fetched
        com.tencent.mmkv.MMKV kv = com.tencent.mmkv.MMKV.defaultMMKV(com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE, null);
        kv.removeValueForKey(DictHelper.CITY_DICT);
        kv.removeValueForKey("PERSONAL_DICT_UPDATE_TIME");
        // The server maps this device's id to 北京, whose city dictionary holds 簋街; the personal
        // dictionary under 美食 holds 螺蛳粉.
        server.dicts.cityOfDevice.put(DeviceUtils.getDeviceId(ime), "北京");
        server.dicts.putCityDict("北京", "簋街=gui,jie\n");
        server.dicts.putPersonalDict("美食", "螺蛳粉=luo,si,fen\n");

        ime.onWindowHidden();
        // the answers and downloads come on other threads
        HostInstrumentation.await(() -> BaseApp.isNeedUpdateCityDic && BaseApp.isNeedUpdatePersonalDict);
        // The next input loads both fetched dictionaries into the engine.
        ime.onStartInput(info, false);
        type("guijie");
        assertTrue(offered("簋街"));
        // One delete for each of guijie's six letters.
        for (int i = 0; i < 6; i++) {
            key(KeyEvent.KEYCODE_DEL);
        }
        type("luosifen");
        assertTrue(offered("螺蛳粉"));
    }
}
