package com.norvotro.data;

/** A row of the phrase manager: the phrase and whether it is ticked for deletion. */
public class FastReplyManagerItemData {
    public String content;
    public boolean isSelected;

    public FastReplyManagerItemData(String content, boolean isSelected) {
        this.content = content;
        this.isSelected = isSelected;
    }
}
