/*
 * Renders an editable sticker of an image, a movable caption, an optional watermark and a square
 * crop frame, and exports the framed area as bitmaps. Each touch first goes through
 * updateSelectTarget, which picks the image, the caption or its rotate handle on ACTION_DOWN and
 * clears the pick on ACTION_UP; the scale and gesture detectors then move or scale whichever is
 * picked. On every lift, a HomeAnimator eases the image from its start home to its end home.
 * Layout has to happen before export, because onSizeChanged computes the crop square, builds the
 * watermark and replays any style set too early.
 */
package com.brinotia.jb.makeexpression.make.widget;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.fennetec.modle.response.WatermarkData;
import com.fennetec.utily.WatermarkManager;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.make.TextColor;
import com.brinotia.jb.makeexpression.make.widget.decorate.ClipWindow;
import com.brinotia.jb.makeexpression.make.widget.decorate.Image;
import com.brinotia.jb.makeexpression.make.widget.decorate.Text;
import com.brinotia.jb.makeexpression.make.widget.home.Home;
import com.brinotia.jb.makeexpression.make.widget.home.HomeAnimator;
import com.brinotia.jb.makeexpression.model.bean.ExpressionStyle;
import com.brinotia.jb.makeexpression.watermark.widget.decoration.WaterMarkDecoration;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 主要操作
 * ①按下:选中 ②双指捏合:图片/文字缩放 ③单指移动:
 * 图片:控制图片移动。 当手指释放时,开启HomeAnimator重新居中图片。
 * 文字区域:控制文本框移动。
 */
public class ExpressionEditView extends View implements ValueAnimator.AnimatorUpdateListener {

    private static final String LOG_TAG = "ExpressionEditView";

    private static final boolean DEBUG = true;

    private static final int TARGET_EMPTY = 0;

    private static final int TARGET_IMAGE = 1;

    private static final int TARGET_TEXT = 2;

    private static final int TARGET_TEXT_CONTROL = 3;

    private Logger logger = Logger.getLogger(LOG_TAG);

    private GestureDetectorCompat gestureDetector;

    private ScaleGestureDetector scaleGestureDetector;

    private HomeAnimator homeAnimator;

    private Image image;

    private Text text;

    private ClipWindow window;

    private RectF clipWindowRect = new RectF();

    /**
     * Which object the current touch drives; set on ACTION_DOWN and put back to TARGET_EMPTY on
     * ACTION_UP.
     */
    private int selectTarget = TARGET_EMPTY;

    private WaterMarkDecoration waterMarkDecoration;

    /**
     * Turned off only while an export draws, so the crop frame never lands in an exported bitmap.
     */
    private boolean drawClipWindow = true;

    /**
     * One export buffer reused by getBitmap, so each call overwrites the bitmap handed out by the
     * previous call.
     */
    private Bitmap tmpBitmap;

    private View.OnClickListener textRegionClickListener;

    private OnSizeChangedListener sizeChangedListener;

    public void setSizeChangedListener(OnSizeChangedListener sizeChangedListener){
        this.sizeChangedListener = sizeChangedListener;
    }

    public interface OnSizeChangedListener{

        void onSizeChanged();
    }

    private Paint testpaint;

    private void testInit() {
        testpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        testpaint.setColor(Color.BLUE);
        testpaint.setStrokeWidth(5);
        testpaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Stays false until the first onSizeChanged; setStyle needs the crop square to exist, so it
     * only stores the style until then.
     */
    private boolean sizeConfirmed = false;

    private ExpressionStyle style;

    private boolean mNeedDrawText = true;


    public ExpressionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calculateImageScaleSupportMode(context);
        init();
        initGesture();
    }

    private boolean sCompatUseCorrectStreamDensity;

    private boolean sCompatDone;

    /**
     * Runs once per instance; the flag records whether the target SDK is above M, and
     * getDrawableFromUri uses it to choose whether stream decoding gets Resources for density
     * scaling.
     */
    private void calculateImageScaleSupportMode(Context context) {
        if (!sCompatDone) {
            sCompatUseCorrectStreamDensity =
                    context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M;
            sCompatDone = true;
        }
    }

    private void initGesture() {
        InnerSimpleOnGestureListener gestureListener = new InnerSimpleOnGestureListener();
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        InnerSimpleOnScaleGestureListener scaleGestureListener =
                new InnerSimpleOnScaleGestureListener();
        scaleGestureDetector = new ScaleGestureDetector(getContext(), scaleGestureListener);

    }

