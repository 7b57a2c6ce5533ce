// Stand-in for com.lib.pinyincore.JavaCloudAssociativeItem of the native pinyin engine (not served):
// one word the cloud predicts after a preceding text (parsed from the cloud reply by Gson).
package com.lib.pinyincore;

public class JavaCloudAssociativeItem {
    public String m_text;
    public int m_weight;
}
