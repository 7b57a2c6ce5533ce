/*
 * Searches emoticons by keyword, one page of ten at a time, and reports through an IFeedback:
 * status 1 with the server list on a success code, 2 on any other code or on an exception while
 * handling the response, and 0 with null when the request fails. The method is static and keeps no
 * state; CQRequestTool sends the request and takes keyword, page and size from onParams.
 */
package com.fennetec.modle.api;

import com.fennetec.modle.IFeedback;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionResponse;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按关键字搜索表情的接口
 */
public class WordEmotionApi {

    /**
     * 搜索关键字获取表情
     * 回调方法：0:错误,1:成功,2:失败
     */
    public static void getWordEmotions(String word, int pageNumber, IFeedback feedback) {
        CQRequestTool.requestTempletList(BaseApp.getContext(), EmotionResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object response) {
                // If the status-1 callback itself throws, the catch sends a second callback with
                // status 2; a null feedback throws at that call and is then skipped by the null
                // check in the catch, so no callback happens.
                try {
                    EmotionResponse emotionResponse = (EmotionResponse) response;
                    List<EmotionBean> remoteList = emotionResponse.getData();
                    Logger.d("SKB", "api data:" + remoteList);
                    int status = 0;
                    if (emotionResponse.getCode() == NetUtils.CODE_SUCCESS) {
                        status = 1;
                        feedback.feedback(status, remoteList);

                        // The emptiness check keeps the trailing-comma trim below from calling
                        // substring(0, -1).
                        if(remoteList != null && !remoteList.isEmpty()){
                            Map<String, String> emotionTipParams = new HashMap<>();
                            StringBuffer ids = new StringBuffer();
                            for (EmotionBean remoteBean : remoteList) {
                                ids.append(remoteBean.getImgId());
                                ids.append(",");
                            }
                            emotionTipParams.put("imgId", ids.toString().substring(0, ids.length() - 1));
                        }
                    } else {
                        status = 2;
                        if (feedback != null) {
                            feedback.feedback(status, null);
                        }
                    }
                } catch (Exception e) {
                    int status = 2;
                    if (feedback != null) {
                        feedback.feedback(status, null);
                    }
                }

            }

            @Override
            public void onFail(int errorCode, String msg, Object errorData) {
                int status = 0;
                if (feedback != null) {
                    feedback.feedback(status, null);
                }
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("keyword",word);    //关键字
                // pageNumber is sent unchanged while the page size stays fixed at 10.
                params.put("page",pageNumber);           //当前页
                params.put("size", 10);      //一页多少条
                return params;
            }
        });
    }

}
