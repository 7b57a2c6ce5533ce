/*
 * Exports the edited video by attaching a texture output to the end of the filter chain and
 * sending each frame it yields, along with the source's audio bytes, to a MediaCoreExport encoder.
 * startToSave attaches that output, creates and starts the exporter, and then tells the
 * BaseVideoInput source to run its export. stopSave detaches the output and stops and drops the
 * exporter. The exporting flag gates starting, stopping and frame forwarding. Exporter callbacks
 * are posted through HandlerListener before they reach the session listener as status calls.
 */
package com.android.innoshortvideo.core.InnoAVSession;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Log;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoAVSessionListener;
import com.android.innoshortvideo.core.InnoAVUtils.HandlerListener;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVExportConfig;
import com.android.innoshortvideo.core.InnoAVUtils.InnoMediaUtils;
import com.brinotia.media.core.IMediaCoreExportListener;
import com.brinotia.media.core.MediaCoreExport;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.b.ProcessManager;
import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.input.BaseVideoInput;
import sdk.android.innshortvideo.innimageprocess.listener.ExportListener;
import sdk.android.innshortvideo.innimageprocess.output.IImageProcessAudioEncodeTarget;
import sdk.android.innshortvideo.innimageprocess.output.ImageProcessTextureOut;

public class MediaEditExportSession extends BaseInnoSession
        implements  IMediaCoreExportListener, IImageProcessAudioEncodeTarget,
                    ImageProcessTextureOut.TextureOutListener {

    /**
     * True from the end of startExport until stopSave. While it is true, a second startToSave is
     * ignored, and frames are forwarded only while it is true.
     */
    private boolean exporting = false;
    private MediaCoreExport mediaExporter;
    /**
     * Created on the first export and reused by later ones. Only destroy releases it.
     */
    private ImageProcessTextureOut textureOut = null;

    private IInnoAVSessionListener sessionListener;
    /**
     * Set by the source's onExportDuration callback and reported as the total in progress updates.
     * It stays 0 until that callback fires.
     */
    private long exportDuration;

    public MediaEditExportSession(Context context) {
        super(context);
    }

    @Override
    public void startToSave(InnoAVExportConfig exportConfig, IInnoAVSessionListener sessionListener) {
        startExport(exportConfig, sessionListener);
    }

    /**
     * Returns without notifying the listener when an export is already running, when the source is
     * not a BaseVideoInput, or when the encode mode maps to a negative render mode. In those cases
     * the source and listener are left unchanged.
     */
    private void startExport(InnoAVExportConfig exportConfig, IInnoAVSessionListener sessionListener) {
        if (exporting) {
            return;
        }

        if (source == null || !(source instanceof BaseVideoInput)) {
            return;
        }

        // adjust the source render mode to the export config
        int srcRenderMode = InnoMediaUtils.getSrcRenderMode(exportConfig.getEncodeMode());
        if (srcRenderMode < 0) {
            return;
        }
        ((BaseVideoInput)source).setScaleMode(srcRenderMode);
        ((BaseVideoInput)source).setRenderSizeAsync((int)exportConfig.getVideoWidth(), (int)exportConfig.getVideoHeight());

        // keep the session listener
        this.sessionListener = sessionListener;

        // The listener is stored before the output is attached, so callbacks that arrive from this
        // point can reach it.
        if (textureOut == null) {
            textureOut = new ImageProcessTextureOut();
        }
        textureOut.setTextureOutListener(this);

        // The output is attached to the same tail node as the preview. stopSave detaches it from
        // whichever filter is last at the moment it runs, so this pairing holds only while the
        // filter list stays the same.
        ArrayList<BasicFilter> filters = filterManager.listFilters();
        if (filters.size()>0) {
            BasicFilter filter = filters.get(filters.size()-1);
            filter.addTarget(textureOut);

        } else {
            source.addTarget(textureOut);
        }

        // start the exporter
        if (mediaExporter == null) {
            // A new exporter is built for each export because stopSave sets the field to null. It
            // shares ProcessManager's EGL context and takes its settings and output path from this
            // export's config.
            mediaExporter = new MediaCoreExport();

            EGLContext eglContext = ProcessManager.getInstance().getEglContext();
            mediaExporter.initEGLContext(eglContext);
            mediaExporter.initExportInfo(exportConfig.getMediaCoreExportSetting(),false);

            mediaExporter.setListener(this);
            mediaExporter.startExport(exportConfig.getOutPath());
        }
        // Set after the exporter starts, so the textureOut and encodeAudioFrame checks drop any
        // frames that arrive before this point.
        exporting = true;

        BaseVideoInput tempVideoSrc = (BaseVideoInput)source;
        // The session registers itself as the source's audio target, so the source's audio reaches
        // encodeAudioFrame(byte[], ...) below.
        tempVideoSrc.setAudioTarget(this);
        tempVideoSrc.startExport(new ExportListener() {

            @Override
            public void onExportDuration(long durationUs) {
                exportDuration = durationUs;
            }

            @Override
            public void onExportCompleted() {

                // stopSave is posted through HandlerListener when the source finishes, so it does
                // not run inside the source's callback.
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        stopSave();
                    }
                });
            }

            @Override
            public void onExportFailed(Exception e) {
                // A source failure is reported right away, without posting, as status -4001 with
                // zero arguments. stopSave is not called, so the exporting flag stays true.
                if (MediaEditExportSession.this.sessionListener!=null) {
                    MediaEditExportSession.this.sessionListener.onSessionStatus(-4001, 0, 0);
                }
            }
        });

    }

    /**
     * Does nothing unless an export is running. It detaches the output from the current tail,
     * clears the output's listener, then stops and drops the exporter. The session listener is
     * kept.
     */
    @Override
    public void stopSave() {
        if (!exporting) {
            return;
        }

        ArrayList<BasicFilter> filters = filterManager.listFilters();
        if (filters.size()>0) {
            BasicFilter filter = filters.get(filters.size() - 1);
            filter.removeTarget(textureOut);
        } else {
            source.removeTarget(textureOut);
        }

        textureOut.setTextureOutListener(null);

        mediaExporter.stopExport();
        mediaExporter.setListener(null);
        mediaExporter = null;

        exporting = false;
    }

    @Override
    public void destroy() {
        if (exporting) {
            stopSave();
        }

        // A running export is stopped first, so the output is detached before the base class
        // releases the source and filters.
        super.destroy();

        if (textureOut != null) {
            textureOut.removeAllTarget();
            ProcessManager.getInstance().release(textureOut);
        }
    }

    @Override
    public void onWriteProgress(long currentTimeMs, long durationMs) {
        if (sessionListener!=null) {
            Log.e("onSessionStatus", "seesion progress comes 0!");
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    // Status 4000 carries the exporter's currentTimeMs as the first argument and
                    // the source's exportDuration, in microseconds, as the second. The exporter's
                    // durationMs is not used.
                    sessionListener.onSessionStatus(4000,
                            currentTimeMs, exportDuration);
                }
            });

        }
    }

    @Override
    public void onWriteCompleted() {
        if (sessionListener!=null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    // Completion is reported as status 4001 with zero arguments.
                    sessionListener.onSessionStatus(4001,
                            0,0);
                }
            });
        }
    }

    @Override
    public void onWriteCanceled() {
        if (sessionListener!=null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onWriteFailed(Exception e) {
        if (sessionListener!=null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    // Exporter failure is reported as status -4001, the same code the source
                    // failure path uses.
                    sessionListener.onSessionStatus(-4001,
                            0,0);
                }
            });
        }
    }

    @Override
    public void onPusherStatus(int what, int arg1, int arg2) {
        if (sessionListener!=null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    // Pusher status values are passed to the listener unchanged.
                    sessionListener.onSessionStatus(what,
                            arg1,arg2);

                }
            });
        }
    }

    @Override
    public void textureOut(int textureId, int width, int height, long timestampUs) {
        if (exporting && mediaExporter!=null) {
            // The timestamp is converted from microseconds to milliseconds by integer division, so
            // 33366 µs becomes 33 ms.
            mediaExporter.sendVideoFrame(textureId, timestampUs/1000, width, height);
        }
    }

    @Override
    public void audioCaptureError(int errorCode) {
    }


    // Audio output
    @Override
    public void setHasAudioTrack(boolean hasAudio) {
    }

    @Override
    public void encodeAudioFrame(ByteBuffer encodeData, int dataSize, long timestampUs) {
    }

    @Override
    public void encodeAudioFrame(byte[] data, int start, int length, long timestampUs) {
        if (exporting && mediaExporter!=null) {
            // Audio bytes are forwarded with their timestamp still in microseconds, unlike the
            // video path above.
            mediaExporter.sendAudioFrame(data, start, length, timestampUs);
        }
    }
}
