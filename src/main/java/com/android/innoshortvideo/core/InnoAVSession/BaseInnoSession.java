/*
 * Keeps a render source, a filter chain built over it and a preview view wired together, so the
 * view shows the output of the last filter, or the source itself when no filters are listed.
 * setDataSource builds a new InnoFilterManager around the source, and setDataPreview and the
 * filter add and remove calls re-bind the preview through updatePreviewSource once a source
 * exists. A callback installed on the view pushes size and render-mode changes back into the
 * source. Drafts are written as one JSON object under "mediaSrc" holding the source clips,
 * optional music and the filters, and are read back into an InnoDraftInfo of newly built filters.
 * The recording, pushing and audio hooks are empty here, and MediaEditExportSession and
 * PhotoSession override some of them.
 */
package com.android.innoshortvideo.core.InnoAVSession;

import android.content.Context;

import com.android.innoshortvideo.core.InnoAVFilter.InnoEngineFilter;
import com.android.innoshortvideo.core.InnoAVFilter.InnoLookupFilter;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoAVSessionListener;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoBufferOut;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoCommonSession;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVExportConfig;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVMediaClipInfo;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVMusicInfo;
import com.android.innoshortvideo.core.InnoAVUtils.InnoDraftInfo;
import com.android.innoshortvideo.core.InnoAVUtils.InnoLog;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.IRenderViewCallbackInternal;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.android.innshortvideo.innimageprocess.b.ProcessManager;
import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;
import sdk.android.innshortvideo.innimageprocess.input.AlbumInput;
import sdk.android.innshortvideo.innimageprocess.input.CameraImageInput;
import sdk.android.innshortvideo.innimageprocess.input.GifPlaybackInput;
import sdk.android.innshortvideo.innimageprocess.input.ImageInput;
import sdk.android.innshortvideo.innimageprocess.input.GLInputBase;
import sdk.android.innshortvideo.innimageprocess.input.VideoInput;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.a.ImageClip;

public abstract class BaseInnoSession implements IInnoCommonSession {

    public static final String SESSION_TAG = "InnoCommonSession";

    /**
     * The current render source. Its concrete type decides which calls the view callback,
     * applyRenderMode and writeMediaSource make on it.
     */
    protected GLBaseRender source = null;
    protected Context context;
    protected InnoMediaVideoView previewView = null;
    /**
     * Stays null until setDataSource runs, so addFilter, removeFilter and removeFilterAll do
     * nothing before then.
     */
    protected InnoFilterManager filterManager = null;
    protected InnoLookupFilter lookupFilter;

    /**
     * Written only by the view callback and only after a source is set, so both stay 0 until the
     * first size update that arrives with a source present.
     */
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    /**
     * Updated by the view callback. setDataSource reads the mode from the preview view instead of
     * from this field.
     */
    protected InnoMediaTypeDef.RenderMode renderMode = InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT;

    public BaseInnoSession(Context context) {
        this.context = context;
    }

    /**
     * Installed on the preview view in setDataPreview and removed from the old view when the
     * preview is replaced.
     */
    protected IRenderViewCallbackInternal.IInnoViewCallBack renderViewCallback = new IRenderViewCallbackInternal.IInnoViewCallBack() {

        @Override
        public void InnoViewSizeUpdated(int width, int height) {
            // Size updates that arrive before a source is set are dropped and are not recorded in
            // viewWidth and viewHeight, because this return comes before the assignments below.
            if (source==null) {
                return;
            }

            // Only the first matching branch runs. Image and GL inputs take the size as a render
            // aspect, and a camera input takes it as a render size.
            if (source instanceof ImageInput) {
                ((ImageInput) source).setSrcRenderAspect(width, height);
            } else if (source instanceof GLInputBase) {
                ((GLInputBase)source).setSrcRenderAspect(width, height);
            } else if (source instanceof CameraImageInput) {
                ((CameraImageInput)source).setSrcRenderSize(width, height);
            }

            // A still image that is already displayed has show() called again after its aspect
            // changes.
            if (source instanceof ImageInput && ((ImageInput)source).isDisplayed()) {
                ((ImageInput)source).show();
            }

            // keep the last view size
            viewWidth=width;
            viewHeight=height;
        }

        @Override
        public void InnoViewRenderModeUpdated(InnoMediaTypeDef.RenderMode mode) {
            // The mode is stored even when no source is set yet, but it is applied only if a
            // source exists.
            renderMode=mode;

            applyRenderMode(mode);
        }

    };