    private void init() {
        AssetManager assetManager = getContext().getAssets();
        Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/expression_text.ttf");
        image = new Image();
        window = new ClipWindow();
        text = new Text(typeface);
        text.setRotateDrawable(getResources().getDrawable(R.drawable.ic_xuanzhaun));
        setDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * A GIF is also set as the background and started so that it animates, and the image keeps the
     * same drawable for positioning.
     */
    public void setDrawable(Drawable drawable) {

        if (drawable instanceof GifDrawable) {
            image.setDrawable(drawable);
            setBackground(drawable);
            ((GifDrawable) drawable).start();
        } else {
            image.setDrawable(drawable);
        }
    }

    /**
     * The draw order sets the layers: image at the bottom, then caption, then watermark, with the
     * crop frame on top.
     */
    private void drawCanvas(Canvas canvas, boolean drawText, boolean drawWaterMark) {
        // draw image
        image.onDraw(canvas);
        // draw text
        if (drawText && mNeedDrawText) {
            text.onDraw(canvas);
        }
        // draw watermark
        if (drawWaterMark) {
            // waterMarkDecoration only exists after onSizeChanged, so a watermarked draw needs
            // layout to have happened first.
            waterMarkDecoration.onDraw(canvas, this);
        }

        // draw ClipWindow
        if (drawClipWindow) {
            window.onDraw(canvas);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The on-screen preview never draws the watermark, which only goes into exported bitmaps.
        drawCanvas(canvas, true, false);
    }


    public void setTextTypeface(Typeface typeface) {
        text.setTypeface(typeface);
        invalidate();
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        /**
         * 1. calc clip window bound
         * 2. init image position
         * 3. init window position.
         */
        getClipWindowBound(clipWindowRect);
        // init image position
        image.initPositionAndScale(clipWindowRect);
        // init window position
        window.initPositionAndScale(w, h, clipWindowRect);

        // init text
        text.initPositionAndScale(new Rect(0, 0, w, h), clipWindowRect);


        WatermarkData watermarkData = WatermarkManager.getInstance().getCurrentWatermark(
                getContext());
        WaterMarkDecoration.WatermarkStyle style =
                WatermarkManager.getInstance().getStyle(getContext(),
                        WaterMarkDecoration.WatermarkStyle.class);
        waterMarkDecoration = new WaterMarkDecoration.Builder(style).build();
        waterMarkDecoration.setIsEditMode(false);
        waterMarkDecoration.setText(watermarkData.getWatermarkText());

        // Any style stored before layout is applied here; since this.style is never cleared, that
        // stored style is applied again on each later size change.
        sizeConfirmed = true;
        if (this.style != null) {
            setStyle(this.style);
        }

        if(sizeChangedListener != null){
            sizeChangedListener.onSizeChanged();
        }

    }

    public String getCurrentWatermarkText() {
        // Returns an empty string until the first layout has built the decoration.
        return waterMarkDecoration != null ? waterMarkDecoration.getText().toString() : "";
    }

    /**
     * 取显示区宽高的较小值正方形 剪切区域
     */

    private void getClipWindowBound(RectF outRect) {

        // Uses the smaller padded side for the square, e.g. a 1080x1500 view with no padding gives
        // (0,0,1080,1080).
        int minWidth = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());

        outRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + minWidth,
                getPaddingTop() + minWidth);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // update target type
        updateSelectTarget(event);
        boolean handle = true;
        handle = scaleGestureDetector.onTouchEvent(event);
        // The gesture detector gets no events during a pinch, so a two-finger scale doesn't also
        // drag the target.
        if (!scaleGestureDetector.isInProgress()) {
            handle = gestureDetector.onTouchEvent(event);
        }
        // Every lift starts the home animation, whatever was touched.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onHomeAnimator();
        }

