/*
 * Sends each expression-related request through CQRequestTool by building one anonymous NetUtils
 * listener per call. Its onParams fills in the request parameters and hands them back, while
 * onSuccess and onFail relay the outcome to the caller's IGetResultListener. Calls built on
 * OnGetNetDataListener fill OkGo HttpParams; calls built on OnPostNetDataListener fill a HashMap
 * of String keys to Object values. Some identifiers reach CQRequestTool as direct arguments,
 * others only through onParams, and a few go both ways. The only shared state is the Context given
 * to the constructor, used from getExpressionTemplateInfo onward; the methods declared before it
 * take BaseApp.getContext() instead.
 */
package com.fennetec.modle;

import android.content.Context;

import com.fennetec.modle.bean.UploadWatermarkResponse;
import com.fennetec.modle.response.AlbumCollectedResponse;
import com.fennetec.modle.response.BuzzWordResponse;
import com.fennetec.modle.response.EmotionAlbumDetailResponse;
import com.fennetec.modle.response.EmotionAlbumResponse;
import com.fennetec.modle.response.EmotionResponse;
import com.fennetec.modle.response.ExpressionImageInfoResponse;
import com.fennetec.modle.response.GetUserTagResponse;
import com.fennetec.modle.response.SensitiveWordResponse;
import com.fennetec.modle.response.TemplateInfoResponse;
import com.fennetec.modle.response.WatermarkListResponse;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;
import common.support.utils.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * Model layer that forwards each album, collection, template, watermark and tag call to
 * CQRequestTool and passes the result on to an IGetResultListener. Every callback checks the
 * listener for null, so a caller may pass null to fire a request and ignore the result. The value
 * handed to fial differs by method: the message string msg, the int code, or the payload data. A
 * listener must expect whichever type its method sends.
 */
public class ExpressionModleImpl implements IExpressionModle {

    /**
     * Read only by the template, watermark, tag, image and sensitive-word calls; the album and
     * collection calls ignore it and use BaseApp.getContext().
     */
    private Context context;

    /**
     * Stores the given Context as is, with no null check, so whatever is passed here is what the
     * later request calls receive.
     */
    public ExpressionModleImpl(Context context){
        this.context = context;
    }

