/*
 * Builds video export parameters from a preset level, lets callers adjust them, and then copies
 * them into MediaEncodeSetting or MediaCoreExportSetting objects. Each constructor calls
 * caculateParam, which fills in the audio format, resolution, frame rate, GOP, encoder and fit
 * mode for the preset. It also rounds the frame dimensions up to multiples of 16 and derives a
 * video bitrate through InnoMediaUtils. Setters then change single values, and several of them
 * clamp their input or recompute the bitrate, so the final bitrate depends on the order of calls.
 * The two settings builders copy the current state field by field and turn enums into the integer
 * codes InnoMediaUtils returns.
 */
package com.android.innoshortvideo.core.InnoAVUtils;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.brinotia.media.core.MediaCoreExportSetting;

import sdk.android.innshortvideo.innimageprocess.output.MediaEncodeSetting;

public class InnoAVExportConfig {
 
    /**
     * Encoded frame width and height. Every write in this class rounds them up to a multiple of
     * 16, and both settings builders copy them unchanged.
     */
    protected int width;
    protected int height;
    /**
     * These are initial values only: every preset overwrites the frame rate and GOP. The bitrate's
     * 800 survives only for the GIF preset, which returns before any bitrate is computed.
     */
    protected float mVideoFPS = 30f;
    protected int mVideoBitrate = 800;
    protected int mVideoEncodeGop = 3;
    private InnoMediaTypeDef.AEncodeType mAEncodeType;
    private InnoMediaTypeDef.AEncodeBitRate mABitRate;
    private InnoMediaTypeDef.AEncodeSampleRate mASampleRate;
    private InnoMediaTypeDef.AEncodeChannel mASampleChannelCnt;
    private InnoMediaTypeDef.VideoEncoder mVEncoder;
    /**
     * Only getMediaCoreExportSetting reads this; the encoder-side settings never carry it.
     */
    private InnoMediaTypeDef.GifEncodeType mGifEncodeType = InnoMediaTypeDef.GifEncodeType.ENCODING_TYPE_SIMPLE_FAST;
    private InnoMediaTypeDef.OutType mOutType;
    protected int mSampleBits = 16;
    /**
     * Set by the preset and by setVideoResolution, but width and height are derived from it only
     * inside caculateParam, so a later change does not reach either settings object.
     */
    public InnoMediaTypeDef.VideoReslution mEncodeRes;
    private InnoMediaTypeDef.VideoEncodeMode mEncodeMode;
    /**
     * Neither settings builder copies the mute flag or the output path; they are reachable only
     * through their own accessors.
     */
    protected boolean mAudioMute = false;
    protected String mOutPath;
 
    /**
     * Same result as passing PRESET_540P_FILE; the fit mode assigned first is overwritten by every
     * branch of caculateParam anyway.
     */
    public InnoAVExportConfig() {
        mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
        caculateParam(InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_FILE);
    }
 
    public InnoAVExportConfig(InnoMediaTypeDef.EncodePresetLevel presetLevel) {
        mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
        caculateParam(presetLevel);
    }
 
