// Stand-in for the ByteDance effect SDK's com.bytedance.labcv.effectsdk.BytedEffectConstants
// (native SDK, not served): the enums the callers pass.
package com.bytedance.labcv.effectsdk;

public class BytedEffectConstants {
    /** Result code of a licence check the stand-in refuses. */
    public static final int BEF_RESULT_INVALID_LICENSE = -114;

    public enum Rotation {
        CLOCKWISE_ROTATE_0, CLOCKWISE_ROTATE_90, CLOCKWISE_ROTATE_180, CLOCKWISE_ROTATE_270
    }

    public enum PixlFormat {
        RGBA8888, BGRA8888, BGR888, RGB888
    }
}
