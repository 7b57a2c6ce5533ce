// Stand-in for com.lib.pinyincore.cloud.CloudFetchData (not served): a cloud prefetch reply,
// parsed by Gson from {"predict": [...]}.
package com.lib.pinyincore.cloud;

import java.util.List;

public class CloudFetchData {
    private List<Predict> predict;

    public List<Predict> getPredict() {
        return predict;
    }
}
