package com.qualavel.client.pinyin.dwsdk;

import com.lib.pinyincore.JavaCandidateData;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of an input engine: the composing text to show, the candidates, the 9-key syllable
 * choices, and inputString, the text that a choice has finished and that is to be committed.
 */
public class InputCandidate {
    public String composingString = "";
    public List<JavaCandidateData> dataList = new ArrayList<>();
    public List<String> syllableList = new ArrayList<>();
    public String inputString = "";
}
