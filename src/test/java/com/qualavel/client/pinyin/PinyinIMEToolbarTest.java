package com.qualavel.client.pinyin;

import static com.qualavel.client.HostInstrumentation.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Binder;
import android.os.IBinder;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.inputmethod.R;
import com.lib.pinyincore.IMCoreService;
import com.lib.pinyincore.JavaCandidateData;
import com.mc.repo.FastReplyRepo;
import com.qualavel.client.AppStartTest;
import com.qualavel.client.HostInstrumentation;
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyItem;
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyList;
import com.qualavel.client.pinyin.widiget.popwindows.chipboard.ClipboardCacheManager;
import com.speech.helper.SpeechHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.support.helper.ProcessKVHelper;
import common.support.utils.UserModeUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The keyboard shown on an editor (as its host shows it), driven from the toolbar's
 * buttons; text read back from the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ImeProcessApp.class) // App, started as the keyboard's process
public class PinyinIMEToolbarTest {

    private ServiceController<PinyinIME> service;
    private PinyinIME ime;
    private PinyinIMETest.Editor editor;

    @Before
    public void setUp() throws Exception {
        KeyboardManager.getInstance().saveKeyBoardMode(RuntimeEnvironment.getApplication(), 0);
        com.tencent.mmkv.MMKV.mmkvWithID("mc_FastReplyRepo").clearAll(); // the user's saved replies: none
        // no user mode chosen yet (the store outlives a test): the first keyboard asks it in a dialog
        ProcessKVHelper.saveInt(UserModeUtils.KEY_USER_MODE, UserModeUtils.MODE_UNSET);
        UserModeUtils.refreshUserMode(RuntimeEnvironment.getApplication());
        // The clipboard watcher is a singleton of the process; the host gives each test a new
        // application (and clears its clipboard listeners), so it attaches afresh, like a new process.
        Field cm = ClipboardCacheManager.class.getDeclaredField("clipboardManager");
        cm.setAccessible(true);
        cm.set(ClipboardCacheManager.INSTANCE, null);
        service = Robolectric.buildService(PinyinIME.class);
        ime = service.create().get();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = "com.example.chat";
        editor = new PinyinIMETest.Editor(new View(ime));
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        // The window token the system gives the keyboard (attachToken's window-context half needs a
        // display area the host lacks).
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
        im.startInput(editor, info);
        ime.showWindow(true); // the host shows the keyboard for the editor
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        KeyboardManager.getInstance().saveKeyBoardMode(RuntimeEnvironment.getApplication(), 0);
        IMCoreService.changeCoreMode(0); // the engine's mode outlives the service
        service.destroy();
        HostInstrumentation.restore();
    }

