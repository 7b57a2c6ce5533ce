package com.brinotia.media.core.encode;

/** A PCM audio encoder: 16-bit samples in, encoded frames out through the callback, pts in ms. */
public interface AudioEncode {
    int start(int channelCount, int bitRate, int sampleRate);

    int encode(byte[] data, int offset, int length, long ptsMs);

    void stop();

    void setAudioCallback(AudioEncodeCallback callback);
}