        return handle;
    }

    private void onHomeAnimator() {
        invalidate();
        // Cancels a running animation so that it stops applying its homes before the shared
        // animator is given new values.
        stopHomeAnimator();

        Home start = image.getStartHome();
        Home end = image.getEndHome();
        logger.info(DEBUG ? String.format("%s,%s", start, end) : "");
        startHomeAnimator(start, end);

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame applies the interpolated home to the image and redraws, until the image
        // reaches its end home.
        Home home = (Home) animation.getAnimatedValue();
        // apply image home
        image.applyHome(home);
        logger.info(DEBUG ? String.format("%s", home) : "");

        invalidate();
    }

    private void updateSelectTarget(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the parent from taking over the gesture while it is handled here; it is
                // released on ACTION_UP.
                getParent().requestDisallowInterceptTouchEvent(true);
                // 点击事件，首先判断是否点击文字图标
                if (text.containsIcon(event.getX(), event.getY())) {
                    selectTarget = TARGET_TEXT_CONTROL;
                    text.showEditRect(true);
                } else if (text.containsText(event.getX(), event.getY())) {

                    selectTarget = TARGET_TEXT;
                    text.showEditRect(true);
                } else if (image.contains(event.getX(), event.getY())) {
                    selectTarget = TARGET_IMAGE;
                } else {
                    selectTarget = TARGET_EMPTY;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                break;
            }
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // 更新文字选择框
                    if (selectTarget == TARGET_TEXT_CONTROL) {
                        // After a rotate or scale drag, the text bounds and then the handle's
                        // region are recomputed so that later hit tests match the new shape.
                        text.updateTextRegion();

                        text.updateScaleAndRotateRegion();
                    }

                    // A tap that ends on the image or on empty space hides the caption's edit
                    // frame.
                    if (selectTarget != TARGET_TEXT_CONTROL && selectTarget != TARGET_TEXT) {
                        // 隐藏矩形框
                        text.showEditRect(false);
                    }
                }

                selectTarget = TARGET_EMPTY;
                break;
            case MotionEvent.ACTION_CANCEL: {

                break;
            }
            default:
                break;
        }
    }

    class InnerSimpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * The image scales around the pinch focus, while the caption takes only the factor; a
         * pinch that starts on the rotate icon does nothing.
         */
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            switch (selectTarget) {
                case TARGET_IMAGE:
                    image.scale(factor, factor, focusX, focusY);
                    break;
                case TARGET_TEXT:

                    text.scale(factor);
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            logger.info(DEBUG ? String.format("onScaleBegin %s", "") : "");
            return super.onScaleBegin(detector);
        }

    }

    class InnerSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true so that this view accepts the gesture and keeps getting its scroll and
            // tap callbacks.
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll distances are the previous position minus the current one, so they are
            // negated to follow the finger.
            switch (selectTarget) {
                case TARGET_IMAGE: {
                    image.translate(-distanceX, -distanceY);
                    break;
                }
                case TARGET_TEXT: {
                    text.translate(-distanceX, -distanceY);
                    // Records that the user has placed the caption, so later text changes keep its
                    // position.
                    textMoved = true;
                    break;
                }
                case TARGET_TEXT_CONTROL:
                    // Dragging the icon passes the finger delta to the caption's combined scale
                    // and rotate handling.
                    text.handleScaleAndRotate(-distanceX, -distanceY);
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap inside the caption reports a click of this whole view to the
            // registered listener.
            boolean contains = text.containsText(e.getX(), e.getY());
            if (contains) {
                logger.info(DEBUG ? "onClick" : "");
                if (textRegionClickListener != null) {
                    textRegionClickListener.onClick(ExpressionEditView.this);
                }
                return true;
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private void startHomeAnimator(Home start, Home end) {

        // Created lazily on first use and reused, so this view is registered as its update
        // listener only once.
        if (homeAnimator == null) {
            homeAnimator = new HomeAnimator();
            homeAnimator.addUpdateListener(this);
        }
        homeAnimator.setHomeValues(start, end);
        homeAnimator.start();
    }

    public Rect updateImageRegion() {
        // Jumps the image straight to its end home without animating, then returns its rectangle.
        image.applyHome(image.getEndHome());

        return image.getRect();
    }

    private void stopHomeAnimator() {
        if (homeAnimator != null && homeAnimator.isRunning()) {
            homeAnimator.cancel();
        }
    }

    public Bitmap getBitmap(boolean needWaterMark) {
        // 结合clipwindow生成600x600的bitmap
        // 隐藏矩形框
        text.showEditRect(false);
        drawClipWindow = false;
        if (tmpBitmap == null) {
            tmpBitmap = Bitmap.createBitmap(600, 600,
                    Bitmap.Config.ARGB_8888);

        } else {
            tmpBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        }
        Canvas canvas = new Canvas(tmpBitmap);

        // Maps the crop square onto 600x600, e.g. a 300-wide square at top 100 gives scale 2 and
        // translate (0,-200), so (0,100) maps to (0,0) and (300,400) maps to (600,600).
        float scaleSize = 600.0F / clipWindowRect.width();
        canvas.translate(-clipWindowRect.left * scaleSize, -clipWindowRect.top * scaleSize);
        canvas.scale(scaleSize, scaleSize);

        // The caption layer is skipped when the user has typed no text.
        drawCanvas(canvas, !TextUtils.isEmpty(text.getUserText()), needWaterMark);
        drawClipWindow = true;

        return tmpBitmap;
    }


    public void setStyle(ExpressionStyle style) {

        if(style == null){
            return;
        }

        if (!sizeConfirmed) {
            this.style = style;
            return;
        }
        // 文字
        logger.info(
                DEBUG ? String.format("show style = %s", style.toString()) : "");
        text.setTextColor(new TextColor(style.textColor, style.textBorderColor));
        text.setDegree(style.degree);
        text.setTextAreaBackgroudColor(style.textAreaColor);

        text.setCenterPosition(style.textCenterX, style.textCenterY);
        text.updateTextRegion();
        text.updateScaleAndRotateRegion();
        invalidate();

    }

    /**
     * 按360x360的尺寸导出当前文字样式
     */
    public ExpressionStyle getStyle() {

        ExpressionStyle style = new ExpressionStyle();

        // Exported coordinates are normalized to a 360x360 space, whatever the size of the crop
        // square on screen.
        style.width = 360;

        style.height = 360;

        style.text = text.getText();
        float[] textPosition = text.getCenterPointByClipWindow();
        // Divides by the crop size and scales to 360, e.g. a center x of 540 in a 1080-wide square
        // gives 180.
        style.textCenterX =
                textPosition[0] / clipWindowRect.width() * 360.0F;
        style.textCenterY =
                textPosition[1] / clipWindowRect.height()
                        * 360.0F;
        style.textSize = text.getTextSize();
        style.textScale = text.getTextScale();
        TextColor textColor = text.getTextColor();
        style.textColor = textColor.solidColor;
        style.textBorderColor = textColor.borderColor;
        style.textAreaColor = text.getTextAreaBackgroundColor();
        style.degree = text.getDegree();
        return style;
    }



    public String getTextString() {
        return text.getText();
    }

    public String getDisplayTextString() {
        return text.getUserText();
    }

    public Map<String, Integer> getTextRect() {
        Map<String, Integer> rect = new HashMap<>();
        //文字宽度为表情全宽
        rect.put("startX", getTextStartX());
        rect.put("startY", getTextStartY());
        rect.put("endX", getTextEndX());
        rect.put("endY", getTextEndY());
        return rect;
    }

    private int getTextStartX() {
        return 0;
    }

    private int getTextStartY() {
        // Takes the caption top relative to the crop top and scales it to 360, truncating, e.g.
        // startY 640, top 100 and height 1080 give 180.
        return (int) ((text.getStartY() - clipWindowRect.top) / clipWindowRect.height() * 360.0F);
    }

    private int getTextEndX() {
        return 360;
    }

    private int getTextEndY() {
        return (int) ((text.getEndY() - clipWindowRect.top) / clipWindowRect.height() * 360.0F);
    }

    /**
     * Allocates a fresh bitmap on each call and draws only the image through the same 600x600 crop
     * mapping, with no caption or watermark.
     */
    public Bitmap getOriginalBitmap() {
        text.showEditRect(false);
        drawClipWindow = false;
        Bitmap bitmap = Bitmap.createBitmap(600, 600,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        float scaleSize = 600.0F / clipWindowRect.width();
        canvas.translate(-clipWindowRect.left * scaleSize, -clipWindowRect.top * scaleSize);
        canvas.scale(scaleSize, scaleSize);
        image.onDraw(canvas);
        drawClipWindow = true;
        return bitmap;
    }

    /**
     * Set by the first caption drag and never reset.
     */
    private boolean textMoved;

    public void setKeyWord(String word) {
        // 文字内容改变时,要改变显示位置。
        text.setText(word, !textMoved);
        invalidate();
    }

    public void setImageURI(Uri uri) {
        if (uri == null) {
            return;
        }
        Drawable drawable = null;
        // A URI ending in .gif only resets the image to a transparent drawable, leaving drawable
        // null, so the later branch is skipped.
        if (uri.toString().endsWith(".gif")) {
            setDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            drawable = getDrawableFromUri(uri);
        }
        if (drawable != null) {
            setDrawable(drawable);
            postInvalidate();
        }
    }


    private Drawable getDrawableFromUri(Uri uri) {
        final String scheme = uri.getScheme();
        // Schemes other than content and file are handed to createFromPath with the whole URI
        // string.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)
                && !ContentResolver.SCHEME_FILE.equals(scheme)) {
            return Drawable.createFromPath(uri.toString());
        }

        InputStream stream = null;
        try {
            stream = getContext().getContentResolver().openInputStream(uri);
            // Resources are passed only when the target SDK is above M, which lets the decoder
            // apply density scaling; otherwise the decoded size is left unscaled.
            return Drawable.createFromResourceStream(
                    sCompatUseCorrectStreamDensity ? getResources() : null, null, stream, null);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Unable to open content: " + uri, e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.w(LOG_TAG, "Unable to close content: " + uri, e);
                }
            }
        }
    }

    public void setTextColor(TextColor newColor) {
        text.setTextColor(newColor);
        invalidate();
    }


    public void setStyleStatus(boolean haveStyle) {
        text.setStyle(haveStyle);
        invalidate();
    }

    public void setTextRegionClickListener(OnClickListener listener) {
        this.textRegionClickListener = listener;
    }

    public void setTextAreaBackgroundColor(int color) {
        text.setTextAreaBackgroudColor(color);
        invalidate();
    }

    public void setTextVisibility(boolean visible) {
        // Hides or shows the caption both on screen and in getBitmap exports.
        mNeedDrawText = visible;
        invalidate();
    }

}
