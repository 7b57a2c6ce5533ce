/*
 * Turns GL textures and raw PCM into an encoded MP4 file, an RTMP stream or a GIF. sendVideoFrame
 * and sendAudioFrame pass input to the video encoder (hardware, x264 or GIF) and the hardware
 * audio encoder. Encoded output returns through onVideoEncode and onAudioEncode and is written to
 * the muxer chosen by mOutputType. Callers must call initExportInfo, and initEGLContext for video,
 * before startExport; frames arriving while not started are ignored. Encoded frames are dropped
 * until the video encoder emits a CONFIG frame, which starts the muxer.
 */
package com.brinotia.media.core;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Log;
import android.util.Range;

import com.brinotia.media.core.base.AudioProcess;
import com.brinotia.media.core.encode.AudioEncode;
import com.brinotia.media.core.encode.AudioEncodeCallback;
import com.brinotia.media.core.encode.AudioHWEncode;
import com.brinotia.media.core.encode.FrameType;
import com.brinotia.media.core.encode.GifEncode;
import com.brinotia.media.core.encode.VideoEncode;
import com.brinotia.media.core.encode.VideoEncodeCallback;
import com.brinotia.media.core.encode.VideoHWEncode;
import com.brinotia.media.core.encode.X264Encode;
import com.brinotia.media.core.muxer.IMuxer;
import com.brinotia.media.core.muxer.IMuxerListener;
import com.brinotia.media.core.muxer.Mp4Muxer;
import com.brinotia.media.core.muxer.RTMPPusher;

/**
 * Registers itself as callback for both encoders and as muxer listener, so encoded data and pusher
 * status flow back into this object.
 */
public class MediaCoreExport implements IMediaCoreExport, AudioEncodeCallback, VideoEncodeCallback, IMuxerListener {

    private static String TAG = "MediaCoreExport";

    private VideoEncode mVideoEncoder; //视频编码器
    private AudioEncode mAudioEncoder; //音频编码器
    private IMuxer mMuxer; //封装处理

    /**
     * Any negative value means no post-processed audio PTS has been set yet; sendAudioFrame tests
     * for < 0, and stopExport and the non-processing branch restore this value.
     */
    private long mCurAudioPtsUs = -123456; //-123456是初始标志  当前音频pts
    private long mInputTotalBytes = 0;//输入音频的总长度
    private long mOutTotalBytes = 0;//输出音频的总长度
    private long mFirstAudioPtsUs = 0;  //第一个音频的pts
    private AudioProcess mAudioProcess;

    private MediaCoreExportSetting mSetting;
    private EGLContext mSharedContext;

    private IMediaCoreExportListener mExportListener;

    private boolean mIsPPAudioOn = false; //for audio post process
    private boolean mStart = false;
    private boolean mIsAsync = false;
    private boolean mHasAudioTrack = true;
    private boolean mMuxStarted = false;

    private float mVideoFps = 25; //视频帧率
    private long mDropFrames = 0; //丢弃帧数
    private long mEncodeFrames = 0; //编码的帧数

    /**
     * Set from the first frame's ts, in milliseconds, and used as the origin for the frame-rate
     * check; -1 means unset.
     */
    private long mFirstVideoPts = -1; //第一个视频数据的pts
    private long mFirstAudioPtsMs = 0; //第一个音频数据的pts

    /**
     * While true, sendVideoFrame discards frames until onAudioEncode has stored a nonzero
     * mFirstAudioPtsMs.
     */
    private boolean mResetVideoFrame = false; //表示之前已经停止编码，需要某个视频帧数据到来时重启
    /**
     * Kept in microseconds across stopExport for RTMP so the next start can continue the timeline;
     * cleared for other output types.
     */
    private long mTheLastPusherTimeStampUs = 0; //上一次写入rtmp数据帧的pts 单位us
    private long mPusherStopSystemTimeUs = 0; //上一次停止rtmp推流时记录的系统时间
    private long mRePusherOffsetTimeStampUs = 0; //再次推流时的pts偏移值

