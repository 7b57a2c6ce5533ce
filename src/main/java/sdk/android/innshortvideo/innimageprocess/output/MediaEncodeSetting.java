package sdk.android.innshortvideo.innimageprocess.output;

/**
 * Encode settings of the media writers: a GOP (s), b frame rate, c/d video width/height,
 * e video bit rate (kbit/s), f encode mode (0 stretch, 1 fit, 2 fill), g audio bit rate (bit/s),
 * h channel count, i sample rate, j bits per sample, k output type (0 file, 1 push, 2 GIF).
 */
public class b_2 {
    public int a;
    public float b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public int j;
    public int k;
}
