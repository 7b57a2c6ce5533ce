package com.qualavel.client.ui.view;

import common.support.base.IBaseView;
import common.support.model.AdBean;

/** The start page as its presenter sees it. */
public interface IGuideView extends IBaseView {

    /** The local splash ad, or null when there is none (or it timed out). */
    void onGetLocalAdInfo(AdBean adBean);
}
