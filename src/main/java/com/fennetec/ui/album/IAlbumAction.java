package com.fennetec.ui.album;

/**
 * Actions of the album preview pager: collect the emotion at a position, collect the whole album,
 * or move on from a position.
 */
public interface IAlbumAction {
    void collectAction(int position);

    void collectAlbumAction();

    void nextAction(int position);
}
