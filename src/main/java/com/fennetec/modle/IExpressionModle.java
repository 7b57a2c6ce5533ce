package com.fennetec.modle;

import common.support.net.IGetResultListener;
import java.util.List;

/**
 * Expression data calls (albums, collections, templates, watermarks, tags); every result goes to an IGetResultListener.
 */
public interface IExpressionModle {
    void getEmotionAlbumList(String lastGroupIds, int albumGroupId, boolean isEmotionAlbum, IGetResultListener resultListener);
    void getEmotionAlbumDetail(long emotionAlbumId, IGetResultListener resultListener);
    void getEmotionCollectList(IGetResultListener resultListener, int pageIndex);
    void disLikeEmotionCollect(List<Integer> emotionIds, IGetResultListener resultListener);
    void disLikeMadedEmotionCollect(int imgType, List<Integer> imgIds, IGetResultListener resultListener);
    void disLikeAlbumCollect(List<Long> albumIds, IGetResultListener resultListener);
    void likeEmotionCollect(String imageId, IGetResultListener resultListener);
    void likeAlbumsCollect(long albumId, IGetResultListener resultListener);
    void getAlbumsCollect(int pageIndex, IGetResultListener resultListener);
    void queryRecentlyUsedEmotions(IGetResultListener resultListener);
    void recordUsedEmotion(String imageId, String imageType, IGetResultListener resultListener);
    void queryRecommendForAlbumDetail(long albumId, IGetResultListener resultListener);
    void updateAlbumOrder(List<Long> albumIds, IGetResultListener resultListener);
    void getExpressionTemplateInfo(long emojiId, IGetResultListener listener);
    void uploadTemplateTags(long uploadId, String imgId, List<String> tags, IGetResultListener listener);
    void deleteTemplateTag(String imgId, List<String> tags, IGetResultListener listener);
    void deleteExpressionTemplate(List<Long> uploadIdList, IGetResultListener listener);
    void getTemplateBuzzWord(IGetResultListener listener);
    void getWatermarkList(IGetResultListener listener, int pageIndex, int pageSize);
    void selectWatermark(IGetResultListener listener, long id);
    void deleteWatermark(IGetResultListener listener, List<Long> ids);
    void uploadWatermark(String watermarkText, String styles, IGetResultListener listener);
    void reportExpressionTemplate(long uploadId, int type, int reason, String gifFlag, IGetResultListener listener);
    void getUserTagList(IGetResultListener listener);
    void deleteUserTagList(List<String> tags, IGetResultListener listener);
    void rankExpressionTemplate(List<Long> imgIdList, IGetResultListener listener);
    void getExpressionImageInfo(int type, long id, IGetResultListener listener);
    void likeExpressionImage(int type, long id, IGetResultListener listener);
    void dislikeExpressionImage(int type, long id, IGetResultListener listener);
    void detectSensitiveWord(String word, IGetResultListener listener);
}
