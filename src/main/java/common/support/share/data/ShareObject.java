package common.support.share.data;

/**
 * What is shared as a web page.
 */
public class ShareObject {
    public String title;
    public String content;
    public String thumbUrl;
    public String webUrl;
    public String qqUrl;
}
