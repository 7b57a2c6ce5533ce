package com.brinotia.media.core;

import com.brinotia.media.core.encode.GifEncoderCore2;

/**
 * Export parameters. mOutputType: 0 MP4 file, 1 stream push, 2 GIF. mEncoderType: 0 hardware,
 * otherwise software. mEncodeMode: 0 stretch, 1 fit, 2 fill. Bit rates in bits per second.
 */
public class MediaCoreExportSetting {
    public int mSampleBits = 16;
    public int mSampleRate = 44100;
    public int mChannelCnt = 1;
    public int mAudioBitRate = 64000;
    public GifEncoderCore2.EncodingType mGifEncodeType = GifEncoderCore2.EncodingType.ENCODING_TYPE_SIMPLE_FAST;
    public int mVideoWidth;
    public int mVideoHeight;
    public float mVideoFps = 25;
    public int mVideoBitRate;
    public int mGop = 2;
    public int mOutputType;
    public int mEncoderType;
    public int mEncodeMode = 1;
}