    /**
     * Maps the view's render mode to the integer the inputs take: STRETCH gives 0, PRESERVE_AR_FIT
     * gives 1 and PRESERVE_AR_FILL gives 2.
     */
    private void applyRenderMode(InnoMediaTypeDef.RenderMode mode) {
        if (source==null) {
            return;
        }

        int rMode=0;
        switch (mode) {
            case STRETCH:
                rMode=0;
                break;
            case PRESERVE_AR_FIT:
                rMode=1;
                break;
            case PRESERVE_AR_FILL:
                rMode=2;
                break;
            // Any other mode leaves the source unchanged.
            default:
                return;
        }

        // Only an ImageInput is shown again after the mode change; GL and camera inputs just
        // receive the new mode.
        if (source instanceof ImageInput) {
            ((ImageInput)source).updateRenderMode(rMode);
            ((ImageInput)source).show();
        } else if (source instanceof GLInputBase) {
            ((GLInputBase)source).updateRenderMode(rMode);
        } else if (source instanceof CameraImageInput) {
            ((CameraImageInput)source).updateRenderMode(rMode);
        }
    }

    @Override
    public void setDataSource(GLBaseRender glRender) {
        source = glRender;
        // Each call builds a new manager over an empty list, so filters added for an earlier
        // source are no longer listed by this session or released by destroy.
        filterManager = new InnoFilterManager(new FilterChain(new ArrayList<BasicFilter>(), source, null));
        if (previewView != null) {
            // With a preview already attached, the view's current mode is pushed to the new source
            // before the view is rebound to it.
            applyRenderMode(previewView.getRenderMode());
            updatePreviewSource();
        }
    }

    @Override
    public void setDataPreview(InnoMediaVideoView view) {
        // Unbinds the old view and removes its callback, so it stops drawing from this session and
        // stops sending size changes to it.
        if (previewView != null) {
            previewView.bindToImageProcessSource(null);
            previewView.setInnoViewCallback(null);
        }

        previewView = view;
        // The view must not be null, because the callback is set on it without a check.
        previewView.setInnoViewCallback(renderViewCallback);

        if (source != null && filterManager != null) {
            updatePreviewSource();
        }
    }

    /**
     * The last listed filter is the chain's output. For example, with filters [A, B] the preview
     * is bound to B, and with none it is bound to the source. Callers make sure filterManager is
     * set first.
     */
    protected void updatePreviewSource() {
        ArrayList<BasicFilter> filters = filterManager.listFilters();
        if (filters.size() > 0) {
            BasicFilter filter = filters.get(filters.size() - 1);
            if (previewView != null) {
                previewView.bindToImageProcessSource(filter);
            }
        } else {
            if (previewView != null) {
                previewView.bindToImageProcessSource(source);
            }
        }
    }

    @Override
    public void setBGM(String musicFilePath){}

    @Override
    public void setBGMVoice(){}

    @Override
    public void audioMute(boolean mute){}

    @Override
    public void supportBlueToothHeadSet(Boolean isSupport) {}

    @Override
    public void addFilter(BasicFilter filter) {
        // A filter is added or removed only once setDataSource has created the manager, and the
        // preview is rebound after each change.
        if (filterManager != null) {
            filterManager.addFilter(filter);

            if (source != null) {
                updatePreviewSource();
            }
        }
    }

    @Override
    public void removeFilter(BasicFilter filter) {
        if (filterManager != null) {
            filterManager.removeFilter(filter);

            if (source != null) {
                updatePreviewSource();
            }
        }
    }

    @Override
    public void removeFilterAll() {
        if (filterManager != null) {
            filterManager.removeFilterAll();

            if (source != null) {
                updatePreviewSource();
            }
        }
    }

    @Override
    public void startToSave(InnoAVExportConfig innoAVExportConfig, IInnoAVSessionListener listener){ }

    @Override
    public void stopSave(){ }

    @Override
    public boolean isSaving(){
        return false;
    }

