/*
 * Persists lists of EmotionBean as JSON strings in shared-preference storage through SPUtils,
 * behind a lazily created singleton. Four lists are kept: a general cache in SPUtils' own
 * emotion-cache slot, plus collected, self-made and recently used lists under the three public
 * keys. Each save serializes a list with JsonUtil, and each read parses the stored JSON back into
 * a list, returning null when nothing is stored. The keyed savers write an empty string for a null
 * or empty list, which the keyed readers then treat as nothing stored.
 */
package com.fennetec.utily;

import android.content.Context;
import android.text.TextUtils;

import com.fennetec.modle.bean.EmotionBean;

import common.support.base.BaseApp;
import common.support.net.JsonUtil;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpressionUtily
{
    public static final String KEY_EMOTION_COLLECTION = "key_emotion_collection";
    public static final String KEY_EMOTION_MADED = "key_emotion_maded";
    public static final String KEY_RECENTLY_USED_EMOTION = "KEY_RECENTLY_USED_EMOTION";
    private static ExpressionUtily expressionUtily;

    private ExpressionUtily()
    {

    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    synchronized public static ExpressionUtily getInstance()
    {
        if (expressionUtily == null)
        {
            expressionUtily = new ExpressionUtily();
        }
        return expressionUtily;
    }

    /**
     * Returns null, not an empty list, when no cache JSON is stored; unlike the keyed readers
     * below, a parse failure here is not caught.
     */
    public List<EmotionBean> getCashEmotion(Context context)
    {
        String json=SPUtils.getEmotionCash(context);
        if(!TextUtils.isEmpty(json)){
            return JsonUtil.readJsonArray(json, EmotionBean.class);
        }else{
            return null;
        }
    }

    /**
     * 存储表情缓存列表，最多保存前16个
     */
    public void saveEmotionCashList(Context context, List<EmotionBean> newEmotions)
    {
        if (newEmotions != null && newEmotions.size() > 0)
        {
            List<EmotionBean> saveEmotion = new ArrayList<>();
            // subList is a view backed by newEmotions, so the first 16 items are saved without
            // copying; for example, a 20-item list saves items 0 to 15.
            if (newEmotions.size() > 16)
            {

                saveEmotion = newEmotions.subList(0, 16);
            }
            else
                saveEmotion = newEmotions;
            saveEmotionToCash(context,saveEmotion);
        }
        else
        {
            // A null or empty list passes through saveEmotionToCash's guard without a write, so
            // the previously cached list stays stored.
            saveEmotionToCash(context,null);
        }
    }

    public void saveEmotionToCash(Context context, List<EmotionBean> newEmotions){
        if (newEmotions != null && newEmotions.size() > 0)
        {
            SPUtils.putEmotionCash(context,JsonUtil.jsonFromObject(newEmotions));
        }
    }

    /**
     * 保存收藏的表情列表信息
     */
    public void saveCollectedEmotion(Context context, List<EmotionBean> collectedEmotion)
    {
        if (collectedEmotion != null && !collectedEmotion.isEmpty())
        {
            SPUtils.putString(context, KEY_EMOTION_COLLECTION, JsonUtil.jsonFromObject(collectedEmotion));
        }
        else
        {
            // Storing an empty string rather than removing the key makes getCollectedEmotion's
            // isEmpty check return null on the next read.
            SPUtils.putString(context, KEY_EMOTION_COLLECTION, "");
        }
    }

    /**
     * 保存我制作的表情列表信息
     */
    public void saveMadedEmotion(Context context, List<EmotionBean> collectedEmotion)
    {
        if (collectedEmotion != null && !collectedEmotion.isEmpty())
        {
            SPUtils.putString(context, KEY_EMOTION_MADED, JsonUtil.jsonFromObject(collectedEmotion));
        }
        else
        {
            SPUtils.putString(context, KEY_EMOTION_MADED, "");
        }
    }

    /**
     * 存储最近使用的表情
     */
    public void saveRecentlyUsedEmotios(Context context, List<EmotionBean> usedEmotions)
    {
        if (usedEmotions != null && !usedEmotions.isEmpty())
        {
            SPUtils.putString(context, KEY_RECENTLY_USED_EMOTION, JsonUtil.jsonFromObject(usedEmotions));
        }
        else
        {
            SPUtils.putString(context, KEY_RECENTLY_USED_EMOTION, "");
        }
    }

    /**
     * 获取最近使用的表情
     * 若没有最近的使用表情，则返回null
     */
    public List<EmotionBean> getRecentlyUsedEmotions()
    {

        // Read and parse errors are printed and turned into null, so callers cannot tell corrupt
        // data from no data.
        try
        {
            String json = SPUtils.getString(BaseApp.getContext(), KEY_RECENTLY_USED_EMOTION, "");
            if (StringUtils.isEmpty(json))
            {
                return null;
            }
            else
            {
                return JsonUtil.readJsonArray(json, EmotionBean.class);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads with the application context from BaseApp rather than a caller's context, as the other
     * two keyed readers do.
     */
    public List<EmotionBean> getCollectedEmotion()
    {
        try
        {
            String json = SPUtils.getString(BaseApp.getContext(), KEY_EMOTION_COLLECTION, "");
            if (StringUtils.isEmpty(json))
            {
                return null;
            }
            else
            {
                return JsonUtil.readJsonArray(json, EmotionBean.class);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public List<EmotionBean> getMadedEmotion()
    {
        try
        {
            String json = SPUtils.getString(BaseApp.getContext(), KEY_EMOTION_MADED, "");
            if (StringUtils.isEmpty(json))
            {
                return null;
            }
            else
            {
                return JsonUtil.readJsonArray(json, EmotionBean.class);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
