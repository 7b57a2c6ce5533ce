/*
 * Loads the recommended emoticon list from the emotion server, serves further 16-item pages from
 * it locally, and reports a click on one emoticon, passing results to an IFeedback as a status
 * code plus data. getEmotions fills the static emotionBeanList on a success code, saves it through
 * ExpressionUtily and returns the first page; on a bad code or failed request it returns the
 * cached list instead and leaves the static list alone. getEmotionMore slices pages from that
 * static list, so it has nothing to give until a getEmotions call has succeeded in this process.
 */
package com.fennetec.modle.api;

import com.fennetec.modle.IFeedback;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionResponse;
import com.fennetec.utily.ExpressionUtily;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.model.BaseResponse;
import common.support.net.NetUtils;
import common.support.net.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情单独的接口处理类
 */
public class EmotionApi {
    /**
     * Static, so every instance shares it; getEmotions replaces it wholesale on success, and
     * getEmotionMore hands out subList views of it, not copies.
     */
    static List<EmotionBean> emotionBeanList;
    static final String TAG= "EmotionApi";

    /**
     * 从缓存的表情列表中分页加载更多，每页16个
     * 回调方法：0:没有数据,1:成功,4:成功且已到末尾
     */
    public void getEmotionMore(final int pageNumber, IFeedback feedback) {
        try {
            // With no list loaded or an empty one, the method ends without calling feedback at
            // all.
            if (emotionBeanList != null && emotionBeanList.size() > 0) {
                List<EmotionBean> beans = null;
                int status = 0;
                int start;
                // Pages count from 1, and page 1 gives start 0 either way; for page 0 or below
                // start is negative, subList throws and the catch below absorbs it with no
                // callback.
                if (pageNumber == 1) {
                    start = 0;
                } else {
                    start = (pageNumber - 1) * 16;
                }
                int end = pageNumber * 16;
                // With 40 items: page 2 gives start 16, end 32, the else branch, items 16 to 31,
                // status 1; page 3 gives start 32, end 48, this branch, items 32 to 39, status 4;
                // page 4 gives start 48, neither branch, null and status 0. With exactly 32 items,
                // page 3 has start equal to the size and yields an empty list with status 4.
                if (end >= emotionBeanList.size() && start <= emotionBeanList.size()) {
                    beans = emotionBeanList.subList(start, emotionBeanList.size());
                    status = 4;
                } else if (start < emotionBeanList.size()) {
                    beans = emotionBeanList.subList(start, end);
                    status = 1;
                }
                if (feedback != null) {
                    feedback.feedback(status, beans);
                }
                // Each id is followed by a comma and the substring drops the last one, so ids a
                // and b give a,b; the non-empty check keeps the substring end from reaching -1.
                if (beans != null && beans.size() > 0) {
                    Map<String, String> emotionTipParams = new HashMap<>();
                    StringBuffer ids = new StringBuffer();
                    for (int i = 0; i < beans.size(); i++) {
                        ids.append(beans.get(i).getImgId());
                        ids.append(",");
                    }
                    emotionTipParams.put("imgId", ids.toString().substring(0, ids.length() - 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取表情，请求失败时使用缓存的表情
     * 回调方法：0:错误,1:成功
     */
    public void getEmotions( final boolean isAllShow,final IFeedback feedback) {
        String url = Urls.getEmotionUrl() + "/v1/recommend/screen";
        NetUtils.getRequest(url,EmotionResponse.class,new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object response) {
               EmotionResponse emotionResponse = (EmotionResponse) response;
                if(emotionResponse.getCode() == NetUtils.CODE_SUCCESS){
                    // Replaces the list getEmotionMore pages through, and the whole list, not only
                    // the first page, goes to the cache so the fallbacks can return all of it.
                    emotionBeanList = emotionResponse.getData();
                    List<EmotionBean> cashEmotion = emotionBeanList;
                    ExpressionUtily.getInstance().saveEmotionCashList(BaseApp.getContext(),emotionBeanList);
                    // More than 15 means at least 16, so subList(0, 16) stays in range and matches
                    // the page size of getEmotionMore: 40 items give 16, 10 give all 10. Status is
                    // 1 even when the server data is null.
                    if (cashEmotion != null && cashEmotion.size() > 15) {
                        cashEmotion = emotionBeanList.subList(0, 16);
                    }
                    int status = 1;
                    feedback.feedback(status, cashEmotion);
                    showEmotionTip(isAllShow,cashEmotion);

                }else{
                    // Non-success code: the cached list is returned in full, not trimmed to 16,
                    // and feedback is called unguarded here as in every branch, so it must not be
                    // null.
                    List<EmotionBean> cashEmotion = ExpressionUtily.getInstance().getCashEmotion(BaseApp.getContext());
                    int status = 0;
                    if(cashEmotion != null && cashEmotion.size() > 0){
                        status = 1;
                        feedback.feedback(status, cashEmotion);
                        showEmotionTip(isAllShow,cashEmotion);
                    }else{
                        feedback.feedback(status,null);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String msg, Object errorData) {
                // Same cache fallback as a non-success code; status 0 with null only when the
                // cache is missing or empty.
                List<EmotionBean> cashEmotion = ExpressionUtily.getInstance().getCashEmotion(BaseApp.getContext());
                int status = 0;
                if(cashEmotion != null && cashEmotion.size() > 0){
                    status = 1;
                    feedback.feedback(status, cashEmotion);
                    showEmotionTip(isAllShow,cashEmotion);
                }else{
                    feedback.feedback(status,null);
                }
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }

        });

    }


    /**
     * 拼接表情id参数，不全部显示时跳过前4个
     */
    public void showEmotionTip(boolean isAllShow, List<EmotionBean> list) {
        try {
            if (list != null && list.size() > 0) {
                Map<String, String> emotionTipParams = new HashMap<>();
                StringBuffer ids = new StringBuffer();
                int index = 0;
                // Skipping index 0 to 3 leaves the first four items out; with four or fewer items
                // nothing is appended, substring(0, -1) throws and the catch absorbs it.
                if (!isAllShow) {
                    index = 4;
                }
                for (int i = index; i < list.size(); i++) {
                    ids.append(list.get(i).getImgId());
                    ids.append(",");
                }
                emotionTipParams.put("imgId", ids.toString().substring(0, ids.length() - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对点击加1数据的提交
     * 回调方法：0:错误,1:成功,2:失败
     */
    public void postEmotionClick(String imgId,IFeedback feedback) {
        String url = Urls.getEmotionUrl() + "/v1/recommend/clicking/increase?imgId="+imgId;
        NetUtils.getRequest(url,BaseResponse.class,new NetUtils.OnGetNetDataListener() {
            
            @Override
            public void onSuccess(Object response) {
                BaseResponse baseResponse = (BaseResponse) response;
                // Status 1 on a success code and 2 on any other both carry the server message; 0
                // with null marks a failed request. Every callback here is null-guarded, so
                // feedback may be null.
                if(baseResponse.getCode() == NetUtils.CODE_SUCCESS){
                    if(feedback != null){
                        feedback.feedback(1,baseResponse.getMessage());
                    }
                }else{
                    if(feedback != null){
                        feedback.feedback(2,baseResponse.getMessage());
                    }
                }

            }

            @Override
            public void onFail(int errorCode, String msg, Object errorData) {
                if(feedback != null){
                    feedback.feedback(0,null);
                }
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("imgId",imgId);
                return params;
            }

        });


    }
}
