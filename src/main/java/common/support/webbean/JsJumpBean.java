package common.support.webbean;

import java.io.Serializable;

/**
 * What a page sends to move the app: the tab (page: home, makeMoney, welfare, mine, pigBank...),
 * an action on it, and for a share the platform and the image (base64).
 */
public class JsJumpBean implements Serializable {
    public String page;
    public String action;
    public String platform;
    public String imageString;
}
