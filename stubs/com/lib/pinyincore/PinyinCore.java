// Stand-in for the native pinyin engine com.lib.pinyincore.PinyinCore (libpinyincore.so), which no
// registry serves. A small dictionary-backed engine: it turns full pinyin (26 keys) or 9-key digits
// into candidate characters and words, learns chosen words into a user dictionary, and gives
// associations. Its data comes from the served packages com.github.stuxuhai:jpinyin (data/pinyin.dict:
// character readings, data/mutil_pinyin.dict: words, data/chinese.dict: traditional forms) and,
// when on the class path, com.belerweb:pinyin4j (pinyindb/multi_pinyin.txt: more words).
package com.lib.pinyincore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PinyinCore {

    /** Candidate types handed out in JavaCandidateData.m_type. */
    static final int TYPE_WORD = 1;
    static final int TYPE_SENTENCE = 2;
    static final int TYPE_CHAR = 3;
    static final int TYPE_USER = 4;
    static final int TYPE_ASSOCIATE = 13;
    static final int TYPE_EMOJI = 16;
    static final int TYPE_CLOUD_ASSOCIATE = 17;

    static final int MODE_QWERTY = 0;
    static final int MODE_T9 = 1;

    static final int MAX_INPUT = 32;
    private static final int MAX_CANDS = 300;
    private static final String USER_DICT = "user_dict.txt";
    private static final String T9_KEYS = "22233344455566677778889999";

    static final class Word {
        final String text;
        final String[] syls;
        int score;
        int userCount;
        int type;
        int srcId;

        Word(String text, String[] syls, int score, int type, int srcId) {
            this.text = text;
            this.syls = syls;
            this.score = score;
            this.type = type;
            this.srcId = srcId;
        }
    }

    /** One way to read the uncommitted input: syllables, the last of which may be a prefix. */
    static final class Seg {
        final List<String> syls = new ArrayList<>();
        final List<Integer> ends = new ArrayList<>();
        String partial;
        int partialEnd;
    }

    static final class Cand {
        final String text;
        final String[] syls;
        final int rawLen;
        final int type;
        final int srcId;

        Cand(String text, String[] syls, int rawLen, int type, int srcId) {
            this.text = text;
            this.syls = syls;
            this.rawLen = rawLen;
            this.type = type;
            this.srcId = srcId;
        }
    }

    // ---- dictionaries (loaded once) ----
    static boolean loaded;
    static final Set<String> SYLLABLES = new HashSet<>();
    static final Map<String, List<Word>> BY_FIRST = new HashMap<>();
    static final Map<String, Word> WORDS = new HashMap<>();
    static final Map<String, String> TRAD = new HashMap<>();
    static final Map<String, List<String>> EMOJI = new HashMap<>();
    static final Set<String> BANNED = new HashSet<>();

    // ---- session state ----
    static String folder;
    static String lastError = "";
    static int mode = MODE_QWERTY;
    static boolean trad;
    static boolean errorCorrect = true;
    static int fuzzy;
    static String appName = "";
    static String textBefore = "";
    static final StringBuilder raw = new StringBuilder();
    static final List<Cand> fixed = new ArrayList<>();
    static String fixedT9Syllable;
    static final List<Cand> cands = new ArrayList<>();
    static final List<JavaCandidateData> candData = new ArrayList<>();
    static final List<String> t9Syllables = new ArrayList<>();
    static String commitString = "";
    static final Map<String, JavaCloudAssociativeItem[]> cloudAssoc = new HashMap<>();
    static final Set<String> personalDicts = new HashSet<>();
    static JavaCloudClientAgent cloudAgent;

    private PinyinCore() {
    }

    // ===================================================================== loading

    static synchronized boolean init(String dir, int coreMode) {
        folder = dir;
        mode = coreMode;
        if (!loaded) {
            try {
                loadBase();
            } catch (Exception e) {
                lastError = "dictionary load failed: " + e.getMessage();
                return false;
            }
            if (SYLLABLES.isEmpty()) {
                lastError = "dictionary not found: data/pinyin.dict";
                return false;
            }
            loaded = true;
        }
        if (dir != null) {
            new File(dir).mkdirs();
            loadWordFile(new File(dir, USER_DICT), TYPE_USER, 9, true);
            reloadDir("hot", TYPE_WORD, 7);
            reloadDir("city", TYPE_WORD, 8);
            reloadDir("cell", TYPE_WORD, 6);
        }
        lastError = "";
        resetInput();
        return true;
    }

    static synchronized void unInit() {
        resetInput();
        cloudAgent = null;
    }

    private static void loadBase() throws Exception {
        Map<String, Integer> charCount = new HashMap<>();
        List<String[]> wordLines = new ArrayList<>();
        try (BufferedReader r = open("data/mutil_pinyin.dict")) {
            if (r != null) {
                for (String l; (l = r.readLine()) != null; ) {
                    int eq = l.indexOf('=');
                    if (eq > 0) {
                        wordLines.add(new String[]{l.substring(0, eq).trim(), l.substring(eq + 1).trim()});
                    }
                }
            }
        }
        try (BufferedReader r = open("pinyindb/multi_pinyin.txt")) {
            if (r != null) {
                for (String l; (l = r.readLine()) != null; ) {
                    int sp = l.indexOf(" (");
                    if (sp > 0 && l.endsWith(")")) {
                        wordLines.add(new String[]{l.substring(0, sp).trim(), l.substring(sp + 2, l.length() - 1)});
                    }
                }
            }
        }
        List<Word> words = new ArrayList<>();
        for (String[] wl : wordLines) {
            String[] syls = splitSyllables(wl[1]);
            if (syls.length != wl[0].length() || syls.length < 2) {
                continue;
            }
            for (int i = 0; i < syls.length; i++) {
                String k = wl[0].charAt(i) + "|" + syls[i];
                charCount.merge(k, 1, Integer::sum);
            }
            words.add(new Word(wl[0], syls, 0, TYPE_WORD, 1));
        }
        Charset gb = null;
        try {
            gb = Charset.forName("GB2312");
        } catch (Exception ignored) {
        }
        try (BufferedReader r = open("data/pinyin.dict")) {
            if (r == null) {
                return;
            }
            for (String l; (l = r.readLine()) != null; ) {
                int eq = l.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String ch = l.substring(0, eq);
                String[] readings = splitSyllables(l.substring(eq + 1));
                boolean common = isCommon(ch, gb);
                Set<String> seen = new HashSet<>();
                for (int i = 0; i < readings.length; i++) {
                    String syl = readings[i];
                    if (syl.isEmpty() || !seen.add(syl)) {
                        continue;
                    }
                    SYLLABLES.add(syl);
                    int score = charCount.getOrDefault(ch + "|" + syl, 0) * 4
                            + (common ? 10 : 0) + (i == 0 ? 3 : 0);
                    addWord(new Word(ch, new String[]{syl}, score, TYPE_CHAR, 0));
                }
            }
        }
        for (Word w : words) {
            int sum = 0;
            for (int i = 0; i < w.syls.length; i++) {
                Word c = WORDS.get(w.text.charAt(i) + "|" + w.syls[i]);
                sum += c == null ? 0 : c.score;
            }
            w.score = 20 + sum / w.syls.length;
            addWord(w);
        }
        try (BufferedReader r = open("data/chinese.dict")) {
            if (r != null) {
                for (String l; (l = r.readLine()) != null; ) {
                    int eq = l.indexOf('=');
                    if (eq > 0) {
                        TRAD.put(l.substring(eq + 1).trim(), l.substring(0, eq).trim());
                    }
                }
            }
        }
    }

    private static boolean isCommon(String ch, Charset gb) {
        if (gb == null) {
            return false;
        }
        byte[] b = ch.getBytes(gb);
        return b.length == 2 && (b[0] & 0xff) >= 0xB0 && (b[0] & 0xff) <= 0xD7;
    }

    private static BufferedReader open(String resource) {
        InputStream in = PinyinCore.class.getClassLoader() == null ? null
                : PinyinCore.class.getClassLoader().getResourceAsStream(resource);
        return in == null ? null : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /** "nǐ,hǎo" or "ni3,hao3" or "ni'hao" to {"ni","hao"}: tones dropped, ü written v. */
    static String[] splitSyllables(String pinyin) {
        String[] parts = pinyin.split("[,' ]+");
        List<String> out = new ArrayList<>();
        for (String p : parts) {
            String s = Normalizer.normalize(p.trim(), Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "").replace("ü", "v").replace("u:", "v")
                    .replaceAll("[0-9]", "").toLowerCase();
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }

    static void addWord(Word w) {
        String key = w.text + "|" + String.join("'", w.syls);
        Word old = WORDS.get(key);
        if (old != null) {
            old.score = Math.max(old.score, w.score);
            old.userCount += w.userCount;
            return;
        }
        WORDS.put(key, w);
        BY_FIRST.computeIfAbsent(w.syls[0], k -> new ArrayList<>()).add(w);
    }

    /** Lines "词语=ci,yu[,count]" (or "词语 ci'yu"); returns how many were read, -1 if unreadable. */
    static int loadWordFile(File f, int type, int score, boolean user) {
        if (!f.isFile()) {
            return -1;
        }
        int n = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                l = l.trim();
                int eq = l.indexOf('=');
                if (eq < 0) {
                    eq = l.indexOf(' ');
                }
                if (eq <= 0) {
                    continue;
                }
                String text = l.substring(0, eq).trim();
                String rest = l.substring(eq + 1).trim();
                int count = 0;
                int bar = rest.indexOf('|');
                if (bar > 0) {
                    try {
                        count = Integer.parseInt(rest.substring(bar + 1).trim());
                    } catch (NumberFormatException ignored) {
                    }
                    rest = rest.substring(0, bar);
                }
                String[] syls = splitSyllables(rest);
                if (syls.length == 0 || syls.length != text.codePointCount(0, text.length())) {
                    continue;
                }
                boolean known = true;
                for (String s : syls) {
                    known &= SYLLABLES.contains(s);
                }
                if (!known) {
                    continue;
                }
                Word w = new Word(text, syls, score + 20, type, user ? 2 : 3);
                w.userCount = user ? Math.max(count, 1) : 0;
                addWord(w);
                n++;
            }
        } catch (Exception e) {
            lastError = "read failed: " + f.getName();
            return -1;
        }
        return n;
    }

    /** Loads every file in the folder whose name starts with prefix; false when none could be read. */
    static boolean reloadDir(String prefix, int type, int score) {
        if (folder == null) {
            lastError = "core not initialised";
            return false;
        }
        File[] files = new File(folder).listFiles();
        boolean any = false;
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(prefix) && loadWordFile(f, type, score, false) >= 0) {
                    any = true;
                }
            }
        }
        if (!any) {
            lastError = "no " + prefix + " dictionary in " + folder;
        }
        return any;
    }

    static boolean reloadBan() {
        if (folder == null) {
            lastError = "core not initialised";
            return false;
        }
        File[] files = new File(folder).listFiles();
        boolean any = false;
        if (files != null) {
            for (File f : files) {
                if (!f.getName().startsWith("ban") || !f.isFile()) {
                    continue;
                }
                try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
                    for (String l; (l = r.readLine()) != null; ) {
                        if (!l.trim().isEmpty()) {
                            BANNED.add(l.trim());
                        }
                    }
                    any = true;
                } catch (Exception e) {
                    lastError = "read failed: " + f.getName();
                }
            }
        }
        if (!any && lastError.isEmpty()) {
            lastError = "no ban dictionary in " + folder;
        }
        return any;
    }

    /** emoji.dat lines "pinyin=😀 😁"; 999 on success, -1 without the file, -2 on a read error. */
    static int loadEmoji() {
        if (folder == null) {
            return -3;
        }
        File f = new File(folder, "emoji.dat");
        if (!f.isFile()) {
            return -1;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
            EMOJI.clear();
            for (String l; (l = r.readLine()) != null; ) {
                int eq = l.indexOf('=');
                if (eq > 0) {
                    String key = String.join("", splitSyllables(l.substring(0, eq)));
                    EMOJI.put(key, Arrays.asList(l.substring(eq + 1).trim().split("\\s+")));
                }
            }
            return 999;
        } catch (Exception e) {
            return -2;
        }
    }

    static boolean saveUserDict() {
        if (folder == null) {
            return false;
        }
        File f = new File(folder, USER_DICT);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            for (Word word : WORDS.values()) {
                if (word.userCount > 0) {
                    w.write(word.text + "=" + String.join(",", word.syls) + "|" + word.userCount + "\n");
                }
            }
            return true;
        } catch (Exception e) {
            lastError = "save failed: " + e.getMessage();
            return false;
        }
    }

    // ===================================================================== input

    static void resetInput() {
        raw.setLength(0);
        fixed.clear();
        fixedT9Syllable = null;
        cands.clear();
        candData.clear();
        t9Syllables.clear();
        commitString = "";
    }

    static int t9Key(int keyCode) {
        if (keyCode >= '2' && keyCode <= '9') {
            return keyCode;
        }
        if (keyCode >= 9 && keyCode <= 16) { // KeyEvent.KEYCODE_2 .. KEYCODE_9
            return '2' + keyCode - 9;
        }
        return -1;
    }

    static int letterKey(int keyCode) {
        if (keyCode >= 'a' && keyCode <= 'z') {
            return keyCode;
        }
        if (keyCode >= 'A' && keyCode <= 'Z') {
            return keyCode - 'A' + 'a';
        }
        return -1;
    }

    /** Returns false when the key is refused: not a pinyin key, buffer full, or nothing to delete. */
    static synchronized boolean keyInput(int keyCode) {
        commitString = "";
        if (!loaded) {
            lastError = "core not initialised";
            return false;
        }
        if (keyCode == 8) {
            if (raw.length() == 0) {
                return false;
            }
            if (!fixed.isEmpty()) {
                fixed.remove(fixed.size() - 1);
            } else {
                raw.setLength(raw.length() - 1);
                fixedT9Syllable = null;
            }
            update();
            return true;
        }
        if (raw.length() >= MAX_INPUT) {
            lastError = "input full";
            return false;
        }
        if (keyCode == '\'') {
            if (raw.length() == 0 || raw.charAt(raw.length() - 1) == '\'') {
                return false;
            }
            raw.append('\'');
            update();
            return true;
        }
        int c = mode == MODE_T9 ? t9Key(keyCode) : letterKey(keyCode);
        if (c < 0) {
            lastError = "key " + keyCode + " is not an input key in mode " + mode;
            return false;
        }
        raw.append((char) c);
        update();
        return true;
    }

    private static int consumed() {
        int n = 0;
        for (Cand c : fixed) {
            n += c.rawLen;
        }
        return n;
    }

    static String t9Of(String syl) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < syl.length(); i++) {
            char ch = syl.charAt(i);
            b.append(ch >= 'a' && ch <= 'z' ? T9_KEYS.charAt(ch - 'a') : ch);
        }
        return b.toString();
    }

    /** Readings of raw[start..] as syllables, best (fewest pieces, no partial) first. */
    static List<Seg> segment(String input, int start) {
        List<Seg> out = new ArrayList<>();
        walk(input, start, new Seg(), out);
        Collections.sort(out, (a, b) -> {
            int pa = a.partial == null ? 0 : 1;
            int pb = b.partial == null ? 0 : 1;
            int sa = a.syls.size() + pa;
            int sb = b.syls.size() + pb;
            if (sa != sb) {
                return sa - sb;
            }
            if (pa != pb) {
                return pa - pb;
            }
            return segScore(b) - segScore(a);
        });
        return out;
    }

    private static void walk(String in, int i, Seg cur, List<Seg> out) {
        if (out.size() >= 64) {
            return;
        }
        while (i < in.length() && in.charAt(i) == '\'') {
            i++;
        }
        if (i >= in.length()) {
            if (!cur.syls.isEmpty() || cur.partial != null) {
                out.add(copy(cur));
            }
            return;
        }
        int stop = in.indexOf('\'', i);
        if (stop < 0) {
            stop = in.length();
        }
        boolean found = false;
        for (int end = Math.min(stop, i + 6); end > i; end--) {
            String piece = in.substring(i, end);
            List<String> syls = matchFull(piece, cur.syls.isEmpty() && i == 0);
            for (String s : syls) {
                found = true;
                cur.syls.add(s);
                cur.ends.add(end);
                walk(in, end, cur, out);
                cur.syls.remove(cur.syls.size() - 1);
                cur.ends.remove(cur.ends.size() - 1);
            }
        }
        if (!found || stop == in.length()) {
            // the rest up to the separator may be the beginning of a syllable
            String piece = in.substring(i, stop);
            if (stop == in.length() && isPrefix(piece)) {
                Seg s = copy(cur);
                s.partial = piece;
                s.partialEnd = stop;
                out.add(s);
            }
        }
    }

    private static Seg copy(Seg s) {
        Seg c = new Seg();
        c.syls.addAll(s.syls);
        c.ends.addAll(s.ends);
        c.partial = s.partial;
        c.partialEnd = s.partialEnd;
        return c;
    }

    private static List<String> matchFull(String piece, boolean first) {
        List<String> res = new ArrayList<>();
        if (mode == MODE_T9) {
            for (String s : SYLLABLES) {
                if (t9Of(s).equals(piece)) {
                    res.add(s);
                }
            }
            if (first && fixed.isEmpty() && fixedT9Syllable != null) {
                res.retainAll(Collections.singleton(fixedT9Syllable));
            }
            Collections.sort(res, (a, b) -> bestCharScore(b) - bestCharScore(a));
            if (res.size() > 4) {
                return res.subList(0, 4);
            }
        } else if (SYLLABLES.contains(piece)) {
            res.add(piece);
        }
        return res;
    }

    private static boolean isPrefix(String piece) {
        if (piece.isEmpty()) {
            return false;
        }
        for (String s : SYLLABLES) {
            if (mode == MODE_T9 ? t9Of(s).startsWith(piece) : s.startsWith(piece)) {
                return true;
            }
        }
        return false;
    }

    private static int bestCharScore(String syl) {
        int best = 0;
        List<Word> l = BY_FIRST.get(syl);
        if (l != null) {
            for (Word w : l) {
                if (w.syls.length == 1) {
                    best = Math.max(best, w.score);
                }
            }
        }
        return best;
    }

    private static boolean sylMatches(String wordSyl, Seg seg, int idx) {
        if (idx < seg.syls.size()) {
            return wordSyl.equals(seg.syls.get(idx));
        }
        if (idx == seg.syls.size() && seg.partial != null) {
            return mode == MODE_T9 ? t9Of(wordSyl).startsWith(seg.partial) : wordSyl.startsWith(seg.partial);
        }
        return false;
    }

    private static List<Word> wordsFor(Seg seg, int len) {
        List<Word> res = new ArrayList<>();
        List<String> firsts = new ArrayList<>();
        if (!seg.syls.isEmpty()) {
            firsts.add(seg.syls.get(0));
        } else {
            for (String s : SYLLABLES) {
                if (sylMatches(s, seg, 0)) {
                    firsts.add(s);
                }
            }
        }
        for (String f : firsts) {
            List<Word> l = BY_FIRST.get(f);
            if (l == null) {
                continue;
            }
            outer:
            for (Word w : l) {
                if (w.syls.length != len || BANNED.contains(w.text)) {
                    continue;
                }
                for (int i = 0; i < len; i++) {
                    if (!sylMatches(w.syls[i], seg, i)) {
                        continue outer;
                    }
                }
                res.add(w);
            }
        }
        Collections.sort(res, (a, b) -> a.userCount != b.userCount ? b.userCount - a.userCount : b.score - a.score);
        return res;
    }

    private static int rawEnd(Seg seg, int pieces) {
        if (pieces <= seg.syls.size()) {
            return seg.ends.get(pieces - 1);
        }
        return seg.partialEnd;
    }

    /** Recomputes the candidate list and the 9-key syllable choices for the uncommitted input. */
    static void update() {
        cands.clear();
        candData.clear();
        t9Syllables.clear();
        String in = raw.toString();
        int start = consumed();
        if (start >= in.length()) {
            return;
        }
        List<Seg> segs = segment(in, start);
        Map<String, Cand> out = new LinkedHashMap<>();
        int pieces0 = segs.isEmpty() ? 0 : segs.get(0).syls.size() + (segs.get(0).partial == null ? 0 : 1);
        // whole-input words first, user-learned ones leading
        for (Seg seg : segs) {
            int n = seg.syls.size() + (seg.partial == null ? 0 : 1);
            if (n != pieces0) {
                break;
            }
            for (Word w : wordsFor(seg, n)) {
                put(out, w, rawEnd(seg, n) - start);
            }
        }
        // sentences made of the likeliest characters for each syllable
        if (!segs.isEmpty() && pieces0 > 1) {
            List<Object[]> sentences = new ArrayList<>();
            int per = pieces0 == 2 ? 3 : pieces0 == 3 ? 2 : 1;
            int segCount = 0;
            for (Seg seg : segs) {
                int n = seg.syls.size() + (seg.partial == null ? 0 : 1);
                if (n != pieces0 || segCount++ >= 6) {
                    break;
                }
                List<List<Word>> columns = new ArrayList<>();
                for (int i = 0; i < pieces0; i++) {
                    Seg one = new Seg();
                    if (i < seg.syls.size()) {
                        one.syls.add(seg.syls.get(i));
                    } else {
                        one.partial = seg.partial;
                    }
                    List<Word> chars = wordsFor(one, 1);
                    columns.add(chars.subList(0, Math.min(per, chars.size())));
                }
                List<Object[]> one = new ArrayList<>();
                combine(columns, 0, new ArrayList<>(), one, rawEnd(seg, pieces0) - start);
                sentences.addAll(one);
            }
            Collections.sort(sentences, (a, b) -> (Integer) b[1] - (Integer) a[1]);
            for (Object[] sen : sentences) {
                Cand c = (Cand) sen[0];
                out.putIfAbsent(c.text, c);
            }
        }
        // emoji for the whole spelling
        if (!segs.isEmpty() && segs.get(0).partial == null) {
            List<String> emoji = EMOJI.get(String.join("", segs.get(0).syls));
            if (emoji != null) {
                for (String e : emoji) {
                    out.putIfAbsent(e, new Cand(e, segs.get(0).syls.toArray(new String[0]), in.length() - start, TYPE_EMOJI, 5));
                }
            }
        }
        // words covering the beginning, longest first, then single characters
        for (int n = pieces0 - 1; n >= 1; n--) {
            for (Seg seg : segs) {
                int total = seg.syls.size() + (seg.partial == null ? 0 : 1);
                if (total <= n || total != pieces0) {
                    continue;
                }
                for (Word w : wordsFor(seg, n)) {
                    put(out, w, rawEnd(seg, n) - start);
                    if (out.size() >= MAX_CANDS) {
                        break;
                    }
                }
            }
        }
        cands.addAll(out.values());
        for (int i = 0; i < cands.size(); i++) {
            candData.add(toData(cands.get(i), i));
        }
        if (mode == MODE_T9) {
            Set<String> firsts = new LinkedHashSet2();
            for (Seg seg : segs) {
                if (!seg.syls.isEmpty()) {
                    firsts.add(seg.syls.get(0));
                }
            }
            t9Syllables.addAll(firsts);
        }
    }

    private static void combine(List<List<Word>> columns, int i, List<Word> cur, List<Object[]> out, int rawLen) {
        if (out.size() >= 12) {
            return;
        }
        if (i == columns.size()) {
            StringBuilder text = new StringBuilder();
            String[] syls = new String[cur.size()];
            int score = 0;
            for (int k = 0; k < cur.size(); k++) {
                text.append(cur.get(k).text);
                syls[k] = cur.get(k).syls[0];
                score += cur.get(k).score + cur.get(k).userCount * 50;
            }
            out.add(new Object[]{new Cand(text.toString(), syls, rawLen, TYPE_SENTENCE, 0), score});
            return;
        }
        for (Word w : columns.get(i)) {
            cur.add(w);
            combine(columns, i + 1, cur, out, rawLen);
            cur.remove(cur.size() - 1);
        }
    }

    private static int segScore(Seg seg) {
        int score = 0;
        for (String s : seg.syls) {
            score += bestCharScore(s);
        }
        return score;
    }

    /** Insertion-ordered set without pulling in another import. */
    private static final class LinkedHashSet2 extends java.util.LinkedHashSet<String> {
    }

    private static void put(Map<String, Cand> out, Word w, int rawLen) {
        if (out.containsKey(w.text)) {
            return;
        }
        int type = w.userCount > 0 ? TYPE_USER : w.type;
        out.put(w.text, new Cand(w.text, w.syls, rawLen, type, w.srcId));
    }

    static String shown(String text) {
        if (!trad) {
            return text;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            b.append(TRAD.getOrDefault(c, c));
        }
        return b.toString();
    }

    private static JavaCandidateData toData(Cand c, int index) {
        JavaCandidateData d = new JavaCandidateData();
        d.m_text = shown(c.text);
        d.m_index = index;
        d.m_type = c.type;
        d.m_srcDictId = c.srcId;
        d.m_srcDictName = c.srcId == 2 ? "user" : c.srcId == 3 ? "cell" : c.srcId == 5 ? "emoji" : "system";
        d.m_pyType = mode == MODE_T9 ? 2 : 1;
        d.m_isIntelligentCorrect = false;
        return d;
    }

    /** Committed part plus the rest of the spelling, syllables joined by an apostrophe. */
    static synchronized String composing() {
        if (raw.length() == 0) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (Cand c : fixed) {
            b.append(shown(c.text));
        }
        String in = raw.toString();
        int start = consumed();
        if (start < in.length()) {
            List<Seg> segs = segment(in, start);
            if (segs.isEmpty()) {
                b.append(in.substring(start));
            } else {
                b.append(spell(segs.get(0)));
            }
        }
        return b.toString();
    }

    private static String spell(Seg seg) {
        List<String> parts = new ArrayList<>(seg.syls);
        if (seg.partial != null) {
            String p = seg.partial;
            if (mode == MODE_T9) {
                // show the most likely letters for the unfinished digits
                String best = null;
                for (String s : SYLLABLES) {
                    if (t9Of(s).startsWith(p) && (best == null || bestCharScore(s) > bestCharScore(best))) {
                        best = s;
                    }
                }
                p = best == null ? p : best.substring(0, p.length());
            }
            parts.add(p);
        }
        return String.join("'", parts);
    }

    /** Spelling shown when the candidate at index gets the focus. */
    static synchronized String focus(int index) {
        if (index < 0 || index >= cands.size()) {
            return composing();
        }
        StringBuilder b = new StringBuilder();
        for (Cand c : fixed) {
            b.append(shown(c.text));
        }
        b.append(String.join("'", cands.get(index).syls));
        String in = raw.toString();
        int rest = consumed() + cands.get(index).rawLen;
        if (rest < in.length()) {
            List<Seg> segs = segment(in, rest);
            b.append('\'').append(segs.isEmpty() ? in.substring(rest) : spell(segs.get(0)));
        }
        return b.toString();
    }

    /**
     * Picks the candidate. Returns true when the whole input is now chosen: the result is in
     * commitString, the word is learned, and the input is cleared.
     */
    static synchronized boolean choose(int index) {
        commitString = "";
        if (index < 0 || index >= cands.size()) {
            lastError = "no candidate " + index;
            return false;
        }
        Cand c = cands.get(index);
        fixed.add(c);
        if (consumed() >= raw.length() || raw.substring(consumed()).replace("'", "").isEmpty()) {
            StringBuilder text = new StringBuilder();
            List<String> syls = new ArrayList<>();
            for (Cand f : fixed) {
                text.append(f.text);
                syls.addAll(Arrays.asList(f.syls));
            }
            if (c.type != TYPE_EMOJI) {
                learn(text.toString(), syls.toArray(new String[0]));
            }
            commitString = shown(text.toString());
            resetInput();
            commitString = shown(text.toString());
            return true;
        }
        update();
        return false;
    }

    static void learn(String text, String[] syls) {
        if (syls.length != text.length()) {
            return;
        }
        for (String s : syls) {
            if (!SYLLABLES.contains(s)) {
                return;
            }
        }
        Word w = WORDS.get(text + "|" + String.join("'", syls));
        if (w == null) {
            w = new Word(text, syls, 25, TYPE_USER, 2);
            addWord(w);
        }
        w.userCount++;
    }

    /** Fills the candidates with words that follow text; returns how many. */
    static synchronized int associate(String text) {
        resetInput();
        if (text == null || text.isEmpty()) {
            return 0;
        }
        Map<String, Cand> out = new LinkedHashMap<>();
        for (Map.Entry<String, JavaCloudAssociativeItem[]> e : cloudAssoc.entrySet()) {
            if (text.endsWith(e.getKey())) {
                for (JavaCloudAssociativeItem item : e.getValue()) {
                    if (item != null && item.m_text != null && !item.m_text.isEmpty()) {
                        out.putIfAbsent(item.m_text, new Cand(item.m_text, new String[0], 0, TYPE_CLOUD_ASSOCIATE, 4));
                    }
                }
            }
        }
        for (int k = Math.min(2, text.length()); k >= 1; k--) {
            String tail = text.substring(text.length() - k);
            List<Word> found = new ArrayList<>();
            for (Word w : WORDS.values()) {
                if (w.text.length() > k && w.text.startsWith(tail) && !BANNED.contains(w.text)) {
                    found.add(w);
                }
            }
            Collections.sort(found, (a, b) -> a.userCount != b.userCount ? b.userCount - a.userCount : b.score - a.score);
            for (Word w : found) {
                String rest = w.text.substring(k);
                out.putIfAbsent(rest, new Cand(rest, new String[0], 0, TYPE_ASSOCIATE, w.srcId));
                if (out.size() >= 40) {
                    break;
                }
            }
        }
        int i = 0;
        for (Cand c : out.values()) {
            cands.add(c);
            candData.add(toData(c, i++));
        }
        return cands.size();
    }

    static synchronized int setCloudAssociative(JavaCloudAssociativeData[] data) {
        if (data == null) {
            return 0;
        }
        int n = 0;
        for (JavaCloudAssociativeData d : data) {
            if (d != null && d.m_precedingText != null && d.m_itemArr != null && d.m_itemArr.length > 0) {
                cloudAssoc.put(d.m_precedingText, d.m_itemArr);
                n++;
            }
        }
        return n;
    }

    // ===================================================================== native names

    public static String CoreChangeFocusCandidate(int index) {
        return focus(index);
    }

    public static String CoreGetLastError() {
        return lastError;
    }

    public static boolean CoreReloadCellDict() {
        return reloadDir("cell", TYPE_WORD, 6) || reloadDir("personal", TYPE_WORD, 6);
    }
}
