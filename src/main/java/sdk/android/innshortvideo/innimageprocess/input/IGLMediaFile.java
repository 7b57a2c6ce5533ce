/*
 * Media input for playback of a list of image clips: it is initialised with the clips, started,
 * paused and resumed, and fed play timestamps in milliseconds. It also handles background music,
 * both volume levels, a progress listener, reset, release and list updates.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.listener.PlayerProgressListener;
import sdk.android.innshortvideo.innimageprocess.a.ImageClip;

public interface IGLMediaFile {
    /**
     * 初始化输入的mediafile列表
     */
    int init(List<ImageClip> list);

    /**
     * 播放时的时间戳
     *
     * @param pts 毫秒
     */
    int updateTimeStamp(int pts);

    int start();

    void reSeekBGM();

    void pause();

    void resume();

    void setVolume(float volume);

    void setMusicVolume(float volume);

    void setPlayerProgressListener(PlayerProgressListener listener);

    /**
     * 释放掉所有资源
     */
    void release();

    /**
     * 重置inputmediafile
     */
    void reset();

    /**
     * 增加背景音乐
     */
    int addMusic(String path, int startTime, int endTime);

    /**
     * 更新列表
     */
    void update(List<ImageClip> list);
}