    @Override
    public void getEmotionAlbumList(final String lastGroupIds, final int albumGroupId, final boolean isEmotionAlbum, final IGetResultListener resultListener) {
        // Only three keys are ever sent: lastAlbumIds, type and, conditionally, albumGroup.
        // lastGroupIds is forwarded under lastAlbumIds exactly as received.
        CQRequestTool.getEmotionList(BaseApp.getContext(), EmotionAlbumResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("lastAlbumIds", lastGroupIds);
                httpParams.put("type",isEmotionAlbum?1:0);  //0:获取表情库,1:获取表情包
                // albumGroup is added only for a positive id. For example, albumGroupId 5 sends
                // albumGroup=5, while 0 or -3 leaves the key out entirely.
                if(albumGroupId > 0)
                httpParams.put("albumGroup", albumGroupId);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                // The result object is forwarded as received, without a cast; the listener must
                // cast it to the response type it expects.
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                // Only msg is forwarded, and code and data are dropped, so a listener for this
                // call cannot tell one failure code from another.
                if(resultListener != null) resultListener.fial(msg);
            }
        });
    }

    @Override
    public void getEmotionAlbumDetail(long emotionAlbumId, final IGetResultListener resultListener) {
        // The album id goes to CQRequestTool as an argument, not through onParams, which returns
        // the params untouched.
        CQRequestTool.getEmotionAlbumDetail(BaseApp.getContext(), EmotionAlbumDetailResponse.class,emotionAlbumId, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }
        });
    }

    @Override
    public void getEmotionCollectList(final IGetResultListener resultListener, int pageIndex) {
        // pageIndex is handed straight to CQRequestTool. Unlike getAlbumsCollect, this method
        // takes the listener first and the page second.
        CQRequestTool.getEmotionCollectList(BaseApp.getContext(), EmotionResponse.class,pageIndex, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }
        });
    }

    @Override
    public void disLikeEmotionCollect(final List<Integer> emotionIds, final IGetResultListener resultListener) {
        // A POST call whose only value is the id list under imgIdList. An empty list is still put
        // and sent, since nothing here checks its size.
        CQRequestTool.disLikeEmotionCollect(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("imgIdList", emotionIds);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }
        });
    }

    @Override
    public void disLikeMadedEmotionCollect(final int imgType, final List<Integer> imgIds, final IGetResultListener resultListener) {
        // Sends two values: imgType as an int and the id list under imgIdList, the same list key
        // that disLikeEmotionCollect uses.
        CQRequestTool.disLikeMadedEmotionCollect(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("imgType", imgType);
                httpParams.put("imgIdList", imgIds);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }
        });
    }

    @Override
    public void disLikeAlbumCollect(final List<Long> albumIds, final IGetResultListener resultListener) {
        // Removes albums by their long ids under albumIdList. That is the same key
        // updateAlbumOrder uses, though it goes through a different CQRequestTool method.
        CQRequestTool.disLikeAlbumsCollect(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("albumIdList", albumIds);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }
        });
    }

    /**
     * Failure passes the numeric code to fial, not the message. A listener for this call gets an
     * int where most album calls give a String.
     */
    @Override
    public void likeEmotionCollect(final String imageId,final IGetResultListener resultListener) {
        // The single String image id is sent under imgId, the key recordUsedEmotion also uses for
        // its image id.
        CQRequestTool.likeEmotionCollect(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("imgId", imageId);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                // Logging comes before the null check, so failures are logged under the
                // LikeEmotion tag even when the caller passed no listener.
                Logger.i("LikeEmotion","code:"+code+";msg:"+msg);
                if(resultListener != null) resultListener.fial(code);
            }
        });
    }

    /**
     * Like likeEmotionCollect, failure reports the int code rather than the message.
     */
    @Override
    public void likeAlbumsCollect(final long albumId, final IGetResultListener resultListener) {
        // The long album id is put under albumId. On failure only the numeric code reaches the
        // listener; msg and data are dropped.
        CQRequestTool.likeAlbums(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("albumId", albumId);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(code);
            }
        });
    }

    @Override
    public void getAlbumsCollect(int pageIndex,final IGetResultListener resultListener) {
        // pageIndex goes straight to CQRequestTool, and the response class is
        // AlbumCollectedResponse, the same one queryRecommendForAlbumDetail uses.
        CQRequestTool.getAlbumCollectList(BaseApp.getContext(), AlbumCollectedResponse.class,pageIndex, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {

                return httpParams;
            }
        });
    }

    @Override
    public void queryRecentlyUsedEmotions(final IGetResultListener resultListener) {
        // No parameters are added, so the request carries only what CQRequestTool itself supplies;
        // the result is parsed with EmotionResponse, as in getEmotionCollectList.
        CQRequestTool.queryRecentlyUsedEmotions(BaseApp.getContext(), EmotionResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }
        });
    }

    @Override
    public void recordUsedEmotion(final String imageId,final String imageType,final IGetResultListener resultListener) {
        // imageType is put under imgType as a String, while disLikeMadedEmotionCollect puts an int
        // under that same key.
        CQRequestTool.recordEmotionRecentlyUsed(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("imgId", imageId);
                httpParams.put("imgType", imageType);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }
        });
    }

    @Override
    public void queryRecommendForAlbumDetail(final long albumId, final IGetResultListener resultListener) {
        // The album id is given to CQRequestTool directly, and the reply is described by
        // AlbumCollectedResponse, the collected-album list type.
        CQRequestTool.queryRecommendForAlbumDetail(BaseApp.getContext(), AlbumCollectedResponse.class, albumId, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }
        });
    }

    @Override
    public void updateAlbumOrder(final List<Long> albumIds, final IGetResultListener resultListener) {
        // The list is put under albumIdList as passed, with no sorting, dedup or copy here, so the
        // caller's element order is what goes into the request.
        CQRequestTool.updateAlbumOrder(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("albumIdList", albumIds);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if(resultListener != null) resultListener.success(t);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if(resultListener != null) resultListener.fial(msg);
            }
        });
    }

    /**
     * 根据表情 id 获取模版表情详情
     *
     * @param emojiId 表情id
     */
    @Override
    public void getExpressionTemplateInfo(final long emojiId, final IGetResultListener listener) {
        // emojiId is passed to the request tool and is also put as the id parameter. From here on,
        // failures hand the payload data to fial, not the message or the code.
        CQRequestTool.getExpressionTemplateInfo(context, emojiId, TemplateInfoResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("id", emojiId);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 上传模版表情标签
     *
     * @param uploadId 制作模版表情id
     * @param tags 标签
     */
    @Override
    public void uploadTemplateTags(final long uploadId, final String imgId, final List<String> tags, final IGetResultListener listener) {
        // Puts three values: the long uploadId, the tag list under tags, and the String imgId.
        // Each goes in whether or not it is empty or null.
        CQRequestTool.uploadTemplateTags(context, BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("uploadId", uploadId);
                httpParams.put("tags", tags);
                httpParams.put("imgId", imgId);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 删除自制模版表情标签
     *
     * @param imgId 表情图片id
     * @param tags 删除的标签
     */
    @Override
    public void deleteTemplateTag(final String imgId, final List<String> tags, final IGetResultListener listener) {
        // Identifies the image only by its String imgId, with no uploadId, unlike
        // uploadTemplateTags, which sends both.
        CQRequestTool.deleteTemplateTags(context, BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("imgId", imgId);
                httpParams.put("tags", tags);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 删除制作表情-模版表情
     *
     * @param uploadIdList 删除的表情ids
     */
    @Override
    public void deleteExpressionTemplate(final List<Long> uploadIdList, final IGetResultListener listener) {
        // Sends the long ids under uploadIdList; a failure hands the payload data to the listener.
        CQRequestTool.deleteExpressionTemplate(context, BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("uploadIdList", uploadIdList);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 获取流行语
     */
    @Override
    public void getTemplateBuzzWord(final IGetResultListener listener) {
        // The parsed type is BuzzWordResponse, and nothing is passed to CQRequestTool besides the
        // context, the class and the listener.
        CQRequestTool.getTemplateBuzzWord(context, BuzzWordResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                // Returns null rather than the httpParams it receives, so anything put into
                // httpParams in this method would not be handed back.
                return null;
            }
        });
    }

    /**
     * 获取水印列表
     */
    @Override
    public void getWatermarkList(final IGetResultListener listener, final int pageIndex, final int pageSize) {
        // Paging is sent under the keys page and pageSize. For example, pageIndex 2 with pageSize
        // 20 sends page=2 and pageSize=20.
        CQRequestTool.getWatermarkList(context, WatermarkListResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("page", pageIndex);
                httpParams.put("pageSize", pageSize);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 选择水印
     */
    @Override
    public void selectWatermark(final IGetResultListener listener, long id) {
        // The watermark id reaches CQRequestTool as the argument after the listener, not through
        // onParams, which adds nothing.
        CQRequestTool.selectWatermark(context, UploadWatermarkResponse.class, new NetUtils.OnPostNetDataListener() {

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }

            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                return httpParams;
            }
        },id);
    }

    /**
     * 删除水印
     */
    @Override
    public void deleteWatermark(final IGetResultListener listener, List<Long> ids) {
        // The id list is passed as the trailing argument, and the reply is parsed with
        // UploadWatermarkResponse, the same type selectWatermark and uploadWatermark use.
        CQRequestTool.deleteWatermark(context, UploadWatermarkResponse.class, new NetUtils.OnPostNetDataListener() {

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }

            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                return httpParams;
            }
        },ids);
    }

    /**
     * 自定义水印 upload
     */
    @Override
    public void uploadWatermark(String watermarkText, String styles, final IGetResultListener listener) {
        // watermarkText and styles are not declared final, but the anonymous listener captures
        // them. The language allows that only while neither is reassigned in this method.
        CQRequestTool.postWatermarkTemplate(context, UploadWatermarkResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("watermarkText", watermarkText);
                // The styles string is sent under the singular key watermarkStyle.
                httpParams.put("watermarkStyle", styles);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 举报模版表情
     *
     * @param uploadId 举报模版表情 ID
     * @param type     举报类型
     * @param reason   举报原因
     * @param gifFlag  gif标识
     */
    @Override
    public void reportExpressionTemplate(final long uploadId, final int type, final int reason, final String gifFlag, final IGetResultListener listener) {
        // uploadId is given both to CQRequestTool and as the id parameter. type, reason and
        // gifFlag are added alongside, and gifFlag is sent as a String.
        CQRequestTool.reportExpressionTemplate(context, uploadId, BaseResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("id", uploadId);
                params.put("type", type);
                params.put("reason", reason);
                params.put("gifFlag", gifFlag);
                return params;
            }

            @Override
            public void onSuccess(Object o) {
                if (listener != null) {
                    listener.success(o);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 获取用户表情标签列表
     */
    @Override
    public void getUserTagList(final IGetResultListener listener) {
        // No parameters are added; the result is parsed as GetUserTagResponse, and a failure hands
        // the listener the payload data.
        CQRequestTool.getUserTagList(context, GetUserTagResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }
        });
    }

    @Override
    public void deleteUserTagList(final List<String> tags, final IGetResultListener listener) {

        // The tag list is handed to CQRequestTool as an argument and onParams adds nothing.
        // deleteTemplateTag, by contrast, puts its tags into the params under tags.
        CQRequestTool.deleteUserTagList(context, tags, BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }

            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                return httpParams;
            }
        });
    }

    /**
     * 表情图片排序上传
     *
     * @param imgIdList 表情id List
     */
    @Override
    public void rankExpressionTemplate(final List<Long> imgIdList, final IGetResultListener listener) {
        // Sends Long ids under imgIdList, the key disLikeEmotionCollect fills with Integer ids.
        CQRequestTool.rankExpressionTemplate(context, BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap<String, Object> httpParams) {
                httpParams.put("imgIdList", imgIdList);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 根据type 以及id 获取对应的表情详情
     *
     * @param type 表情类型
     * @param id   表情id
     */
    @Override
    public void getExpressionImageInfo(final int type, final long id, final IGetResultListener listener) {
        // type and id are given to CQRequestTool as arguments and are also put as the type and id
        // parameters, so both carry the same values.
        CQRequestTool.getExpressionImageInfo(context, type, id, ExpressionImageInfoResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("type", type);
                httpParams.put("id", id);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 收藏表情
     */
    @Override
    public void likeExpressionImage(final int type, final long id, final IGetResultListener listener) {
        // Built on OnGetNetDataListener rather than the post listener that likeEmotionCollect
        // uses. A failure sends data, not the int code that likeEmotionCollect sends.
        CQRequestTool.likeExpressionImage(context, type, id, BaseResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("type", type);
                httpParams.put("id", id);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 取消收藏表情
     */
    @Override
    public void dislikeExpressionImage(final int type, final long id, final IGetResultListener listener) {
        // Mirrors likeExpressionImage, with the same type and id keys, going through both the
        // CQRequestTool arguments and onParams.
        CQRequestTool.dislikeExpressionImage(context, type, id, BaseResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("type", type);
                httpParams.put("id", id);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }

    /**
     * 检测是否敏感词
     */
    @Override
    public void detectSensitiveWord(final String word,final IGetResultListener listener) {
        // The word is sent unchanged as a query parameter. On success the listener gets a
        // SensitiveWordResponse; on failure it gets the payload data.
        CQRequestTool.detectSensitiveWord(context, SensitiveWordResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("word", word);
                return httpParams;
            }

            @Override
            public void onSuccess(Object t) {
                if (listener != null) {
                    listener.success(t);
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                if (listener != null) {
                    listener.fial(data);
                }
            }
        });
    }
}
