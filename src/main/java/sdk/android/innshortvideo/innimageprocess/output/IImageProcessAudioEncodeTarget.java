package sdk.android.innshortvideo.innimageprocess.output;

import java.nio.ByteBuffer;

/** Where a source sends its PCM audio (timestamps in ms from an exporter, in µs from ImageProcessAudioSource). */
public interface IImageProcessAudioEncodeTarget {
    void audioCaptureError(int errorCode);

    void setHasAudioTrack(boolean hasAudio);

    void encodeAudioFrame(ByteBuffer encodeData, int dataSize, long timestamp);

    void encodeAudioFrame(byte[] data, int start, int length, long timestamp);
}
