/*
 * Drives the pinyin engine through IMCoreInputSdk under Robolectric. Each test feeds keys to
 * IMCoreService one by one, then lets the sdk handle the last key and reads the composing text and
 * candidates back as an InputCandidate. Candidate words are checked by their PinyinHelper readings
 * rather than as fixed words, so a check passes for any word whose characters read as the typed
 * syllables. setUp must run before every test: it initialises the shared sdk with a cloud agent
 * bound to the application and puts the core in mode 0, the 26-key layout.
 */
package com.qualavel.client.pinyin.imcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.lib.pinyincore.IMCoreService;
import com.lib.pinyincore.JavaCandidateData;
import com.lib.pinyincore.JavaCloudClientAgent;
import com.qualavel.client.pinyin.dwsdk.InputCandidate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The keyboard's pinyin engine adapter over the core: spelling to candidates, choice, learning. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMCoreInputSdkTest {

    /**
     * getInstance hands every test the same adapter, so setUp initialises it again each time
     * rather than building a fresh one.
     */
    private final IMCoreInputSdk sdk = IMCoreInputSdk.getInstance();

    @Before
    public void setUp() {
        JavaCloudClientAgent agent = new JavaCloudClientAgent();
        agent.setContext(RuntimeEnvironment.getApplication());
        // If init reports failure the test stops here, instead of failing later on an empty
        // candidate list.
        assertTrue(sdk.init(agent, 0, true, 0));
        IMCoreService.changeCoreMode(0);
    }

    /**
     * Every character goes to the core first, and only then does the sdk handle the last one, so
     * it reads the state after the whole spelling. For "nihao" the core sees n, i, h, a, o and
     * handleKey gets 'o'. An empty string throws on charAt(-1).
     */
    private InputCandidate type(String keys) {
        for (char c : keys.toCharArray()) {
            IMCoreService.keyInput(c, 0, 0);
        }
        return sdk.handleKey(keys.charAt(keys.length() - 1), 0, RuntimeEnvironment.getApplication());
    }

    /** True when every character of text can be read as the syllable at its place. */
    private static boolean reads(String text, String... syllables) {
        // A length mismatch fails at once, so "你好" can match two syllables but never one.
        if (text.length() != syllables.length) {
            return false;
        }
        for (int i = 0; i < syllables.length; i++) {
            // WITHOUT_TONE drops tone marks so the readings compare with the toneless typed
            // syllables. A character with several readings passes if any one of them matches.
            String[] readings = PinyinHelper.convertToPinyinArray(text.charAt(i), PinyinFormat.WITHOUT_TONE);
            if (!Arrays.asList(readings).contains(syllables[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the position of the first candidate whose m_text equals text, or -1 when there is
     * none; the tests check for -1 before using the result as an index.
     */
    private static int indexOf(List<JavaCandidateData> list, String text) {
        for (int i = 0; i < list.size(); i++) {
            if (text.equals(list.get(i).m_text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void fullPinyinGivesWordsThatReadSoAndLearnsTheChosenOne() {
        InputCandidate data = type("nihao");
        // The engine splits the spelling into syllables marked by an apostrophe, so "nihao"
        // composes as ni'hao.
        assertEquals("ni'hao", data.composingString);
        assertTrue(reads(data.dataList.get(0).m_text, "ni", "hao"));
        int nihao = indexOf(data.dataList, "你好");
        assertTrue(nihao >= 0);

        // The choice is made with the candidate's m_index. Because the word covers the whole
        // spelling, it is committed and nothing is left composing.
        InputCandidate chosen = sdk.requestChooseStr(data.dataList.get(nihao).m_index, 0, "");
        assertEquals("你好", chosen.inputString);
        assertEquals("", chosen.composingString);

        // After reset the same spelling puts the chosen word first, which shows the choice was
        // learned.
        sdk.reset();
        assertEquals("你好", type("nihao").dataList.get(0).m_text);
    }

    @Test
    public void choosingTheFirstSyllableLeavesTheRestComposing() {
        InputCandidate data = type("nihao");
        int ni = indexOf(data.dataList, "你");
        // Choosing a one-syllable word commits nothing yet. The chosen character stays in the
        // composing text ahead of the unconverted hao, and the new candidates cover only that
        // remainder.
        InputCandidate rest = sdk.requestChooseStr(data.dataList.get(ni).m_index, 0, "");
        assertEquals("", rest.inputString);
        assertEquals("你hao", rest.composingString);
        assertTrue(reads(rest.dataList.get(0).m_text, "hao"));

        // Choosing the second character completes the spelling, so both characters are committed
        // together.
        InputCandidate done = sdk.requestChooseStr(indexOf(rest.dataList, "好"), 0, "");
        assertEquals("你好", done.inputString);
    }

    @Test
    public void nineKeyDigitsGiveTheSameWordsAndSyllableChoices() {
        // Mode 1 switches the core to digit keys for this test only; setUp sets mode 0 again
        // before the next one.
        IMCoreService.changeCoreMode(1);
        // 64426 is nihao on a phone keypad. Since 6 and 4 each stand for several letters, the
        // first syllable is ambiguous and the syllable list offers both ni and mi.
        InputCandidate data = type("64426");
        assertTrue(data.syllableList.contains("ni"));
        assertTrue(data.syllableList.contains("mi"));
        assertTrue(indexOf(data.dataList, "你好") >= 0);

        // Picking ni by its place in the syllable list fixes the first syllable, which then leads
        // the composing text followed by an apostrophe.
        InputCandidate ni = sdk.requestSyllable(data.syllableList.indexOf("ni"));
        assertTrue(ni.composingString.startsWith("ni'"));
        // Only the first five candidates are checked, and only their first character. subList
        // throws if fewer than five candidates remain.
        for (JavaCandidateData d : ni.dataList.subList(0, 5)) {
            assertTrue(d.m_text, reads(d.m_text.substring(0, 1), "ni"));
        }
    }

    @Test
    public void refusedKeysAndSpellingsWithoutCandidates() {
        assertFalse("delete with nothing composing", IMCoreService.keyInput(8, 0, 0));
        assertFalse("a digit is no 26-key pinyin key", IMCoreService.keyInput('5', 0, 0));

        // vvv is kept as composing text even though the engine has no candidate for it.
        InputCandidate none = type("vvv");
        assertEquals("vvv", none.composingString);
        assertTrue(none.dataList.isEmpty());

        // Once text is composing, the same delete code is accepted, and handleKey with code 8
        // shortens the composing text by one letter.
        assertTrue(IMCoreService.keyInput(8, 0, 0));
        assertEquals("vv", sdk.handleKey(8, 0, RuntimeEnvironment.getApplication()).composingString);
    }
}
