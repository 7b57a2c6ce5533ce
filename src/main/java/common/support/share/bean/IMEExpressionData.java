package common.support.share.bean;

/**
 * An expression (template) the keyboard suggests; the typed text is drawn into the box start..end. itemType: 3 = local picture, 4 = list end, 5 = section title.
 */
public class IMEExpressionData {
    public String imgId;
    public String imgName;
    public int imgType;
    public String urlPrefix;
    public String isGif = "0";
    public String url;
    public String weakUrl;
    public String gifUrl;
    public String firstUrl;
    public String aspectRatio;
    public String watermarkUrl;
    public String watermarkText;
    public String width;
    public String height;
    public ExpressionXY start;
    public ExpressionXY end;
    public int itemType;
    public int emotionType;
    public int typeface;
    public String wordColor;
    public int outline;
    public String outlineColor;
    public String templateTag;
    public String taobaoLink;
    /** 1 = a text-only template: the text is drawn on a plain background, no picture */
    public int fixedText;

    public boolean isFixedTextData() {
        return fixedText == 1;
    }
}
