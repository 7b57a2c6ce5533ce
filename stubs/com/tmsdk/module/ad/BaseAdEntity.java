// Stand-in for TMSDK's com.tmsdk.module.ad.BaseAdEntity (not served): the identity of one ad.
package com.tmsdk.module.ad;

import java.io.Serializable;

public class BaseAdEntity implements Serializable {
    /** stable key of the ad */
    public String mUniqueKey;
}
