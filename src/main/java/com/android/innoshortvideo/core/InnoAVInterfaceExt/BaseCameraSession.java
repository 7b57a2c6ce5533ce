package com.android.innoshortvideo.core.InnoAVInterfaceExt;

import android.content.Context;

import com.android.innoshortvideo.core.InnoAVSession.BaseInnoSession;

/**
 * The base of camera sessions: the camera is the source, and whenever the filter chain changes
 * the whole pipeline (preview and outputs) is attached again at its end.
 */
public abstract class BaseCameraSession extends BaseInnoSession implements IInnoCameraSessionExt {

    public BaseCameraSession(Context context) {
        super(context);
    }

    @Override
    protected void updatePreviewSource() {
        changePipeline();
    }
}
