/*
 * Declares an export contract: set a listener, an EGL context and export settings, then send video
 * frames as texture ids and audio frames as byte buffers between the start and stop calls.
 */
package com.brinotia.media.core;

import android.opengl.EGLContext;

public interface IMediaCoreExport {

    void setListener(IMediaCoreExportListener listener);

    void initEGLContext(EGLContext eglContext);

    void initExportInfo(MediaCoreExportSetting setting, boolean isAsync);

    void startExport(String targetPath);

    void sendVideoFrame(final int textureId, final long timestamp, final int width, final int height);

    void sendAudioFrame(byte[] data, final int len, final int sampleRate, final long timestamp);

    void resetVideoFrame();

    void stopExport();

    void setAudioPostProcess(boolean processEnable);
}
