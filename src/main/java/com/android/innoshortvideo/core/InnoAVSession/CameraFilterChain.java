package com.android.innoshortvideo.core.InnoAVSession;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.output.GLTextureInputRenderer;

/** The filter chain of a camera session: the camera input is its source. */
public class CameraFilterChain extends FilterChain {

    public CameraFilterChain(List<BasicFilter> filters, GLBaseRender camera, GLTextureInputRenderer target) {
        super(filters, camera, target);
    }
}
