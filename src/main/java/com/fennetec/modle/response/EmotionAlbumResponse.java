package com.fennetec.modle.response;

import common.support.model.BaseResponse;
import java.util.List;

public class EmotionAlbumResponse extends BaseResponse {
    public List<EmotionAlbumData> data;
}
