/*
 * Declares the operations that capture and editing sessions share. These are binding a render
 * source and a preview view, editing the filter chain, background music and audio switches, saving
 * or pushing through an export config with a status listener, and draft files. It also covers
 * frame-buffer and photo callbacks, logging, and teardown.
 */
package com.android.innoshortvideo.core.InnoAVInterface;

import com.android.innoshortvideo.core.InnoAVUtils.InnoAVExportConfig;
import com.android.innoshortvideo.core.InnoAVUtils.InnoDraftInfo;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;

import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;

/**
 * 拍摄与编辑功能的公共接口，
 * A/V拍摄与编辑支持公共功能分两类：
 * 1.公共输入输出接口：用来写入数据源、绑定预览view，输出后处理FrameBuffer、TakePhoto。
 * 2.公共控制接口：用来进行相关参数设置，addFilter调色，setBGM、开始推流、保存等。
 */
public interface IInnoCommonSession extends IInnoBufferOut {
    //input数据的输入
    void setDataSource(GLBaseRender source);
    //预览view绑定
    void setDataPreview(InnoMediaVideoView view);

    //---------------------operation filters---------------------
    //公共调色,对session支持的特效滤镜进行相关的请求
    void addFilter(BasicFilter filter);
    /**
     * Filter removal mirrors addFilter; removeFilterAll empties the chain so output comes straight
     * from the source.
     */
    void removeFilter(BasicFilter filter);
    void removeFilterAll();

    //BGM 解码读取，播放
    void setBGM(String bgm);
    void setBGMVoice();
    //静音
    void audioMute(boolean mute);
    //音频后期处理开关
    void setAudioPostProcess(boolean audioPostProcess);

    //保存：对接编码器，传递渲染出的frame数据
    public void startToSave(InnoAVExportConfig exportConfig,IInnoAVSessionListener listener);
    /**
     * stopSave ends a save begun by startToSave; ExportSession sends both through the same begin
     * and end steps that it uses for pushing.
     */
    public void stopSave();
    /**
     * In ExportSession a single flag backs this, so it stays true during a push as well as a save.
     */
    boolean isSaving();

    //推流
    public void startPush(InnoAVExportConfig configOptions,IInnoAVSessionListener listener);
    public void stopPush();
    //----------save and output-------------
    //草稿的保存、恢复
    public void writeToDraft(String jsonPath);
    /**
     * Reads back the draft written by writeToDraft from the same JSON path.
     */
    public InnoDraftInfo readFromDraft(String jsonPath);
    //后处理FrameBuffer回调
    void setFrameBufferCallback(IFrameBufferCallListener callback);
    //拍照
    void takePhoto(ITakePhotoListener callback);

    //----------log setting-----------
    void setLogPath(String dir, String fileName);
    void setLogLevel(InnoMediaTypeDef.InnoLogLevel logLevel);
    void setLogToLogcat(boolean log2Cat);
    void setLogToFile(boolean log2File);
    //----------dispose-----------
    void destroy();
    /**
     * In ExportSession the flag takes effect only when the audio capture source is first created
     * at export start.
     */
    void supportBlueToothHeadSet(Boolean enable);
    //保存图片
    public void savePicture(IImageProcessListener listener);
}
