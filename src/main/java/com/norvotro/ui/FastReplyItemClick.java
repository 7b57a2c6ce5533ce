package com.norvotro.ui;

/** What the phrase palette reports: a phrase tapped, "add" and "edit" tapped. */
public interface FastReplyItemClick {
    /** [isLocked]: the palette stays open for more phrases. */
    void onItemClick(String text, boolean isLocked);

    void onAddPhraseClick();

    void onEditPhraseClick();
}
