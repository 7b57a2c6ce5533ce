package com.fennetec.modle.response;

import common.support.model.BaseResponse;
import java.util.List;

/**
 * Collected albums, a page.
 */
public class AlbumCollectedResponse extends BaseResponse {
    public List<EmotionAlbumData> data;
}
