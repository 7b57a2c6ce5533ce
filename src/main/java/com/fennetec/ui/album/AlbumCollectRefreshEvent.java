package com.fennetec.ui.album;

/**
 * Posted on the EventBus after an album was collected or removed; albumId names the album.
 */
public class AlbumCollectRefreshEvent {
    public long albumId;
}
