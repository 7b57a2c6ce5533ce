package com.fennetec.ui.album;

/**
 * Buttons of {@link EmotionAlbumShareDialog}, handled by the screen that opened it.
 */
public interface IEmotionShareDialog {
    void emotionShareWeiXin();

    void emotionShareQQ();

    void emotionSharePyQ();

    void emotionShareQQZone();

    void emotionShareSina();

    void emotionDownLoad();

    void emotionReport();
}
