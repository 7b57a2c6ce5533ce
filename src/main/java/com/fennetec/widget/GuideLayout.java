/*
 * Dims its whole area except one circle and steps through a queue of guide steps, each giving the
 * circle and the image views to show. Callers build steps with getGuideBean and getImageBean,
 * queue them with addGuideChain and call showNextGuide once per step; after the last step the view
 * hides itself. onDraw paints the dim layer and cuts the current path out of it. onTouchEvent
 * consumes presses outside that path that no child view handled.
 */
package com.fennetec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class GuideLayout extends FrameLayout {

    /**
     * Starts empty, so before the first step the whole view is dimmed and every press is consumed;
     * each step replaces it.
     */
    public Path path = new Path();
    private final Paint paint;
    private final Region boundsRegion;
    private final PorterDuffXfermode xfermode;
    private final int dimAlpha;

    public static final Logger logger = Logger.getLogger("GuideLayout");
    /**
     * 引导链。包含若干个GuideBean。
     * 每次聚焦一个GuideBean视图。
     */
    private List<GuideBean> guideChain = new ArrayList<>();
    private int currentIndex = 0;

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this call the dim layer is never painted.
        setWillNotDraw(false);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        // 0.8 of full opacity: Math.round(204.0f) gives 204, the alpha the saved layer is blended
        // with.
        dimAlpha = Math.round(0.8f * 255);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        boundsRegion = new Region();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                logger.info(String.format("ACTION_DOWN %s,%s", event.getX(), event.getY()));
                // Consume touches outside the highlighted area
                Region region = new Region();
                // The path is clipped to boundsRegion, the view bounds set in onSizeChanged. An
                // empty path gives an empty region, so every press is consumed.
                region.setPath(path, boundsRegion);
                if (!region.contains(Math.round(event.getX()), Math.round(event.getY()))) {
                    return true;
                }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsRegion.set(new Rect(0, 0, w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(path != null) {
            // The black fill and the cut-out are drawn into an offscreen layer, so DST_OUT clears
            // only the layer's own fill; restoring then blends the layer over the content at
            // dimAlpha.
            int newLayer = canvas.saveLayerAlpha(
                    (float) 0, (float) 0,
                    (float) this.getWidth(), (float) this.getHeight(),
                    dimAlpha, Canvas.ALL_SAVE_FLAG);
            canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
            // Clearing the xfermode after the cut keeps the next frame's drawRect a plain fill.
            paint.setXfermode(xfermode);
            canvas.drawPath(path, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(newLayer);
        }
    }

    public GuideBean getGuideBean(){
        return new GuideBean();
    }

    public ImageBean getImageBean(){
        return new ImageBean();
    }

    public void addGuideChain(GuideBean bean){
        guideChain.add(bean);
    }

    /**
     * 启动弹窗。播放下一个引导。
     */
    public void showNextGuide(){
        if(getVisibility() == View.GONE){
            setVisibility(View.VISIBLE);
        }
        // currentIndex only grows, so each queued step is shown once; the call after the last step
        // hides the view.
        if(currentIndex < guideChain.size()){
            GuideBean bean = guideChain.get(currentIndex);
            path = new Path();
            path.addCircle(bean.centerX,bean.centerY,bean.radius,Path.Direction.CCW);
            // Drops the previous step's images so that only this step's views remain.
            removeAllViews();
            for(ImageBean imageBean : bean.image){
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(imageBean.imageRes);
                imageView.setLayoutParams(new LayoutParams(imageBean.width,imageBean.height));
                imageView.setX(imageBean.offsetX);
                imageView.setY(imageBean.offsetY);
                if(imageBean.listener != null) {
                    imageView.setOnClickListener(imageBean.listener);
                }
                addView(imageView);
            }
            invalidate();
            currentIndex ++;
        }else{
            this.setVisibility(View.GONE);
        }
    }

    /**
     * 表示一个需要使用的弹窗
     */
    public class GuideBean{
        /**
         * 聚焦圆的中心坐标
         */
        public float centerX;
        /**
         * Circle values are in this view's coordinates, the same space as the touch positions
         * tested in onTouchEvent.
         */
        public float centerY;
        public float radius;
        /**
         * 在此GuideBean存储的视图
         */
        public List<ImageBean> image = new ArrayList<>();

    }

    /**
     * 表示一个图片数据
     */
    public class ImageBean{

        /**
         * ImageBean is an inner, non-static class, so instances come from a layout's getImageBean;
         * imageRes is a drawable resource id, and width and height become the image view's layout
         * size.
         */
        public int imageRes;
        public int width;
        public int height;
        public int offsetX;
        public int offsetY;
        public OnClickListener listener;

    }

}
