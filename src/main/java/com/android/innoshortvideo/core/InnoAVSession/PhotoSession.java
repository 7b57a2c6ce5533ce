/*
 * Still-image session that adds a buffer output at the end of the filter chain, next to the
 * preview, so a rendered frame can be returned as a Bitmap. savePicture registers the listener and
 * calls show() on the source, and the buffer output's onTakePhoto callback passes the bitmap to
 * that listener. setDataPreview and savePicture cast the source to ImageInput, so a source of any
 * other type throws ClassCastException there.
 */
package com.android.innoshortvideo.core.InnoAVSession;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoBufferOut;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;

import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.b.ProcessManager;
import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.input.ImageInput;
import sdk.android.innshortvideo.innimageprocess.output.ImageProcessBufferOut;

public class PhotoSession extends BaseInnoSession implements ImageProcessBufferOut.OnTakePhotoListener {

    /**
     * Created in the constructor, so it exists before any source or preview is set. It is released
     * in destroy.
     */
    private ImageProcessBufferOut photoOut = null;
    private IInnoBufferOut.IImageProcessListener photoListener;

    public PhotoSession(Context context) {
        super(context);

        photoOut = new ImageProcessBufferOut(ImageProcessBufferOut.defaultFrameId);
    }

    @Override
    protected void updatePreviewSource() {
        // photoOut is added as a target of the same tail node the preview is bound to, which is
        // the last filter or the source itself.
        ArrayList<BasicFilter> filters = filterManager.listFilters();
        if (filters.size() > 0) {
            BasicFilter filter = filters.get(filters.size() - 1);
            if (previewView!=null) {
                previewView.bindToImageProcessSource(filter);
            }

            // also feed the photo output
            filter.addTarget(photoOut);
        } else {
            if (previewView!=null) {
                previewView.bindToImageProcessSource(source);
            }

            // also feed the photo output
            source.addTarget(photoOut);
        }
    }

    @Override
    public void setDataPreview(InnoMediaVideoView view) {
        if (previewView != null) {
            previewView.bindToImageProcessSource(null);
            previewView.setInnoViewCallback(null);
        }

        previewView = view;
        previewView.setInnoViewCallback(renderViewCallback);

        // After binding, show() is called on the source so the image is drawn for the new view.
        if (source != null && filterManager != null) {
            updatePreviewSource();

            ((ImageInput)source).show();
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        if (photoOut != null) {
            photoOut.removeAllTarget();
            ProcessManager.getInstance().release(photoOut);
        }
    }

    @Override
    public void savePicture(IInnoBufferOut.IImageProcessListener imageListener) {
        // The listener is set and photoOut's callback is registered before show() is called, so
        // the frame that show() renders can be delivered.
        photoListener = imageListener;

        if (photoOut != null) {
            photoOut.setOnTakePhotoListener(this);
        }

        if (source != null) {
            ((ImageInput)source).show();
        }
    }

    @Override
    public void onTakePhoto(Bitmap bitmap) {
        // When no listener is set, the bitmap is dropped.
        if (photoListener != null) {
            photoListener.saveImage(bitmap);
        }
    }
}
