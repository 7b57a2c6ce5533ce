package common.support.model.response;

/**
 * An app recommended for the small-amount withdrawal task.
 */
public class AppRecommend {
    public String appName;
    public String appDesc;
    public String apkPackage;
    public String downloadUrl;
    public String appLogo;
    public String greyLogo;
    public int coin;
    public int eventId;
}
