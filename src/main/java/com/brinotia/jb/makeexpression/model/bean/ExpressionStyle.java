package com.brinotia.jb.makeexpression.model.bean;

/**
 * Text style of a made expression, in a 360x360 space; sent as JSON with the upload.
 */
public class ExpressionStyle {
    public int width;
    public int height;
    public String text;
    public float textCenterX;
    public float textCenterY;
    public float textSize;
    public float textScale;
    public float degree;
    public int textColor;
    public int textBorderColor;
    public int textAreaColor;

    @Override
    public String toString() {
        return "ExpressionStyle{text=" + text + ", center=(" + textCenterX + "," + textCenterY + "), size=" + textSize
                + ", scale=" + textScale + ", degree=" + degree + ", color=" + textColor + "/" + textBorderColor + "}";
    }
}
