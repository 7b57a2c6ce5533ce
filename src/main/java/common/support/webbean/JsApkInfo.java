package common.support.webbean;

import java.io.Serializable;

/** An app a page offers to download: its address, version and name. */
public class JsApkInfo implements Serializable {
    public String apkUrl;
    public String apkVersion;
    public String apkName;
}