    /**
     * Presets differ in audio bitrate, resolution, frame rate, GOP, fit mode and encoder. Every
     * branch uses 16 sample bits, the 44K sample rate and mono. The PRESET_540P_FILE and default
     * branches never touch lockBitRate, so it stays 0 for them.
     */
    private void caculateParam(InnoMediaTypeDef.EncodePresetLevel presetLevel) {
        // 1 selects the pusher bitrate formula, 0 the file/album one
        int lockBitRate = 0;
        switch(presetLevel) {
            case PRESET_720P_FILE:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_256K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_720_1280;
                mVideoFPS = 30.0f;
                mVideoEncodeGop = 2;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                lockBitRate = 0;
                break;
 
            case PRESET_540P_FILE:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_128K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_540_960;
                mVideoFPS = 25.0f;
                mVideoEncodeGop = 2;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                break;
 
            case PRESET_360P_FILE:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_64K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_360_640;
                mVideoFPS = 15.0f;
                mVideoEncodeGop = 2;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                break;
 
            case PRESET_720P_PUSHER:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_128K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_720_1280;
                mVideoFPS = 20.0f;
                mVideoEncodeGop = 2;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                lockBitRate = 1;
                break;
 
            case PRESET_540P_PUSHER:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_64K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_540_960;
                mVideoFPS = 20.0f;
                mVideoEncodeGop = 2;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                lockBitRate = 1;
                break;
 
            case PRESET_360P_PUSHER:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_64K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_360_640;
                mVideoFPS = 15.0f;
                mVideoEncodeGop = 2;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                lockBitRate = 1;
                break;
 
            case PRESET_720P_ALBUM:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_64K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_720_1280;
                mVideoFPS = 15.0f;
                mVideoEncodeGop = 1;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                lockBitRate = 0;
                break;
 
            case PRESET_540P_ALBUM:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_64K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_540_960;
                mVideoFPS = 15.0f;
                mVideoEncodeGop = 1;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                lockBitRate = 0;
                break;
 
            case PRESET_360P_ALBUM:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_64K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_360_640;
                mVideoFPS = 15.0f;
                mVideoEncodeGop = 1;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                lockBitRate = 0;
                break;
 
            // The only preset that fills rather than fits the frame and selects the software
            // encoder; it also has the lowest frame rate, 10.
            case PRESET_400_400_GIF:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_64K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_400_400;
                mVideoFPS = 10.0f;
                mVideoEncodeGop = 1;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FILL;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.SW_ENCODER;
                lockBitRate = 0;
                break;
 
            // Any preset without its own case gets exactly the PRESET_540P_FILE values.
            default:
                mABitRate = InnoMediaTypeDef.AEncodeBitRate.BR_128K;
                mSampleBits = 16;
                mASampleRate = InnoMediaTypeDef.AEncodeSampleRate.SR_44K;
                mASampleChannelCnt = InnoMediaTypeDef.AEncodeChannel.Mono;
                mEncodeRes = InnoMediaTypeDef.VideoReslution.R_540_960;
                mVideoFPS = 25.0f;
                mVideoEncodeGop = 2;
                mEncodeMode = InnoMediaTypeDef.VideoEncodeMode.ENC_AR_FIT;
                mVEncoder = InnoMediaTypeDef.VideoEncoder.HW_ENCODER;
                break;
        }
 
        InnoSize videoSize = InnoMediaUtils.caculateVideoSize(mEncodeRes);
        // Rounds up to the next multiple of 16: a dimension of 540 gives 540/16 = 33.75, ceil 34,
        // times 16 = 544, while 720 or 1280 stay as they are.
        width = (int) (Math.ceil(videoSize.getWidth()/16.f)*16);
        height = (int) (Math.ceil(videoSize.getHeight()/16.f)*16);
 
        // Audio codec, mute flag and output type are the same for every preset, so they are set
        // once after the switch.
        mAEncodeType = InnoMediaTypeDef.AEncodeType.ENC_AAC;
        mAudioMute = false;
        mOutType = InnoMediaTypeDef.OutType.FILE;
 
        // The GIF preset skips the bitrate formulas, so mVideoBitrate keeps its field initial of
        // 800.
        if(presetLevel == InnoMediaTypeDef.EncodePresetLevel.PRESET_400_400_GIF) return;
        // The bitrate formulas receive the unrounded size for the resolution, not the 16-aligned
        // width and height computed above.
        videoSize = InnoMediaUtils.caculateVideoSize(mEncodeRes);
        if(lockBitRate == 0) {
            // Only the three album presets use the album formula; the file presets and the default
            // branch use the generic one.
            if(InnoMediaTypeDef.EncodePresetLevel.PRESET_720P_ALBUM == presetLevel
                    || InnoMediaTypeDef.EncodePresetLevel.PRESET_540P_ALBUM == presetLevel
                    || InnoMediaTypeDef.EncodePresetLevel.PRESET_360P_ALBUM == presetLevel) {
                mVideoBitrate = InnoMediaUtils.cacluteVideoBitRateForAlbum(videoSize, mVideoFPS);
            } else {
                mVideoBitrate = InnoMediaUtils.cacluteVideoBitRate(videoSize, mVideoFPS);
            }
        } else {
            mVideoBitrate = InnoMediaUtils.cacluteVideoBitRatePusher(videoSize, mVideoFPS);
        }
    }
 
 
    /**
     * Builds the encoder-side settings from the current fields. Unlike getMediaCoreExportSetting,
     * it carries neither the GIF encode type nor the hardware or software encoder choice.
     */
    public MediaEncodeSetting getMediaEncodeSetting() {
        MediaEncodeSetting encodeSetting = new MediaEncodeSetting();
        encodeSetting.mSampleBits = mSampleBits;
        encodeSetting.mSampleRate = InnoMediaUtils.getAudioEncodeSampleRate(mASampleRate);
        encodeSetting.mChannelCnt = InnoMediaUtils.getAudioEncodeChannel(mASampleChannelCnt);
        encodeSetting.mAudioBitRate = InnoMediaUtils.getAudioEncodeBitRate(mABitRate);
        encodeSetting.mVideoWidth = width;
        encodeSetting.mVideoHeight = height;
        encodeSetting.mVideoFps = mVideoFPS;
        encodeSetting.mVideoBitRate = mVideoBitrate;
        encodeSetting.mGop = mVideoEncodeGop;
        // setOutType accepts null, and a null output type is sent as code 0.
        if(mOutType != null) {
            encodeSetting.mOutputType = InnoMediaUtils.getOutputType(mOutType);
        } else {
            encodeSetting.mOutputType = 0;
        }
 
        encodeSetting.mEncodeMode = InnoMediaUtils.getEncodeMode(mEncodeMode);
        return encodeSetting;
    }
 