    @Override
    public void initEGLContext(EGLContext sharedEGLContext) {
        mSharedContext = sharedEGLContext;
    }

    @Override
    public void initExportInfo(MediaCoreExportSetting setting, boolean isAsync) {
        mSetting = setting;
        mVideoFps = mSetting.mVideoFps;
        mDropFrames = 0;
        mEncodeFrames = 0;
        mIsAsync = isAsync;
    }

    @Override
    public void setAudioPostProcess(boolean isOn) {
        mIsPPAudioOn = isOn;
    }

    @Override
    public void setListener(IMediaCoreExportListener l) {
        this.mExportListener = l;
    }

    @Override
    public void resetVideoFrame() {
        // Clears the frame-rate origin and the audio marker so the next video frame restarts
        // pacing and waits for fresh encoded audio.
        mFirstVideoPts = -1;
        mEncodeFrames = 0;
        mFirstAudioPtsMs = 0;
        if (mVideoEncoder != null) {
            // Sends the encoder a frame with texture, size and timestamp all zero before new
            // frames are gated.
            mVideoEncoder.encode(0, 0, 0, 0);
        }
        mResetVideoFrame = true;
    }

    @Override
    public void sendVideoFrame(int textureId, long ts, int width, int height) {
        if (!mStart || mVideoEncoder == null) {
            return;
        }
        if (mFirstVideoPts < 0) {
            mFirstVideoPts = ts;
        }

        // Encoded frames divided by elapsed seconds (ts in ms). Example: 50 frames after 1800 ms
        // gives 27.8 fps, above 25, so the frame is dropped. On the first frame this is 0/0 = NaN,
        // which compares false, so it is kept.
        float actualFps = (float) mEncodeFrames / (float) ((ts - mFirstVideoPts) / 1000.0);
        if (actualFps > mVideoFps) {
            //实际帧率大于设定的帧率时丢帧
            mDropFrames += 1;
            Log.d(TAG, "the frame need be dropped, timeStamp(s):" + (ts - mFirstVideoPts) / 1000 + ",fps:" + mVideoFps + ",actualFps:" + actualFps + ",encodeFrames:" + mEncodeFrames);
            return;
        }
        // After a reset, frames stay dropped until encoded audio has arrived. They are not counted
        // in mEncodeFrames, but mFirstVideoPts was already set above.
        if (mResetVideoFrame) {
            if (mFirstAudioPtsMs == 0) {
                return;
            }
            mResetVideoFrame = false;
        }

        Log.e(TAG, "send raw data, video pts:" + ts);
        mEncodeFrames += 1;
        mVideoEncoder.encode(textureId, width, height, ts);
        // In GIF mode no muxer exists, so onVideoEncode returns early. Progress is therefore
        // reported here, when the frame is submitted.
        if (mSetting.mOutputType == 2) {
            if (mExportListener != null) {
                mExportListener.onWriteProgress(ts, 0);
            }
        }
    }

