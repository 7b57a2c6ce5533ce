package com.fennetec.ui.album;

/**
 * Selection callbacks an emotion grid adapter sends to its host while in edit mode: one item
 * toggled, or the whole list selected / cleared.
 */
public interface IEmotionSelectAction {
    void selected();

    void unSelected();

    void selectedAll(int selectSize);

    void unSelectAll();
}
