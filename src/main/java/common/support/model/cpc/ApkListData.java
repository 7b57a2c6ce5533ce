package common.support.model.cpc;

/**
 * An app that must be installed and opened before a withdrawal.
 */
public class ApkListData {
    public String name;
    public String packageName;
    public String url;
    public String icon;
    public int amountId;
}