    public MediaCoreExportSetting getMediaCoreExportSetting() {
        MediaCoreExportSetting exportSetting = new MediaCoreExportSetting();
        exportSetting.mSampleBits = mSampleBits;
        exportSetting.mSampleRate = InnoMediaUtils.getAudioEncodeSampleRate(mASampleRate);
        exportSetting.mChannelCnt = InnoMediaUtils.getAudioEncodeChannel(mASampleChannelCnt);
        exportSetting.mAudioBitRate = InnoMediaUtils.getAudioEncodeBitRate(mABitRate);
        exportSetting.mGifEncodeType = InnoMediaUtils.getGifEncodeType(mGifEncodeType);
        exportSetting.mVideoWidth = width;
        exportSetting.mVideoHeight = height;
        exportSetting.mVideoFps = mVideoFPS;
        exportSetting.mVideoBitRate = mVideoBitrate;
        exportSetting.mGop = mVideoEncodeGop;
        if(mOutType != null) {
            exportSetting.mOutputType = InnoMediaUtils.getOutputType(mOutType);
        } else {
            exportSetting.mOutputType = 0;
        }
        // Only HW_ENCODER maps to 0; SW_ENCODER and a null encoder both map to 1.
        if(mVEncoder == InnoMediaTypeDef.VideoEncoder.HW_ENCODER) exportSetting.mEncoderType = 0;
        else exportSetting.mEncoderType = 1;
        exportSetting.mEncodeMode = InnoMediaUtils.getEncodeMode(mEncodeMode);
        return exportSetting;
    }
 
    public void setGifEncodeType(InnoMediaTypeDef.GifEncodeType gifEncodeType) {
        this.mGifEncodeType = gifEncodeType;
    }
 
    /**
     * Clamps the rate to 10..30 and scales the bitrate by new rate over old rate. For example, 25
     * fps at 2000 set to 20 gives 2000*20/25 = 1600, and a request of 5 is raised to 10, giving
     * 800. The scaled value does not pass through setVideoBitRate's 800..2500 limits.
     */
    public void setFrameRate(float fps) {
        float lastFPS = mVideoFPS;
        if(fps < 10) {
            mVideoFPS = (float)10.0;
        } else if(fps > 30) {
            mVideoFPS = (float)30.0;
        } else {
            mVideoFPS = fps;
        }
 
        // scale the bitrate along with the frame rate
        if(lastFPS > 0 && mVideoBitrate > 0)
        mVideoBitrate = (int)((mVideoFPS/lastFPS)*mVideoBitrate);
    }
 
    /**
     * Clamps to 800..2500 and replaces whatever bitrate the preset or earlier setters produced. A
     * later setFrameRate rescales this value, and a later setVideoWidth or setVideoHeight replaces
     * it.
     */
    public void setVideoBitRate(int bitRate) {
        if(bitRate < 800) {
            mVideoBitrate = 800;
        } else if(bitRate > 2500) {
            mVideoBitrate = 2500;
        } else {
            mVideoBitrate = bitRate;
        }
    }
 
    /**
     * Clamps the GOP to 1..10; the presets themselves only use 1 or 2.
     */
    public void setVideoEncodeGop(int gop) {
        if(gop < 1) {
            mVideoEncodeGop = 1;
        }else if(gop > 10) {
            mVideoEncodeGop = 10;
        } else {
            mVideoEncodeGop = gop;
        }
    }
 
