package common.support.share.data;

/**
 * Share content an H5 page or the server hands over.
 */
public class ShareBean {
    public String code;
    public int channel;
    public String title;
    public String desc;
    public String icon;
    public String wxUrl;
    public String qqUrl;
}
