package com.android.innoshortvideo.core.InnoAVVender;

import android.content.Context;

import com.android.innoshortvideo.core.InnoAVVender.VenderInterface.IVenderController;
import com.android.innoshortvideo.core.InnoAVVender.faceUnity.entity.FaceUBeautyParams;

import sdk.android.innshortvideo.innimageprocess.input.CameraImageInput;

/**
 * The camera with the beauty vendor's processing (type 0: FaceUnity, 1: another vendor). The
 * beauty params are kept for the vendor; frames pass as from the plain camera.
 */
public class FaceUCamera extends CameraImageInput {

    private final int venderType;
    private final FaceUBeautyParams beautyParams;
    private final IVenderController venderController = new IVenderController() {
    };

    public FaceUCamera(Context context, int cameraId, int orientation, int venderType, FaceUBeautyParams params) {
        super(cameraId, orientation);
        this.venderType = venderType;
        this.beautyParams = params != null ? params : new FaceUBeautyParams();
    }

    public IVenderController getVenderController() {
        return venderController;
    }
}
