package com.fennetec.ui.keyboard.collect;

import com.fennetec.modle.bean.EmotionBean;

/**
 * Tap on an emotion of one of the keyboard's collect / recent / album / made grids.
 */
public interface ICollectClick {
    void onCollectClick(EmotionBean emotionBean, int position);
}
