package common.support.download.update;

import java.io.Serializable;

/** A version the server offers: its number, notes, download address and whether it is forced. */
public class VersionData implements Serializable {
    public int versionCode;
    public String versionName;
    public String content;
    public String downloadUrl;
    /** 1: the update can't be declined. */
    public int forceUpdate;

    public boolean isForceUpdate() {
        return forceUpdate == 1;
    }
}