    @Override
    public void startPush(InnoAVExportConfig exportConfig, IInnoAVSessionListener sessionListener){}

    @Override
    public void setAudioPostProcess(boolean bEnable){}

    @Override
    public void stopPush(){}

    @Override
    public void destroy() {
        // Detaches and releases the source and then every listed filter through ProcessManager,
        // and finally unbinds the preview. The fields keep their references afterwards.
        if (source != null) {
            source.removeAllTarget();
            ProcessManager.getInstance().release(source);
        }

        if (filterManager != null) {
            ArrayList<BasicFilter> filters = filterManager.listFilters();
            for (BasicFilter filter: filters) {
                filter.removeAllTarget();
                ProcessManager.getInstance().release(filter);
            }
        }

        if (previewView != null) {
            previewView.bindToImageProcessSource(null);
        }
    }

    @Override
    public void setFrameBufferCallback(IInnoBufferOut.IFrameBufferCallListener listener) {

    }

    /**
     * Writes {"mediaSrc": {...}} as a single line to filePath. Any file or JSON error is printed
     * and swallowed, and no result is reported to the caller.
     */
    @Override
    public void writeToDraft(String filePath) {
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(filePath);
            JSONObject root = new JSONObject();

            JSONObject innoMediaSource = new JSONObject();
            writeMediaSource(innoMediaSource);
            root.put("mediaSrc", innoMediaSource);

            String info = root.toString();
            fos.write(info.getBytes());
            fos.flush();
            fos.close();
            // Cleared after a successful close so the finally block does not close the stream a
            // second time. It is still set only when an exception interrupted the write.
            fos = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Fills root with "srcType", "resources", optional "music" and "filters". A source that is
     * none of the three handled types gets no "srcType" and an empty "resources" array.
     */
    private void writeMediaSource(JSONObject root) throws JSONException {
        JSONArray mClips = new JSONArray();
        if (source instanceof VideoInput) {
            VideoInput videoSrc = (VideoInput)source;
            String path = videoSrc.getPath();
            root.put("srcType", "video");

            JSONObject mediaClip = new JSONObject();
            mediaClip.put("path", path);

            // The single video clip is always written with a start of 0 and an end of
            // Long.MAX_VALUE, not with values read from the input.
            long startTimeUs = 0;
            mediaClip.put("startTime", startTimeUs);
            long endTimeUs = Long.MAX_VALUE;
            mediaClip.put("endTime", endTimeUs);

            float volume = videoSrc.getVolume();
            mediaClip.put("volume", volume);

            mClips.put(mediaClip);

        } else if (source instanceof AlbumInput) {
            AlbumInput albumInput = (AlbumInput)source;
            List<ImageClip> clips = albumInput.getClips();
            root.put("srcType", "album");

            // Each album clip keeps its own start and end times. No "volume" key is written for
            // album or gif entries.
            for (ImageClip clip : clips) {
                JSONObject mediaClip = new JSONObject();

                mediaClip.put("path", clip.getPath());
                mediaClip.put("startTime", clip.getStartTime());
                mediaClip.put("endTime", clip.getEndTime());

                mClips.put(mediaClip);
            }
        } else if (source instanceof GifPlaybackInput) {
            GifPlaybackInput gifInput = (GifPlaybackInput)source;
            List<ImageClip> frames = gifInput.getFrames();
            root.put("srcType", "gif");

            for (ImageClip clip : frames) {
                JSONObject frame = new JSONObject();
                frame.put("path", clip.getPath());

                long startTimeUs = 0;
                frame.put("startTime", startTimeUs);

                // Gif frames are written with the same fixed 0 to Long.MAX_VALUE range as a video
                // clip.
                long endTimeUs = Long.MAX_VALUE;
                frame.put("endTime", endTimeUs);

                mClips.put(frame);
            }
        }

        // The music entry is written only when a GLInputBase source has a non-null, non-empty
        // music path, and its start, end and volume come from the input's getters.
        if (source instanceof GLInputBase) {
            GLInputBase glInput = (GLInputBase)source;
            String musicPath = glInput.getMusicPath();
            if (musicPath!=null && !musicPath.isEmpty()) {
                JSONObject music = new JSONObject();
                music.put("path", musicPath);
                long startTimeUs = glInput.getStartTime();
                music.put("startTime", startTimeUs);
                long endTimeUs = glInput.getEndTime();
                music.put("endTime", endTimeUs);
                float musicVolume = glInput.getVolume();
                music.put("volume", musicVolume);

                root.put("music", music);
            }
        }

        // One item is appended for each listed filter, in chain order. A filter that is neither a
        // lookup nor an engine filter is written as an empty object {}, and parseFilters skips it.
        ArrayList<BasicFilter> filters = filterManager.listFilters();
        JSONArray mFilters = new JSONArray();
        for (BasicFilter filter : filters) {

            JSONObject item = new JSONObject();

            if (filter instanceof InnoLookupFilter) {
                InnoLookupFilter lookupFilter = (InnoLookupFilter)filter;
                String lookupPath = lookupFilter.getLookupPath();
                long startTime = lookupFilter.getStartTime();
                long endTime = lookupFilter.getEndTime();
                item.put("type", "lut");
                // Lookup filters always carry subType 0, which parseFilters ignores for the "lut"
                // type.
                item.put("subType", 0);
                item.put("resPath", lookupPath);
                item.put("startTime", startTime);
                item.put("endTime", endTime);

            } else if (filter instanceof InnoEngineFilter) {
                InnoEngineFilter engineFilter = (InnoEngineFilter)filter;
                item.put("type", "engine");

                String effectPath = engineFilter.getEffectPath();
                String rootPath = engineFilter.getRootPath();
                // When both paths are set, the JSON effect id is written as the subType together
                // with the two paths. Otherwise the effect type integer is written, and
                // parseFilters reads it back as an index into InnoEngineEffectType.values().
                if (effectPath!=null && rootPath!=null) {
                    item.put("subType", EngineFilter.InnoEngineEffectType.InnoEngineEffect_JSON.id);
                    item.put("effectPath", effectPath);
                    item.put("rootPath", rootPath);

                } else {
                    int type = engineFilter.getEffectType();
                    item.put("subType", type);
                }

                long startTime = engineFilter.getStartTime();
                long endTime = engineFilter.getEndTime();
                item.put("startTime", startTime);
                item.put("endTime", endTime);
            }

            mFilters.put(item);
        }

        root.put("resources", mClips);
        root.put("filters", mFilters);
    }

    /**
     * Returns null when the file is missing, when no context is set, or when reading or parsing
     * fails. A missing "mediaSrc" object, "resources" array or "filters" array ends in a
     * NullPointerException that is caught here, which also gives null.
     */
    @Override
    public InnoDraftInfo readFromDraft(String filePath) {
        File draftFile = new File(filePath);
        if (!draftFile.exists()) {
            return null;
        }

        if (context==null) {
            return null;
        }

        InnoDraftInfo draftInfo = null;

        try {
            // Lines are joined without separators, which is enough to read the single-line JSON
            // that writeToDraft produces.
            BufferedReader bReader = new BufferedReader(new FileReader(draftFile));
            StringBuilder sb = new StringBuilder();
            String line = bReader.readLine();
            while (line != null) {
                sb.append(line);
                line = bReader.readLine();
            }
            String mediaSrcStr = sb.toString();
            bReader.close();

            // Parse String to Json
            JSONObject mediaSrc = new JSONObject(mediaSrcStr);
            JSONObject innoMediaSrc = mediaSrc.optJSONObject("mediaSrc");
            List<InnoAVMediaClipInfo> mediaClips = parseMediaClips(innoMediaSrc.optJSONArray("resources"));
            JSONArray jsonFilters = innoMediaSrc.optJSONArray("filters");

            // The filters are newly built with the session context and are returned only inside
            // the draft info. They are not added to this session's chain.
            List<BasicFilter> filters = parseFilters(context, jsonFilters);
            InnoAVMusicInfo musicInfo = parseMusic(innoMediaSrc);

            draftInfo = new InnoDraftInfo(filters, mediaClips, musicInfo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return draftInfo;
    }

    private List<InnoAVMediaClipInfo> parseMediaClips(JSONArray resources) {
        // Each time is clamped to Integer.MAX_VALUE before the int cast, so a video clip's saved
        // end of Long.MAX_VALUE becomes 2147483647 instead of wrapping. A missing time reads as 0,
        // and a missing volume, as for album and gif entries, reads as NaN.
        List<InnoAVMediaClipInfo> mediaClips = new ArrayList<>(resources.length());
        for (int i = 0; i < resources.length(); i++) {
            JSONObject resource = resources.optJSONObject(i);
            String path = resource.optString("path");
            long startTimeUs = resource.optLong("startTime");
            long endTimeUs = resource.optLong("endTime");
            double volume = resource.optDouble("volume");
            InnoAVMediaClipInfo clipInfo = new InnoAVMediaClipInfo(path,
                    (int) Math.min(startTimeUs, Integer.MAX_VALUE), (int) Math.min(endTimeUs, Integer.MAX_VALUE), (float)volume);
            mediaClips.add(clipInfo);
        }

        return mediaClips;
    }

    /**
     * Entries whose type is not "lut" or "engine" are skipped, so the returned list can be shorter
     * than the JSON array.
     */
    private List<BasicFilter> parseFilters(Context context, JSONArray jsonFilters) {
        List<BasicFilter> filters = new ArrayList<>(jsonFilters.length());
        for (int i = 0; i < jsonFilters.length(); i++) {
            JSONObject filterItem = jsonFilters.optJSONObject(i);
            String type = filterItem.optString("type");
            int subType = filterItem.optInt("subType");
            long startTimeUs = filterItem.optLong("startTime");
            long endTimeUs = filterItem.optLong("endTime");

            if ("lut".equals(type)) {
                String resPath = filterItem.optString("resPath");
                InnoLookupFilter lutFilter = new InnoLookupFilter(context);
                lutFilter.setLookup(resPath);
                lutFilter.setStartTime(startTimeUs);
                lutFilter.setEndTime(endTimeUs);

                filters.add(lutFilter);
            } else if ("engine".equals(type)) {
                InnoEngineFilter engineFilter = new InnoEngineFilter();
                engineFilter.setStartTime(startTimeUs);
                engineFilter.setEndTime(endTimeUs);

                if (subType == EngineFilter.InnoEngineEffectType.InnoEngineEffect_JSON.id) {
                    String effectPath = filterItem.optString("effectPath");
                    String rootPath = filterItem.optString("rootPath");
                    engineFilter.setEnginePath(context, effectPath, rootPath);
                } else {
                    // Any subType other than the JSON id is used as an index into
                    // InnoEngineEffectType.values().
                    engineFilter.addEffectType(EngineFilter.InnoEngineEffectType.values()[subType]);
                }

                filters.add(engineFilter);
            }
        }

        return filters;
    }

    private InnoAVMusicInfo parseMusic(JSONObject innoMediaSrc) {
        // Returns null when the draft has no "music" object. The times are clamped the same way as
        // in parseMediaClips.
        JSONObject music = innoMediaSrc.optJSONObject("music");
        if (music != null) {
            String path = music.optString("path");
            long startTimeUs = music.optLong("startTime");
            long endTimeUs = music.optLong("endTime");
            double volume = music.optDouble("volume");
            return new InnoAVMusicInfo(path,
                    (int) Math.min(startTimeUs, Integer.MAX_VALUE), (int) Math.min(endTimeUs, Integer.MAX_VALUE), (float)volume);
        }

        return null;
    }

    @Override
    public void savePicture(IInnoBufferOut.IImageProcessListener listener) {}

    @Override
    public void takePhoto(IInnoBufferOut.ITakePhotoListener listener) {}

    /**
     * The four logging setters call static InnoLog methods, so their settings are shared by every
     * session rather than kept per instance.
     */
    @Override
    public void setLogLevel(InnoMediaTypeDef.InnoLogLevel level) {
        InnoLog.setLogLevel(level);
    }

    @Override
    public void setLogPath(String logPath, String fileName) {

        InnoLog.setLogFilePath(logPath, fileName);
    }

    @Override
    public void setLogToLogcat(boolean enable) {
        InnoLog.setLog2logcat(enable);
    }

    @Override
    public void setLogToFile(boolean enable) {
        InnoLog.setLog2File(enable);
    }
}
