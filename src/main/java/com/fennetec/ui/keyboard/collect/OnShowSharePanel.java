package com.fennetec.ui.keyboard.collect;

import android.view.View;

import com.fennetec.modle.bean.EmotionBean;

/**
 * Asks the emotion window to open its share panel for an emotion, anchored to a view.
 */
public interface OnShowSharePanel {
    void onShow(View anchor, EmotionBean bean, int position, int yOffSet);
}