    /**
     * Only stores the resolution; width, height and bitrate stay as the preset computed them.
     */
    public void setVideoResolution(InnoMediaTypeDef.VideoReslution res) {
        this.mEncodeRes = res;
    }
 
    /**
     * Rounds w up to a multiple of 16, so 401 gives 416. It then recomputes the bitrate with the
     * GIF formula from the raw w and the current, already rounded height, which discards any
     * earlier bitrate, including one from setVideoBitRate.
     */
    public void setVideoWidth(int w) {
        width = (int) (Math.ceil(w/16.f)*16);
        mVideoBitrate = InnoMediaUtils.cacluteVideoBitRateGif(new InnoSize(w, height), mVideoFPS);
    }
 
    /**
     * Returns the width as a float. Because every write in this class leaves width a multiple of
     * 16, the extra rounding does not change it.
     */
    public float getVideoWidth() {
        return (int) (Math.ceil(width/16.f)*16);
    }
 
    /**
     * Mirrors setVideoWidth: it rounds h up, then recomputes the bitrate from the current width
     * and the raw h. After setVideoWidth followed by setVideoHeight, the bitrate reflects both new
     * sizes.
     */
    public void setVideoHeight(int h) {
        height = (int)(Math.ceil(h/16.f)*16);
        mVideoBitrate = InnoMediaUtils.cacluteVideoBitRateGif(new InnoSize(width, h), mVideoFPS);
    }
 
    public float getVideoHeight() {
        return (int) (Math.ceil(height/16.f)*16);
    }
 
    public void setVideoEncoder(InnoMediaTypeDef.VideoEncoder encoder) {
        this.mVEncoder = encoder;
    }
 
    public InnoMediaTypeDef.VideoEncoder getVideoEncoder() {
        return this.mVEncoder;
    }
 
    /**
     * The audio getters turn the stored enums into the same integer values the settings builders
     * write.
     */
    public int getAudioChannelCnt() {
        return InnoMediaUtils.getAudioEncodeChannel(mASampleChannelCnt);
    }
 
    public int getAudioSampleRate() {
        return InnoMediaUtils.getAudioEncodeSampleRate(mASampleRate);
    }
 
    public int getAudioBitRate() {
        return InnoMediaUtils.getAudioEncodeBitRate(mABitRate);
    }
 
    public void setOutPath(String path) {
        mOutPath = path;
    }
 
    public String getOutPath() {
        return mOutPath;
    }
 
    public void muteAudio(boolean mute) {
        this.mAudioMute = mute;
    }
 
    public boolean isAudioMute() {
        return this.mAudioMute;
    }
 
    public void setAudioSampleRate(InnoMediaTypeDef.AEncodeSampleRate innoAEncodeSampleRate) {
        this.mASampleRate = innoAEncodeSampleRate;
    }
 
    public void setAudioEncodeChannel(InnoMediaTypeDef.AEncodeChannel innoAEncodeChannel) {
        this.mASampleChannelCnt = innoAEncodeChannel;
    }
 
    public InnoMediaTypeDef.AEncodeChannel getAudioEncodeChannel() {
        return mASampleChannelCnt;
    }
 
    public void setAudioEncodeType(InnoMediaTypeDef.AEncodeType innoAEncodeType) {
        this.mAEncodeType = innoAEncodeType;
    }
 
    public InnoMediaTypeDef.AEncodeType getAudioEncodeType() {
        return this.mAEncodeType;
    }
 
    public void setAudioEncodeBitRate(InnoMediaTypeDef.AEncodeBitRate innoAEncodeBitRate) {
        this.mABitRate = innoAEncodeBitRate;
    }
 
    public InnoMediaTypeDef.AEncodeBitRate getAudioEncodeBitRate() {
        return mABitRate;
    }
 
    public void setOutType(InnoMediaTypeDef.OutType innoOutType) {
        this.mOutType = innoOutType;
    }
 
    public InnoMediaTypeDef.OutType getOutType() {
        return this.mOutType;
    }
 
    public void setEncodeMode(InnoMediaTypeDef.VideoEncodeMode mode) {
        this.mEncodeMode = mode;
    }
 
    public InnoMediaTypeDef.VideoEncodeMode getEncodeMode() {
        return this.mEncodeMode;
    }
}
