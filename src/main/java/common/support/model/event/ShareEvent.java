package common.support.model.event;

import com.jk.lgxs.PlatformType;

/**
 * Share request from the keyboard: the file at path goes to the platform.
 */
public class ShareEvent {
    public PlatformType shareMedia;
    public String path;
    public String packageName;
}
