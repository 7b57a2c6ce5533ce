// Stand-in for com.lib.pinyincore.cloud.Predict (not served): the cloud's predictions after one
// condition text, parsed by Gson from {"cond": "...", "cands": [{"m_text": "..."}]}.
package com.lib.pinyincore.cloud;

import com.lib.pinyincore.JavaCloudAssociativeItem;

import java.util.ArrayList;
import java.util.List;

public class Predict {
    private String cond;
    private List<JavaCloudAssociativeItem> cands;

    public String getCond() {
        return cond;
    }

    public List<JavaCloudAssociativeItem> getCands() {
        return cands == null ? new ArrayList<>() : cands;
    }
}
