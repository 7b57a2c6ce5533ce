package com.qualavel.client.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.InputMethodService;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.lib.pinyincore.JavaCandidateData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * K1: the keyboard as its host starts it (service created, input view, input started on an
 * editor); keys as key events, candidates tapped, text read back from the editor's connection.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinIMETest {

    /** The editor: a text buffer; a delete key event removes the character before the cursor. */
    static class Editor extends BaseInputConnection {
        final SpannableStringBuilder text = new SpannableStringBuilder();

        Editor(View view) {
            super(view, true);
        }

        @Override
        public Editable getEditable() {
            return text;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int end = getSelectionEnd(text);
                if (end > 0) {
                    text.delete(end - 1, end);
                }
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                commitText("\n", 1);
                return true;
            }
            return super.sendKeyEvent(event);
        }
    }

    private PinyinIME ime;
    private Editor editor;

    @Before
    public void setUp() {
        KeyboardManager.getInstance().saveKeyBoardMode(RuntimeEnvironment.getApplication(), 0);
        ime = Robolectric.buildService(PinyinIME.class).create().get();
        ime.onCreateInputView();
        ime.onCreateCandidatesView();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = "com.example.chat";
        editor = new Editor(new View(ime));
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        im.startInput(editor, info);
        ime.onStartInputView(info, false);
        ShadowLooper.idleMainLooper();
    }

    private void key(int keyCode) {
        ime.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ime.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            key(c >= '0' && c <= '9' ? KeyEvent.KEYCODE_0 + c - '0' : KeyEvent.KEYCODE_A + c - 'a');
        }
    }

    private List<JavaCandidateData> candidates() {
        return ime.candidateContainerV2.wordAdapter.getData();
    }

    private static boolean reads(String text, String... syllables) {
        if (text.length() != syllables.length) {
            return false;
        }
        for (int i = 0; i < syllables.length; i++) {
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
                ime.candidateWordItemClick(i, list.get(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(word + " not among " + list);
    }

    @Test
    public void typedPinyinShowsWordsThatReadSoAndTheTappedOneIsCommitted() {
        type("nihao");
        assertEquals("ni'hao", ime.mDecInfo.getComposingStr());
        assertTrue(reads(candidates().get(0).m_text, "ni", "hao"));

        tap("你好");
        assertEquals("你好", editor.text.toString());
        assertTrue("associations follow the commit", ime.candidateContainerV2.isThinksData());
    }

    @Test
    public void nineKeyDigitsGiveTheSameWord() {
        ime.switchKeyBoardMode(1);
        KeyboardManager.getInstance().saveKeyBoardMode(ime, 1);
        com.lib.pinyincore.IMCoreService.changeCoreMode(1);
        type("64426");
        tap("你好");
        assertEquals("你好", editor.text.toString());
    }

    @Test
    public void englishTypesLetters() {
        ime.responseSoftKeyEvent(ime.mSkbContainer.mSkv.getSoftKeyboard().getKeyByCode(-2));
        type("hi");
        assertEquals("hi", editor.text.toString());
    }

    @Test
    public void deleteWithNothingComposingDeletesInTheEditor() {
        editor.commitText("你好", 1);
        type("n");
        key(KeyEvent.KEYCODE_DEL);
        assertEquals("deleting the spelling leaves the text", "你好", editor.text.toString());
        key(KeyEvent.KEYCODE_DEL);
        assertEquals("你", editor.text.toString());
    }

    @Test
    public void aSpellingWithoutCandidatesKeepsComposing() {
        type("vvv");
        assertEquals("vvv", ime.mDecInfo.getComposingStr());
        assertTrue(candidates().isEmpty());
        assertEquals("", editor.text.toString());
    }
}
