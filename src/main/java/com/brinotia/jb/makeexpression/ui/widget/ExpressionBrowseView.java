/*
 * Shows one emotion image and, for template emotions, draws a caption and an optional watermark on
 * top, then can merge those overlays into a saved file. setEmotionBean loads the image from a
 * local path, or downloads the remote file and copies it locally, and records the image's pixel
 * size. onSizeChanged places the caption and builds the watermark once the view has a real size,
 * and dispatchDraw draws overlays only after that. Saving and getGeneratedImage render the
 * overlays at the image's own resolution, so setEmotionBean must have run, and any download must
 * have finished, before either is called.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.WatermarkData;
import com.fennetec.utily.WatermarkManager;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.make.widget.decorate.Text;
import com.brinotia.jb.makeexpression.util.MediaUtil;
import com.brinotia.jb.makeexpression.util.SaveUtil;
import com.brinotia.jb.makeexpression.watermark.widget.decoration.WaterMarkDecoration;

import common.support.utils.FileUtils;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;

import java.io.File;

public class ExpressionBrowseView extends FrameLayout {
    /**
     * Set once the view first gets a non-zero size. Until then the caption has no position and
     * waterMarkDecoration is null, so dispatchDraw skips the overlays.
     */
    private boolean sizeConfirmed = false;
    private ExpressionBrowseFixedListener expressionBrowseFixedListener;
    private ImageView imageView;
    private String displayText;
    private EmotionBean emotionBean;
    private String imagePath;
    private WaterMarkDecoration waterMarkDecoration;
    private Text text;
    private int from;
    private String generatedImagePath;
    /**
     * True when generatedImagePath may no longer match the caption. setText and resetText set it.
     * A compose for the gallery leaves it true, and a compose without saving clears it so
     * getGeneratedImage can reuse the file.
     */
    private boolean needRegenerate = true;
    /**
     * Pixel size of the decoded image file, read from the header only. It is used as the size of
     * the overlay bitmap.
     */
    private int imageWidth;
    private int imageHeight;
    private boolean showWaterMark;

    public ExpressionBrowseView(Context context) {
        super(context);
        init();
    }

    public ExpressionBrowseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpressionBrowseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_expression_browse, this, true);
        imageView = findViewById(R.id.image_view);
        // The caption font is loaded from assets each time a view is constructed.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/expression_text.ttf");
        text = new Text(typeface);
        text.showEditRect(false);
    }

    public void setExpressionBrowseFixedListener(ExpressionBrowseFixedListener expressionBrowseFixedListener) {
        this.expressionBrowseFixedListener = expressionBrowseFixedListener;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes can arrive during layout, and acting on them would give an empty clip window.
        if (w != 0 && h != 0) {
            if (expressionBrowseFixedListener != null) {
                expressionBrowseFixedListener.onSizeFixed();
            }
            RectF mClipWindowBound = new RectF();
            getClipWindowBound(mClipWindowBound);
            Rect rect = new Rect(0, 0, w, h);
            text.initPositionAndScale(rect, mClipWindowBound);
            sizeConfirmed = true;
            initText();
            // The watermark is rebuilt on every non-zero size change from the current watermark
            // text and style, so it exists only after the first real layout.
            WatermarkData watermarkData = WatermarkManager.getInstance().getCurrentWatermark(getContext());
            WaterMarkDecoration.WatermarkStyle style = WatermarkManager.getInstance().getStyle(getContext(), WaterMarkDecoration.WatermarkStyle.class);
            waterMarkDecoration = new WaterMarkDecoration.Builder(style).build();
            waterMarkDecoration.setIsEditMode(false);
            waterMarkDecoration.setText(watermarkData.getWatermarkText());
        }
    }

    private void initText() {
        text.updateTextRegion();
        text.updateScaleAndRotateRegion();
    }

    private void getClipWindowBound(RectF outRect) {
        int imageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int imageHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The clip window is the largest square at the top-left of the padded area. For example, a
        // 1080x800 view with 20 px padding on each side gives 1040x760 inside, so the square runs
        // from (20,20) to (780,780).
        final int mClipWindowSize = Math.min(imageWidth, imageHeight);
        outRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + mClipWindowSize, getPaddingTop() + mClipWindowSize);
    }

    public void setEmotionBean(EmotionBean emotionBean) {
        this.emotionBean = emotionBean;
        // Local emotions already have a file. Remote ones are downloaded first, so imagePath,
        // imageWidth and imageHeight stay unset until the download completes.
        if (emotionBean.isLocal()) {
           setImageFile(emotionBean.getUltimateImagePath());
        } else {
            setImageUrl(emotionBean.getUrl());
        }
    }

    private void setImageFile(String imagePath) {
        this.imagePath = imagePath;
        File file = new File(imagePath);
        Glide.with(imageView).load(file).into(imageView);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With only bounds requested, decodeFile allocates no pixels and just fills outWidth and
        // outHeight.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(imagePath,options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
    }

    private void setImageUrl(String imageUrl) {
        // Glide downloads the image into its cache as a File. The file is copied into the
        // expression directory under the emotion's name and suffix, so that saving and composing
        // work from that path.
        Glide.with(getContext()).asFile().load(imageUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                Logger.d("ExpressionBrowseView", "file path:" + resource.getAbsolutePath());
                String path = MediaUtil.getExpressionDirectory(getContext()) + emotionBean.getImgName() + "." + emotionBean.getImgSuffix();
                FileUtils.copyFile(resource.getAbsolutePath(), path);
                setImageFile(path);
            }
        });
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The Text object renders the caption, and displayText is what needDrawText and getText check.
     * Any earlier generated file is marked stale.
     */
    public void setText(String text) {
        this.displayText = text;
        this.text.setText(text, true);
        this.needRegenerate = true;
        invalidate();
    }

    public void setShowWaterMark(boolean showWaterMark){
        this.showWaterMark = showWaterMark;
    }

    public String getText() {
        return displayText;
    }

    /**
     * Clears only displayText; the Text object keeps its string, but needDrawText now returns
     * false, so nothing is drawn.
     */
    public void resetText() {
        displayText = null;
        this.needRegenerate = true;
        invalidate();
    }

    public boolean needDrawText() {
        // Only template emotions carry a caption, and an empty caption draws nothing.
        return emotionBean != null && emotionBean.isTemplate() && !TextUtils.isEmpty(displayText);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children, including the image, draw first so that the caption and watermark lie on top.
        super.dispatchDraw(canvas);
        if (sizeConfirmed) {
            if(needDrawText()){
                text.onDraw(canvas);
            }
            if(showWaterMark){
                waterMarkDecoration.onDraw(canvas, this);
            }
        }
    }

    public void saveEmotionToLocal() {
        // Local emotions are saved through SaveUtil from their stored paths. Remote ones need
        // imagePath, which is set only after the downloaded copy exists.
        if (emotionBean.isLocal()) {
            SaveUtil.saveLocalExpression(getContext(), emotionBean.getUploadId(), emotionBean.getSavedImagePath(), emotionBean.getOriginalImagePath());
        } else {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            // Template emotions get the caption merged in. Plain ones are copied to the gallery
            // unchanged.
            if (emotionBean.isTemplate()) {
                if (emotionBean.isGif()) {
                    composeAndSaveGif(true,null);
                } else {
                    composeAndSaveBitmap(true);
                }
            } else {
                MediaUtil.saveImageToGallery(getContext(), getImagePath(), emotionBean.getImgName() + "." + emotionBean.getImgSuffix());
            }
            ToastUtils.showToast(getContext(), "已保存到本地相册");
        }
    }

    /**
     * Builds a transparent, image-sized layer holding the caption, plus the watermark when asked.
     * The canvas is scaled by image width over view width so that view coordinates map to image
     * pixels. For example, a 1080 px image in a 360 px view gives scale 3, and a caption at x=100
     * lands at x=300. The same factor applies vertically.
     */
    private Bitmap getTextBitmap(boolean saveWithWaterMark){
        Bitmap textBitmap = Bitmap.createBitmap(imageWidth,imageHeight, Bitmap.Config.ARGB_8888);
        float scale = (float)imageWidth/ imageView.getWidth();
        Canvas canvas = new Canvas(textBitmap);
        canvas.scale(scale,scale);
        if (!TextUtils.isEmpty(displayText)) {
            text.onDraw(canvas);
        }
        if(saveWithWaterMark){
            waterMarkDecoration.onDraw(canvas,this);
        }
        return textBitmap;
    }

    /**
     * Decodes the full image as mutable so the overlay layer can be drawn straight onto it at
     * (0,0). Both are the image's size, so they line up.
     */
    private Bitmap getComposedBitmap(boolean saveWithWaterMark){
        BitmapFactory.Options optionsStatic = new BitmapFactory.Options();
        optionsStatic.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, optionsStatic);
        Canvas canvas = new Canvas(bitmap);
        Bitmap textBitmap = getTextBitmap(saveWithWaterMark);
        canvas.drawBitmap(textBitmap,0,0,null);
        return bitmap;
    }

    private void composeAndSaveBitmap(boolean saveImmediately) {
        // Writes the composed image to the expression directory and keeps that path. The watermark
        // is requested only when saveImmediately is false.
        Bitmap bitmap = getComposedBitmap(!saveImmediately);
        generatedImagePath = MediaUtil.saveImageToPath(bitmap, MediaUtil.getExpressionDirectory(getContext()), emotionBean.getImgSuffix());
        // After a gallery save needRegenerate stays true, so the next getGeneratedImage composes
        // again. After a compose without saving, the path is reused.
        this.needRegenerate = saveImmediately;
        if (saveImmediately) {
            MediaUtil.saveImageToGalleryWithRenaming(getContext(), generatedImagePath, emotionBean.getImgSuffix());
        }
    }

    private void composeAndSaveGif(boolean saveImmediately, GenerateImageListener generateImageListener) {
        Bitmap textBitmap = getTextBitmap(!saveImmediately);
        // MediaUtil.composeGif merges the caption layer into the GIF asynchronously.
        // generatedImagePath and needRegenerate change only in the success callback, and the
        // listener is not called when composing fails.
        MediaUtil.composeGif(getContext(), imagePath, "",textBitmap , new MediaUtil.GifComposeListener() {
            @Override
            public void onComposeSuccess(String composedGifPath) {
                generatedImagePath = composedGifPath;
                needRegenerate = saveImmediately;
                if (saveImmediately) {
                    MediaUtil.saveImageToGalleryWithRenaming(getContext(), generatedImagePath, "gif");
                }
                if (generateImageListener != null) {
                    generateImageListener.onImageGenerated(generatedImagePath);
                }
            }

            @Override
            public void onComposeFail() {

            }
        });
    }
    /**
     * Gives the listener a file carrying the current caption. Still images are composed
     * synchronously and reported at once, while GIFs report from composeGif's callback. If nothing
     * changed since the last compose without saving, the cached path is passed straight back. A
     * null listener just triggers the compose.
     */
    public void getGeneratedImage(GenerateImageListener imageListener) {
        if (needRegenerate) {
            if (emotionBean.isGif()) {
                composeAndSaveGif(false,imageListener);
            } else {
                composeAndSaveBitmap(false);
                if(imageListener!=null){
                    imageListener.onImageGenerated(generatedImagePath);
                }
            }
        } else {
            if(imageListener!=null){
                imageListener.onImageGenerated(generatedImagePath);
            }
        }
    }

    /**
     * Notified each time the view receives a non-zero size.
     */
    public interface ExpressionBrowseFixedListener {
        void onSizeFixed();
    }

    public interface GenerateImageListener{
        void onImageGenerated(String imagePath);
    }

}
