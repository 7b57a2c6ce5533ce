package com.android.innoshortvideo.core.InnoMediaView;

import com.android.innoshortvideo.core.InnoMediaTypeDef;

/** How a preview view tells its session about its size and render mode. */
public interface IRenderViewCallbackInternal {

    interface IInnoViewCallBack {
        void InnoViewSizeUpdated(int width, int height);

        void InnoViewRenderModeUpdated(InnoMediaTypeDef.RenderMode mode);
    }

    void setInnoViewCallback(IInnoViewCallBack callback);
}
