package com.brinotia.jb.makeexpression.model;

import android.content.Context;

import common.support.net.IGetResultListener;
import common.support.net.NetUtils;

/**
 * Network entry points for making expressions. Results arrive through the given callbacks.
 */
public interface IExpressionMakeModel {
    /**
     * Fetches the hot word list through a GET callback.
     */
    void getExpressionHotWord(Context context, NetUtils.OnGetNetDataListener calback);
    /**
     * 搜索表情
     *
     * @param context
     * @param callback
     */
    void searchExpression(Context context, boolean isTag, NetUtils.OnPostNetDataListener callback);

    /**
     * 搜索表情变更内容
     *
     * @param context
     * @param callback
     */
    void searchIntervene(Context context, NetUtils.OnGetNetDataListener callback);


    /**
     * 获取占位图
     *
     * @param context
     * @param callback
     */
    void getPalaceHolder(Context context, NetUtils.OnGetNetDataListener callback);

    /**
     * 获取滤镜参数
     *
     * @param context
     * @param listener
     */
    void getCameraEffectList(Context context,IGetResultListener listener);
}
