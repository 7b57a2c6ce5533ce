package com.brinotia.jb.makeexpression.model.bean;

/**
 * A camera face effect; its package (zip) unpacks into a directory of its own.
 */
public class EffectBean {
    public long materialId;
    public String previewUrl;
    public String dynamicUrl;
    /** the "no effect" entry */
    public boolean noEffect;
    public boolean selected;
    public boolean downloading;

    public String getDirectoryName() {
        return "effect_" + materialId;
    }
}
