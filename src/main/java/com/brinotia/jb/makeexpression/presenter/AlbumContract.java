package com.brinotia.jb.makeexpression.presenter;

import com.fennetec.modle.bean.EmotionBean;

import java.util.List;

/** The photo album screen and its presenter. */
public interface AlbumContract {

    interface View {
        /** Hot templates for the album's top row; null when they could not be loaded. */
        void showHot(List<EmotionBean> data);
    }

    interface Presenter {
        void requestHot();
    }
}
