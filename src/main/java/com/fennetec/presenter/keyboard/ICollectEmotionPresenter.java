package com.fennetec.presenter.keyboard;

import common.support.net.IGetResultListener;

/**
 * Requests of the keyboard's collect widgets: an album's emotions, recently used emotions, the
 * use of one emotion, and a page of collected emotions.
 */
public interface ICollectEmotionPresenter {
    void getEmotionAlbumDetail(long albumRecId, IGetResultListener resultListener);

    void queryRecentlyUsedEmotions(IGetResultListener resultListener);

    void recordUsedEmotion(String imgId, String imgType, IGetResultListener resultListener);

    void getEmotionCollectList(IGetResultListener resultListener, int pageIndex);
}
