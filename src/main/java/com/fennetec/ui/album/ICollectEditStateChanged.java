package com.fennetec.ui.album;

/**
 * A page of "my collection" that the host switches in and out of edit mode.
 */
public interface ICollectEditStateChanged {
    void notifyDataSetChanged(boolean isEditorMode);

    boolean getState();

    void setState(boolean isEditState);

    int getItemCount();
}
