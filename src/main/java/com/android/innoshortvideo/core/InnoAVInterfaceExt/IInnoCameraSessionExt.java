package com.android.innoshortvideo.core.InnoAVInterfaceExt;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoAVSessionListener;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVRecordConfig;
import com.android.innoshortvideo.core.InnoAVVender.VenderInterface.IVenderController;

import sdk.android.innshortvideo.innimageprocess.listener.WriteListener;

/** A camera session: preview, recording to a file, camera controls; it hears its record writer. */
public interface IInnoCameraSessionExt extends IInnoCommonSession, WriteListener {
    void setLutFilter(String lutPath);

    boolean isRecording();

    /** maxRecordTime in ms; the listener hears 4000 (progress), 4001 (done) and -4001 (failed). */
    void startRecord(String recordPath, long maxRecordTime, InnoAVRecordConfig options, IInnoAVSessionListener listener);

    void stopRecord();

    void setFrameRate(int frameRate);

    void switchCamera();

    IVenderController getFUController();

    /** Attaches the preview and the session's outputs to the end of the filter chain. */
    void changePipeline();

    void startPreview();

    void stopPreview();
}
