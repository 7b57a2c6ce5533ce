/*
 * Holds one collect-guide bubble: a background resource id, a hover layout id and the
 * ConstraintLayout params that place it, all as public mutable fields.
 */
package com.fennetec.modle.bean;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 收藏指南气泡bean
 */

public class CollectGuideBean {
    /**
     * 气泡背景
     */
    public int guideRes;
    /**
     * 悬浮布局
     */
    public int hoverView;
    /**
     * 布局参数约束
     */
    public ConstraintLayout.LayoutParams params;

    public CollectGuideBean(int guideRes, int hoverView ,ConstraintLayout.LayoutParams params) {
        this.guideRes = guideRes;
        this.params = params;
        this.hoverView = hoverView;
    }


}