    @Override
    public void sendAudioFrame(byte[] buffer, int offset, int length, long ts) {
        if (!mStart || !mHasAudioTrack || mAudioEncoder == null) {
            return;
        }
        Log.e(TAG, "send raw data, audio pts:" + ts);
        if (mIsPPAudioOn && mAudioProcess != null) {
            // The first chunk anchors the timeline at ts converted to microseconds. Later PTS
            // values come from the processed bytes already emitted, not from the caller's ts.
            if (mCurAudioPtsUs < 0) {
                mCurAudioPtsUs = ts * 1000;
                mFirstAudioPtsUs = mCurAudioPtsUs;
            } else {
                // Assumes 16-bit samples: bytes/2 gives samples over all channels. Example: 4096
                // output bytes at 44100 Hz stereo is 2048*1e6/88200 = 23219 us after the first
                // PTS.
                mCurAudioPtsUs = mFirstAudioPtsUs + ((mOutTotalBytes / 2) * 1000 * 1000 / (mSetting.mChannelCnt * mSetting.mSampleRate));
            }
            byte[] outAudioPCM = new byte[length];
            System.arraycopy(buffer, offset, outAudioPCM, 0, length);
            byte[] processPCM = mAudioProcess.process(outAudioPCM);
            if (processPCM != null) {
                outAudioPCM = processPCM;
            }
            // Duration of this input chunk in microseconds, computed the same way, so it can be
            // compared against the caller's timestamp.
            long inputDur = (length / 2) * 1000L * 1000 / (mSetting.mChannelCnt * mSetting.mSampleRate);
            mInputTotalBytes += length;
            mOutTotalBytes += outAudioPCM.length;
            long dur = (mInputTotalBytes / 2) * 1000 * 1000 / (mSetting.mChannelCnt * mSetting.mSampleRate);
            long computePts = mFirstAudioPtsUs + dur;
            long offset_us = 100000; //100ms
            long tsUs = ts * 1000;
            // If the PTS predicted from input bytes lags the real end of this chunk by more than
            // 100 ms, the timeline is rebased on the real ts. Example: predicted 1,000,000 us and
            // real 1,500,000 us plus 23,219 us gives 1,100,000 < 1,523,219, so it rebases.
            if (computePts + offset_us < tsUs + inputDur) {
                //如果计算后的pts比真实pts小超过0.1s，非常异常,需要能按照真实pts走
                mCurAudioPtsUs = tsUs;
                mFirstAudioPtsUs = tsUs;
                mInputTotalBytes += length - mOutTotalBytes;
                mOutTotalBytes = outAudioPCM.length;
                Log.w(TAG, "compute pts:" + (mFirstAudioPtsUs + mInputTotalBytes) + ",is too different with actual pts:" + ts);
            }

            // The encoder takes milliseconds, so the microsecond PTS is divided by 1000.
            mAudioEncoder.encode(outAudioPCM, 0, outAudioPCM.length, mCurAudioPtsUs / 1000);
        } else {
            // Without post-processing the caller's ts is passed straight through. The PTS state is
            // cleared so that switching processing back on re-anchors on the next chunk.
            mCurAudioPtsUs = -123456;
            mFirstAudioPtsUs = 0;
            mInputTotalBytes -= mOutTotalBytes;
            mOutTotalBytes = 0;
            mAudioEncoder.encode(buffer, offset, length, ts);
        }
    }

