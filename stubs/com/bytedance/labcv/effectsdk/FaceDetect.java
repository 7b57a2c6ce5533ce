// Stand-in for the ByteDance effect SDK's com.bytedance.labcv.effectsdk.FaceDetect (native face
// detector, not served). Its licence check always refuses, so it is never initialised and finds
// no faces.
package com.bytedance.labcv.effectsdk;

import android.content.Context;

import java.nio.ByteBuffer;

public class FaceDetect {
    private boolean inited;

    /** Licence check: always refused, so the detector stays off. */
    public int init(Context context, String modelPath, int config, String licensePath) {
        inited = false;
        return BytedEffectConstants.BEF_RESULT_INVALID_LICENSE;
    }

    public boolean isInited() {
        return inited;
    }

    public int setFaceDetectConfig(int config) {
        return inited ? 0 : BytedEffectConstants.BEF_RESULT_INVALID_LICENSE;
    }

    /** No licence, no detection: an empty result. */
    public BefFaceInfo detectFace(ByteBuffer buffer, BytedEffectConstants.PixlFormat format, int width, int height,
                                  int stride, BytedEffectConstants.Rotation rotation) {
        return new BefFaceInfo(new BefFaceInfo.Face106[0]);
    }

    public void release() {
        inited = false;
    }
}
