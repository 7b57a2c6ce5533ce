package sdk.android.innshortvideo.innimageprocess.output;

/** What ImageProcessMediaWriter encodes: picture size, rates (bitrates in kbit/s), key frame interval (s). */
public class OutputConfig {
    public int width;
    public int height;
    public float frameRate = 25f;
    public int videoBitrate;
    public float iFrameInterval = 1f;
    public int audioSampleRate = 44100;
    public int audioChannelCount = 1;
    public int audioBitrate = 64;
}
