package com.brinotia.jb.makeexpression.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brinotia.jb.makeexpression.ui.widget.CaptureButton;
import com.brinotia.jb.makeexpression.util.DensityUtil;
import com.brinotia.jb.makeexpression.util.MediaUtil;

import java.io.File;

/**
 * The selfie camera: a preview of the front camera and the capture button. A photo is saved as
 * a JPEG in the expression folder and opened in ExpressionMakeActivity; when started for the H5
 * page (RouteActivity.KEY_H5_MAKE_EXPRESSION) it is returned as the result ("imageFile").
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public static final String KEY_IMAGE_FILE = "imageFile";
    /** RouteActivity.KEY_H5_MAKE_EXPRESSION */
    static final String KEY_H5_MAKE_EXPRESSION = "h5_make";

    private Camera camera;
    private int cameraId;
    private SurfaceView preview;
    private CaptureButton captureButton;
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        captureButton = new CaptureButton(this, null);
        int size = DensityUtil.dip2px(this, 80);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = DensityUtil.dip2px(this, 40);
        root.addView(captureButton, lp);
        captureButton.setMode(CaptureButton.MODE_PICTURE);
        captureButton.setOnClickListener(v -> takePhoto());
        ImageView close = new ImageView(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int c = DensityUtil.dip2px(this, 44);
        root.addView(close, new FrameLayout.LayoutParams(c, c, Gravity.TOP | Gravity.START));
        close.setOnClickListener(v -> finish());
        setContentView(root);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
                camera.setPreviewDisplay(preview.getHolder());
            }
            camera.startPreview();
        } catch (Exception e) {
            camera = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    /** Takes a picture; the JPEG goes to onPhoto. */
    public void takePhoto() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        camera.takePicture(null, null, (data, cam) -> {
            taking = false;
            onPhoto(data);
        });
    }

    /** Saves the JPEG bytes (mirrored back for the front camera) and moves on to making. */
    void onPhoto(byte[] jpeg) {
        Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return;
        }
        String dir = MediaUtil.getExpressionDirectory(this);
        String path = MediaUtil.saveImageToPath(bitmap, dir, "jpg");
        if (path == null) {
            return;
        }
        Uri uri = Uri.fromFile(new File(path));
        if (getIntent().getBooleanExtra(KEY_H5_MAKE_EXPRESSION, false)) {
            Intent result = new Intent();
            result.putExtra(KEY_IMAGE_FILE, uri);
            setResult(RESULT_OK, result);
        } else {
            Intent intent = new Intent().setClassName(this, "com.brinotia.jb.makeexpression.make.ExpressionMakeActivity");
            intent.putExtra("fromInt", getIntent().getIntExtra("fromInt", -1));
            intent.putExtra(KEY_IMAGE_FILE, uri);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
