// Stand-in for TMSDK's com.tmsdk.module.ad.StyleAdEntity (not served): an ad's texts, images and
// the app it advertises. The stand-in serves no ads: entities are made by whoever hands one in.
package com.tmsdk.module.ad;

public class StyleAdEntity extends BaseAdEntity {
    public enum AD_TYPE {
        APP, H5
    }

    public AD_TYPE mAdType = AD_TYPE.APP;
    public String mMainTitle;
    public String mSubTitle;
    public String mBtnText;
    public String mIconUrl;
    public String mPkgName;
    public String mDownloadUrl;
    public String mJumpUrl;
}