    private boolean isMediaCodecSupport(int width, int height, int bitRate, int fps) {
        // Below Lollipop no check is made and hardware encoding is assumed possible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        int codecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < codecCount; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            // Checks every encoder and each of its types. It fails as soon as any encoder with
            // video capabilities has a lower bound for width, height or frame rate that is at
            // least the requested value, so each value must exceed every such minimum.
            if (mediaCodecInfo.isEncoder()) {
                String[] types = mediaCodecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    String type = types[j];
                    MediaCodecInfo.VideoCapabilities videoCapabilities = mediaCodecInfo.getCapabilitiesForType(type).getVideoCapabilities();
                    if (videoCapabilities != null) {
                        //检测编码器的宽
                        Range<Integer> supportedWidths = videoCapabilities.getSupportedWidths();
                        if (supportedWidths != null) {
                            int minWidths = supportedWidths.getLower();
                            int maxWidths = supportedWidths.getUpper();
                            if (width <= minWidths) {
                                return false;
                            }
                        }

                        //检测编码器的高
                        Range<Integer> supportedHeights = videoCapabilities.getSupportedHeights();
                        if (supportedHeights != null) {
                            int minHeights = supportedHeights.getLower();
                            int maxHeights = supportedHeights.getUpper();
                            if (height <= minHeights) {
                                return false;
                            }
                        }

                        //检测编码器的帧率
                        Range<Integer> frameRateRange = videoCapabilities.getSupportedFrameRates();
                        if (frameRateRange != null) {
                            int minFrameRate = frameRateRange.getLower();
                            int maxFrameRate = frameRateRange.getUpper();
                            if (fps <= minFrameRate) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    private void startEncodeVideo() {
        // Without a shared EGL context no encoder is built, and sendVideoFrame then returns early
        // for every frame.
        if (mVideoEncoder == null && mSharedContext != null) {
            //根据机型的编码器能力来动态选择硬编码还是软编码
            boolean isSupportHWEncode = isMediaCodecSupport(mSetting.mVideoWidth, mSetting.mVideoHeight, mSetting.mVideoBitRate, (int) mSetting.mVideoFps);
            // Hardware is used only when mEncoderType is 0 and the capability check passes;
            // otherwise x264 is used.
            if (mSetting.mEncoderType == 0 && isSupportHWEncode) {
                mVideoEncoder = new VideoHWEncode(mSharedContext, mIsAsync);
            } else {
                mVideoEncoder = new X264Encode(mSharedContext, mIsAsync);
            }
            mVideoEncoder.setVideoEncodeCallback(this);
            mVideoEncoder.start(mSetting.mVideoWidth, mSetting.mVideoHeight, mSetting.mVideoBitRate, (int) mSetting.mVideoFps, mSetting.mGop);
        }
    }

    private void startVideoExport(String fileName) {
        if (mStart) {
            return;
        }

        // The audio processor is created even when post-processing is off, so it is ready if
        // setAudioPostProcess is turned on later.
        if (mAudioProcess == null) {
            mAudioProcess = new AudioProcess(mSetting.mSampleRate);
        }

        startEncodeVideo();
        if (mAudioEncoder == null && mHasAudioTrack) {
            mAudioEncoder = new AudioHWEncode();
            mAudioEncoder.setAudioCallback(this);
            mAudioEncoder.start(mSetting.mChannelCnt, mSetting.mAudioBitRate, mSetting.mSampleRate);
        }

        if (mMuxer == null) {
            // Output type 0 writes MP4; any other value reaching here (type 2 goes to
            // startGifExport) uses the RTMP pusher.
            if (mSetting.mOutputType == 0) {
                mMuxer = new Mp4Muxer();
            } else {
                mMuxer = new RTMPPusher();
            }
            mMuxer.setListener(this);
            mMuxer.init(fileName, mSetting.mVideoWidth, mSetting.mVideoHeight, (int) mSetting.mVideoFps, mSetting.mVideoBitRate,
                    0, mSetting.mAudioBitRate, mSetting.mChannelCnt, mSetting.mSampleRate);
        }
        if (mSetting.mOutputType == 1) {
            // On an RTMP restart the offset is the last written timestamp plus the wall-clock
            // pause. Example: last 60,000,000 us and a 5 s pause give 65,000,000 us, so encoded ts
            // 0 ms is pushed as 65,000 ms.
            if (mTheLastPusherTimeStampUs != 0) {
                long tmpTime = System.nanoTime() / 1000;
                mRePusherOffsetTimeStampUs = mTheLastPusherTimeStampUs + (tmpTime - mPusherStopSystemTimeUs);
            }
        }
        mStart = true;
    }

    private void startGifExport(String fileName) {
        if (mStart) {
            return;
        }
        // The GIF encoder gets no callback, so no muxer or onVideoEncode path is involved.
        if (mVideoEncoder == null && mSharedContext != null) {
            mVideoEncoder = new GifEncode(mSharedContext, fileName, mSetting.mEncodeMode, mIsAsync, mSetting.mGifEncodeType);
            mVideoEncoder.start(mSetting.mVideoWidth, mSetting.mVideoHeight, mSetting.mVideoBitRate, (int) mSetting.mVideoFps, mSetting.mGop);
        }
        mStart = true;
    }

    @Override
    public void startExport(String fileName) {
        if (mSetting.mOutputType != 2) {
            startVideoExport(fileName);
        } else {
            startGifExport(fileName);
        }
    }

    @Override
    public void stopExport() {
        if (!mStart) {
            return;
        }
        // Components are stopped and set to null so the next startExport builds new encoders and a
        // new muxer.
        if (mVideoEncoder != null) {
            mVideoEncoder.stop();
            mVideoEncoder = null;
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.stop();
            mAudioEncoder = null;
        }
        if (mMuxer != null) {
            mMuxer.stop();
            mMuxer.release();
            mMuxer = null;
        }
        if (mAudioProcess != null) {
            mAudioProcess.release();
            mAudioProcess = null;
            mCurAudioPtsUs = -123456;
            mInputTotalBytes = 0;
            mOutTotalBytes = 0;
            mFirstAudioPtsUs = 0;
        }
        mEncodeFrames = 0;
        mFirstVideoPts = -1;
        mFirstAudioPtsMs = 0;
        mResetVideoFrame = false;

        // Recording the stop time lets startVideoExport add the paused interval to the RTMP
        // offset.
        if (mSetting.mOutputType == 1) {
            mPusherStopSystemTimeUs = System.nanoTime() / 1000;    //还是以us为单位的
        } else {
            mTheLastPusherTimeStampUs = 0;
        }
        if (mExportListener != null) {
            mExportListener.onWriteCompleted();
        }
        // The next session must again wait for a CONFIG frame before anything is written.
        mMuxStarted = false;
        mStart = false;
    }

    @Override
    public void onAudioEncode(byte[] buffer, long ts) {
        if (!mStart || mMuxer == null) {
            return;
        }
        // Recorded even before the muxer starts; this is what releases sendVideoFrame from the
        // reset gate.
        if (mResetVideoFrame) {
            mFirstAudioPtsMs = ts;
        }
        if (!mMuxStarted) {
            Log.i(TAG, "muxer is not started, drop audio frame");
            return;
        }
        long useNewTimeStamp = ts;
        if (mSetting.mOutputType == 1) {
            // The offset is stored in microseconds and ts is in milliseconds, so the offset is
            // divided by 1000. The last pusher timestamp is kept in microseconds.
            useNewTimeStamp = mRePusherOffsetTimeStampUs / 1000 + ts;
            mTheLastPusherTimeStampUs = mRePusherOffsetTimeStampUs + ts * 1000;
        }
        // Track 1 carries audio and track 0 video; audio is always flagged as a key frame.
        mMuxer.writeSimpleData(1, buffer, useNewTimeStamp, true);
    }

    @Override
    public void onVideoEncode(FrameType frameType, byte[] buffer, long ts) {
        if (!mStart || mMuxer == null) {
            return;
        }
        if (!mMuxStarted) {
            // The first CONFIG frame supplies the codec extra data and starts the muxer, and is
            // itself not written as a sample.
            if (frameType != FrameType.CONFIG) {
                Log.i(TAG, "muxer is not start, drop video frame");
                return;
            }
            mMuxer.setVideoExtraData(buffer);
            mMuxer.start();
            mMuxStarted = true;
            return;
        }
        long useNewTimeStamp = ts;
        if (mSetting.mOutputType == 1) {
            //重新推流时，将pts基础值增加偏移量，使pts连续
            useNewTimeStamp = mRePusherOffsetTimeStampUs / 1000 + ts;
            mTheLastPusherTimeStampUs = mRePusherOffsetTimeStampUs + 1000 * ts;
        }
        // A later CONFIG frame only replaces the extra data; other frames are written, with IDR
        // marking key frames.
        if (frameType == FrameType.CONFIG) {
            mMuxer.setVideoExtraData(buffer);
        } else {
            mMuxer.writeSimpleData(0, buffer, useNewTimeStamp, frameType == FrameType.IDR);
        }

        if (mExportListener != null) {
            mExportListener.onWriteProgress(useNewTimeStamp, 0);
        }
    }

    @Override
    public void onStatusWriteFile(int code, int arg1, int arg2) {

    }

    @Override
    public void onStatusPusher(int code, int arg1, int arg2) {
        // Pusher status codes are forwarded unchanged to the export listener.
        if (mExportListener != null) {
            mExportListener.onPusherStatus(code, arg1, arg2);
        }
    }

}
