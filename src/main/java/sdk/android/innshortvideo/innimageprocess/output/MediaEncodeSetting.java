package sdk.android.innshortvideo.innimageprocess.output;

/**
 * Encode settings of the media writers: GOP (s), frame rate, video width/height, video bit rate
 * (kbit/s), encode mode (0 stretch, 1 fit, 2 fill), audio bit rate (bit/s), channel count, sample
 * rate, bits per sample, output type (0 file, 1 push, 2 GIF).
 */
public class MediaEncodeSetting {
    public int mGop;
    public float mVideoFps;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoBitRate;
    public int mEncodeMode;
    public int mAudioBitRate;
    public int mChannelCnt;
    public int mSampleRate;
    public int mSampleBits;
    public int mOutputType;
}
