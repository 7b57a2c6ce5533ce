package com.fennetec.presenter.keyboard;

import com.fennetec.modle.bean.EmotionBean;

import java.util.List;

/**
 * Contract between the keyboard's emotion suggestion strip ({@code EmotionWidget}) and
 * {@link EmotionPresenter}.
 */
public interface EmotionContract {

    interface View {
        /**
         * @param slideType 0 first page, 1 word page, 2 more loaded, 3 keyboard mode without fetch,
         *                  4 last page
         */
        void showEmotion(List<EmotionBean> emotionBeans, boolean isFullScreen, boolean isRefresh,
                         boolean isNeedClearData, int slideType);

        void showEmpty(boolean isShowAll, int status, boolean isRefresh, boolean isCompleted);
    }

    interface Presenter {
        void getEmotions(boolean isKeyBoard);

        void postEmotion(EmotionBean bean, int position);

        void pullDownEmotions();

        void upDownEmotions();

        void expandEmotion();

        void getWordEmotions(String word, boolean isLongClick);

        void cleanData();

        void pullDownWordEmotion(String word);

        void upDownWordEmotion(String word);

        void handleBI(int biCode, String... params);

        void recordUsedEmotion(String imageId, String imageType);
    }
}
