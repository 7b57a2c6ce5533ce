package com.fennetec.extend.bean;

/**
 * One entry of the keyboard's emoji or face-font (kaomoji) grid. The label is the text committed
 * to the editor; it may hold {@code \\uXXXX} escapes, which the keyboard decodes before committing.
 */
public class CollectEmojiInitData {
    /** An emoji of the emoji tab. */
    public static final int TYPE_EMOJI = 1;
    /** A kaomoji of the face-font tab. */
    public static final int TYPE_FACE_FONT = 2;

    public int type;
    private String label;

    public CollectEmojiInitData(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
