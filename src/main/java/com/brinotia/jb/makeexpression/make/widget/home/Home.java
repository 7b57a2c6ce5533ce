package com.brinotia.jb.makeexpression.make.widget.home;

/** A resting state of the picture in the edit view: its top-left offset and its scale. */
public class Home {
    private float offsetX;
    private float offsetY;
    private float scale = 1f;

    public Home() {
    }

    public Home(float offsetX, float offsetY, float scale) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scale = scale;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
