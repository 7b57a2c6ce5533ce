package sdk.android.innshortvideo.innimageprocess.output;

/**
 * What ImageProcessMuxerWriter encodes: picture size and scale mode (0 stretch, 1 fit, 2 fill),
 * rates (bitrates in kbit/s), key frame interval (s), and the muxer (0: MP4 file, else the pusher).
 */
public class ProcessConfig {
    public int videoWidth;
    public int videoHeight;
    public float frameRate = 25f;
    public int scaleMode = 1;
    public int videoBitrate;
    public float keyFrameInterval = 1f;
    public int audioSampleRate = 44100;
    public int audioChannels = 1;
    public int audioBitrate = 64;
    public int muxerType;
}