    private void key(int code) {
        ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            key(KeyEvent.KEYCODE_A + c - 'a');
        }
    }

    /** Presses the soft key labelled label. */
    private void softKey(String label) {
        for (List<SoftKey> row : ime.mSkbContainer.mSkv.getSoftKeyboard().getRows()) {
            for (SoftKey k : row) {
                if (label.equals(k.getKeyLabel())) {
                    ime.responseSoftKeyEvent(k);
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError(label + " not on the keyboard");
    }

    private void click(int toolbarButton) {
        ime.viewContonal.findViewById(toolbarButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    private PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private List<JavaCandidateData> candidates() {
        return ime.candidateContainerV2.wordAdapter.getData();
    }

    /** Toolbar mode button, pick 9-key: saved, the keyboard and the engine switch. */
    @Test
    public void aModePickedFromTheToolbarIsSavedAndTheKeyboardSwitches() {
        click(R.id.clickJianPanLayout);
        PopupWindow modes = latestPopup();
        assertTrue(modes.isShowing());
        RecyclerView rows = modes.getContentView().findViewById(R.id.inputModeRv);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick(); // 拼音9键
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the list closes 20 ms later

        assertEquals(1, KeyboardManager.getInstance().getKeyBoardMode(ime));
        assertEquals(R.xml.skb_t9, ime.mSkbContainer.getSkbLayout());
        assertFalse(modes.isShowing());
        for (char c : "64426".toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + c - '0';
            ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        ShadowLooper.idleMainLooper();
        boolean offered = false;
        for (JavaCandidateData c : candidates()) {
            offered |= "你好".equals(c.m_text);
        }
        assertTrue("9-key digits spell in the engine", offered);
    }

    /**
     * English (中/英): a word composes with its candidate and goes out with a space or a symbol;
     * ⇧ capitalises one letter, and after a new line the first letter is a capital.
     */
    @Test
    public void englishWordsComposeGoOutWithSpaceOrSymbolAndTakeCapitalsByTheRules() {
        softKey("中/英");
        type("good");
        assertEquals("good", candidates().get(0).m_text);
        key(KeyEvent.KEYCODE_SPACE);
        softKey("⇧");
        type("night");
        softKey(",");
        key(KeyEvent.KEYCODE_ENTER);
        type("ok");
        softKey(".");
        assertEquals("good Night,\nOk.", editor.text.toString());
    }

    /** In English a capital C (code 67, as KEYCODE_DEL) is typed, not taken for a delete. */
    @Test
    public void aCapitalCInEnglishIsTyped() {
        softKey("中/英");
        softKey("⇧");
        type("cat");
        assertEquals("Cat", candidates().get(0).m_text);
    }

    /** A delete while the emotion search is open edits the search, not the editor's text. */
    @Test
    public void aDeleteInTheEmotionSearchLeavesTheEditorsText() {
        editor.commitText("你好", 1);
        ime.onClickSearchEmotion();
        ShadowLooper.idleMainLooper();
        key(KeyEvent.KEYCODE_DEL);
        assertEquals("你好", editor.text.toString());
    }

    /** A copied text is offered as the candidate; tapping it commits it. */
    @Test
    public void copiedTextIsOfferedAsACandidate() {
        ClipboardManager clipboard = (ClipboardManager) ime.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "明天三点见"));
        ShadowLooper.idleMainLooper();

        assertEquals("明天三点见", candidates().get(0).m_text);
        findText(ime.candidateContainerV2, "明天三点见").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("明天三点见", editor.text.toString());
    }

    /** Toolbar fast-reply button; the user's saved phrase, tapped in the popup, is committed; "more" opens the app's. */
    @Test
    public void aFastReplyTappedInThePopupIsCommitted() throws Exception {
        FastReplyList mine = new FastReplyList("问候", "", Collections.singletonList(new FastReplyItem("在忙吗？")));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FastReplyRepo.INSTANCE.addFastReply("我的", mine, cont));
        try {
            click(R.id.clickFastReplyLayout);
            PopupWindow replies = latestPopup();
            View phrase = loadedText(replies, "在忙吗？");
            assertNotNull(phrase);
            phrase.performClick();
            ShadowLooper.idleMainLooper();

            assertEquals("在忙吗？", editor.text.toString());
            assertFalse(replies.isShowing());

            click(R.id.clickFastReplyLayout);
            findText(latestPopup().getContentView(), "更多").performClick(); // opens the app's fast replies
            android.content.Intent more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(com.lantavel.main.ui.main.MainActivity.class.getName(), more.getComponent().getClassName());
            assertEquals("key_expression", more.getStringExtra("key_select_tab"));
        } finally {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FastReplyRepo.INSTANCE.removeFastReply(mine, cont));
        }
    }

    /** Toolbar voice button; each partial result replaces the text committed before. */
    @Test
    public void voiceResultsAreCommittedEachReplacingTheLast() {
        click(R.id.clickYuYinLayout);
        PopupWindow panel = latestPopup();
        assertTrue(panel.isShowing());

        SpeechHelper speech = SpeechHelper.getInstance(ime);
        speech.feedPartial("今天");
        speech.feedPartial("今天下雨");
        assertEquals("今天下雨", editor.text.toString());
        speech.feedFinal("今天下雨了");
        assertEquals("今天下雨了", editor.text.toString());

        panel.getContentView().findViewById(R.id.tvDone).performClick();
        assertFalse(panel.isShowing());

        click(R.id.clickYuYinLayout); // a second session records too
        speech.feedFinal("明天晴");
        assertEquals("今天下雨了明天晴", editor.text.toString());
    }

    /** A new keyboard's popup offers the built-in replies; the selected category reads on its background. */
    @Test
    public void aNewKeyboardOffersTheBuiltInRepliesUnderAReadableTitle() throws Exception {
        click(R.id.clickFastReplyLayout);
        PopupWindow replies = latestPopup();
        View phrase = loadedText(replies, "早上好！");
        TextView title = (TextView) findText(replies.getContentView(), "问候");
        assertNotEquals(title.getCurrentTextColor(),
                ((GradientDrawable) title.getBackground()).getColor().getDefaultColor());
        phrase.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("早上好！", editor.text.toString());
    }

    /** The view showing [text] in the fast-reply popup, once its list, which loads off the main thread, shows it (null after 2 s). */
    private static View loadedText(PopupWindow replies, String text) throws InterruptedException {
        View found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            found = findText(replies.getContentView(), text);
        }
        return found;
    }
}
