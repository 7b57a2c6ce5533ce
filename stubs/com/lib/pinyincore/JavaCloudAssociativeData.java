// Stand-in for com.lib.pinyincore.JavaCloudAssociativeData of the native pinyin engine (not served):
// the cloud's predictions for one preceding text.
package com.lib.pinyincore;

public class JavaCloudAssociativeData {
    public String m_precedingText;
    public JavaCloudAssociativeItem[] m_itemArr;
}
