// Stand-in for com.lib.pinyincore.JavaCandidateData of the native pinyin engine (not served): one
// candidate as the engine hands it to Java.
package com.lib.pinyincore;

public class JavaCandidateData {
    public String m_text;
    public int m_index;
    public int m_type;
    public int m_srcDictId = -1;
    public String m_srcDictName = "";
    public boolean m_isIntelligentCorrect;
    public int m_pyType;

    @Override
    public String toString() {
        return m_text;
    }
}
