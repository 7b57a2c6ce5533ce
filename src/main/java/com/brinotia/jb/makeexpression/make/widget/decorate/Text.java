/*
 * A movable text sticker. The text is laid out with StaticLayout inside a padded box, and the box
 * is transformed by a rotation and a scale about its centre, followed by an offset.
 * initPositionAndScale sets the wrap width from the clip window, and setText lays out and places
 * the text, so both must run before drawing. The same matrix built for drawing also feeds two hit
 * regions clipped to clipRegion: the box itself, and a circle around its bottom-right handle.
 * handleScaleAndRotate turns drags of that handle into a scale and an angle, measured against the
 * box's starting diagonal.
 */
package com.brinotia.jb.makeexpression.make.widget.decorate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.brinotia.jb.makeexpression.make.TextColor;
import com.brinotia.jb.makeexpression.util.DensityUtil;

import common.support.utils.StringUtils;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Text {
    private static final boolean DEBUG = false;
    private static final java.util.logging.Logger logger = Logger.getLogger("Text");

    private RectF clipWindow = new RectF();
    public static final float DEFAULT_FONT_SIZE = DensityUtil.dip2px(34);
    /**
     * 文字区域
     */
    private RectF textRect = new RectF();
    /**
     * 包含缩放之后的图标区域
     */
    private RectF boundRect = new RectF();
    /**
     * 虚框大小
     */
    private float strokeWidth = DensityUtil.dip2px(2);

    public Paint testpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This placeholder is laid out whenever the text is null or empty.
     */
    private static final String DEFAULT_TEXT = "点击编辑";
    /**
     * 真实的文字
     */
    private String text;
    /**
     * 用户输入的文字
     */
    private String userText;
    /**
     * 绘制虚框的画笔
     */
    private Paint paint;

    /**
     * These are applied after the rotation and the scale about the box centre, so they move the
     * transformed box.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    /**
     * 用于文字截断的宽度。（很用的）
     */
    private float maxWidth = 0;

    /**
     * scale() multiplies into this value, while handleScaleAndRotate overwrites it outright.
     */
    private float scale = 1.0f;

    private float textSize = DEFAULT_FONT_SIZE;

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textBorderPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 编辑框区域到文字区域的距离
     */
    private float padding = DensityUtil.dip2px(12);

    private float degree = 0;

    private Region textRegion = new Region();
    private Region scaleAndRotateRegion = new Region();

    private Region clipRegion = new Region();

    private Path path = new Path();

    private StaticLayout staticLayout;
    private StaticLayout textBorderStaticLayout;

    /**
     * tmp points hold the untransformed box centre and bottom-right corner, refreshed after
     * layout; updateScaleAndRotateRegion copies them and maps them into screen coordinates.
     */
    private float[] centerPoint = new float[2];
    private float[] tmpCenterPoint = new float[2];

    private float[] controlCenterPoint = new float[2];
    private float[] tmpControlCenterPoint = new float[2];

    private Paint textAreaBackgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These hold the angle and the half-diagonal of the untransformed box, which are the reference
     * values for turning handle drags into a rotation and a scale.
     */
    private double baseDegree = 0;
    private double baseLength = 0;

    private Drawable drawable;

    private float iconSize;

    private boolean showEditRect = true;

    private Path boundaryPath;//每次移动之后的path 位置

    public Text(Typeface typeface) {
        iconSize = DensityUtil.dip2px(24);

        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);

        textBorderPaint.setTypeface(typeface);
        textBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textBorderPaint.setTextSize(textSize);
        textBorderPaint.setColor(Color.BLACK);
        textBorderPaint.setStrokeWidth(DensityUtil.dip2px(5));

        textAreaBackgroundColorPaint.setColor(Color.TRANSPARENT);
        textAreaBackgroundColorPaint.setStyle(Paint.Style.FILL);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
    }

    /**
     * 初始化文字的位置以及文字的区域
     *
     * @param rect 用来控制文字区域的层次
     */
    public void initPositionAndScale(Rect rect, RectF clipWindowRect) {
        this.clipRegion.set(rect);
        this.clipWindow.set(clipWindowRect);
        // The wrap width is the window width minus padding on both sides; a 900px window with 36px
        // padding wraps at 828.
        setMaxWidth(clipWindowRect.width() - padding * 2);
        update(true);
    }

    private void update(boolean updatePosition) {
        // Layout has to come first so that initPosition and the regions read the new boundRect;
        // the final region update is needed because the tmp points are refreshed only after
        // layout.
        updateTextRect();
        if (updatePosition) {
            initPosition();
        }
        updateTextRegion();
        tmpCenterPoint[0] = textRect.centerX();
        tmpCenterPoint[1] = textRect.centerY();
        tmpControlCenterPoint[0] = boundRect.right;
        tmpControlCenterPoint[1] = boundRect.bottom;
        updateScaleAndRotateRegion();
    }

    public void setRotateDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void updateScaleAndRotateRegion() {
        centerPoint[0] = tmpCenterPoint[0];
        centerPoint[1] = tmpCenterPoint[1];

        controlCenterPoint[0] = tmpControlCenterPoint[0];
        controlCenterPoint[1] = tmpControlCenterPoint[1];
//        controlPoint先基于原始文字来计算，然后做变换之后的坐标就是处理过的坐标
        path.reset();
        // The handle hit area is a circle of radius 80px centred on the untransformed bottom-right
        // corner, and it is then moved with the box.
        path.addCircle(boundRect.right, boundRect.bottom, 80, Path.Direction.CCW);
        Matrix matrix = new Matrix();
        // The matrix order (rotate, then scale about the centre, then translate) yields the same
        // composite as onDraw's translate, scale, rotate on the canvas, so the hit areas line up
        // with what is drawn.
        matrix.setRotate(degree, boundRect.centerX(), boundRect.centerY());
        matrix.postScale(scale, scale, boundRect.centerX(), boundRect.centerY());
        matrix.postTranslate(offsetX, offsetY);
        path.transform(matrix);
        matrix.mapPoints(centerPoint);
        matrix.mapPoints(controlCenterPoint);

        scaleAndRotateRegion.setPath(path, clipRegion);
        this.boundaryPath = scaleAndRotateRegion.getBoundaryPath();
    }

    /**
     * 初始化位置，给文字区域设置一个初始的位置
     */
    private void initPosition() {
        // This centres the box horizontally in the window and puts its top a fixed
        // DensityUtil.dip2px(179.5f) below the window top.
        offsetX = clipWindow.centerX() - boundRect.centerX();
        offsetY = DensityUtil.dip2px(179.5f) + clipWindow.top;
    }

    /**
     * 此方法完成了文字在画布上的大小位置属性。
     */
    private void updateTextRect() {
        if (StringUtils.isEmpty(text)) {
            text = DEFAULT_TEXT;
        }
        String[] textArrays = text.split("\n");
        Rect rect = new Rect();
        //虽然在截取的时候加了\n,有些所以还是把它处理一下

        float textOnMaxLineWidth = 0;
        // rect is overwritten by the second call, so each line's width comes from the border paint
        // measurement.
        for (String str : textArrays) {

            textPaint.getTextBounds(str, 0, str.length(), rect);
            textBorderPaint.getTextBounds(str, 0, str.length(), rect);
            if (textOnMaxLineWidth < rect.width()) {
                textOnMaxLineWidth = rect.width();
            }
        }

        //文字区域的宽度
        float contentWidth = Math.min(textOnMaxLineWidth, maxWidth);
        // The line count comes from a layout wrapped at maxWidth, so it includes soft wraps as
        // well as the explicit breaks.
        int lineCount = getTextLineCount(text, Math.round(maxWidth), textPaint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        //文字区域的高度
        float contentHeight = lineCount * (fontMetrics.descent - fontMetrics.ascent);
        textRect.set(0, 0, contentWidth, contentHeight);

        //此时需要去更新box的参数信息
        boundRect.set(textRect.left - padding, textRect.top - padding, textRect.right + padding, textRect.bottom + padding);
        //可以渲染到新的画布上的
        staticLayout = new StaticLayout(text, textPaint, Math.round(maxWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        textBorderStaticLayout = new StaticLayout(text, textBorderPaint, Math.round(maxWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        //可以理解为这个区域在圆上分布的每个区域。目前更改的是角度
        baseDegree = Math.toDegrees(Math.atan2(boundRect.height(), boundRect.width()));
        baseLength = Math.sqrt(boundRect.height() * boundRect.height() + boundRect.width() * boundRect.width()) * 0.5f;
        logger.info(String.format("baseDegree = %s, baseLength = %s", baseDegree, baseLength));

        //同时对图标做响应的缩放
        int iconLeft = Math.round(boundRect.right - iconSize * 0.5f);
        int iconTop = Math.round(boundRect.bottom - iconSize * 0.5f);
        int iconRight = Math.round(iconLeft + iconSize);
        int iconBottom = Math.round(iconTop + iconSize);

        if (drawable != null) {
            drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
        }

        updateScaleAndRotateRegion();

    }

    public void setText(String text, boolean updatePosition) {
        userText = text;
        Pattern p = Pattern.compile("(\r\n|\r|\n|\n\r)");
        Matcher m = p.matcher(text);
        // Text without line breaks that is longer than 6 chars gets one break inserted before
        // index 6, or before index 5 when index 6 is the second half of a surrogate pair, so the
        // pair stays whole; "abcdefgh" becomes "abcdef\ngh".
        if (!TextUtils.isEmpty(text) && text.length() > 6 && !m.find()) {
            StringBuffer str = new StringBuffer(text);
            str.insert(Character.isLowSurrogate(text.charAt(6)) ? 5 : 6, "\n");
            text = str.toString();
        }
        this.text = text;
        update(updatePosition);
    }

    private void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void translate(float dx, float dy) {
        // The move is relative; both hit regions are recomputed so taps follow the text.
        this.offsetX += dx;
        this.offsetY += dy;
        updateTextRegion();

        updateScaleAndRotateRegion();
    }

    public void translateTo(float xx, float yy) {

        // Only the offsets are set here; the hit regions keep their old positions until another
        // call recomputes them.
        this.offsetX = xx;
        this.offsetY = yy;
    }

    public void rotateTo(float degrees) {
        this.degree = degrees;
        updateTextRegion();
        updateScaleAndRotateRegion();
    }

    public void scale(float scale) {
        // Scaling compounds: calls with 1.5 and then 2 leave the scale at 3.
        this.scale *= scale;
        updateTextRegion();
        updateScaleAndRotateRegion();
    }

    public void onDraw(Canvas canvas) {
        canvas.save();

        // The layouts draw from the origin, which is textRect's top-left, so the transforms place
        // the text inside boundRect.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale, boundRect.centerX(), boundRect.centerY());
        canvas.rotate(degree, boundRect.centerX(), boundRect.centerY());

        //画文字框的背景颜色
        canvas.drawRect(boundRect, textAreaBackgroundColorPaint);
        //画文字描边
        textBorderStaticLayout.draw(canvas);
        //画文字
        staticLayout.draw(canvas);

        if (showEditRect) {
            canvas.drawRect(boundRect, paint);
            //画编辑的icon
            if (drawable != null) {
                drawable.draw(canvas);
            }

        }

        canvas.restore();

    }

    public float[] getCenterPointByClipWindow() {
        // The result is relative to the clip window's top-left corner rather than to the canvas.
        return new float[]{centerPoint[0] - clipWindow.left, centerPoint[1] - clipWindow.top};
    }

    public boolean containsText(float x, float y) {
        return textRegion.contains(Math.round(x), Math.round(y));
    }

    public boolean containsIcon(float x, float y) {
        return scaleAndRotateRegion.contains(Math.round(x), Math.round(y));
    }

    public int getTextLineCount(String text, int maxWidth, TextPaint textPaint) {
        StaticLayout sl = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

        return sl.getLineCount();
    }

    public void updateTextRegion() {
        path.reset();
        // The padded box outline is transformed like the drawing and clipped to clipRegion, so
        // taps outside the clip rect never hit.
        path.addRect(boundRect, Path.Direction.CCW);

        Matrix matrix = new Matrix();
        matrix.setRotate(degree, boundRect.centerX(), boundRect.centerY());
        matrix.postScale(scale, scale, boundRect.centerX(), boundRect.centerY());
        matrix.postTranslate(offsetX, offsetY);
        path.transform(matrix);

        textRegion.setPath(path, clipRegion);
    }

    public void handleScaleAndRotate(float deltaX, float deltaY) {

        controlCenterPoint[0] += deltaX;
        controlCenterPoint[1] += deltaY;


        // The scale is the distance from the centre to the handle divided by baseLength; with a
        // baseLength of 111.8, a handle dragged to 223.6px from the centre gives a scale of 2.
        scale = (float) (Math.sqrt(Math.pow(controlCenterPoint[0] - centerPoint[0], 2)
                + Math.pow(controlCenterPoint[1] - centerPoint[1], 2)) / baseLength);
        float height = controlCenterPoint[1] - centerPoint[1];
        float width = controlCenterPoint[0] - centerPoint[0];
        double degree1 = Math.toDegrees(Math.atan2(height, width));
        logger.info(String.format("height = %s, width = %s, degree = %s", height, width, degree1));


        //减去文字区域对角线的初始角度
        degree = (float) (Math.toDegrees(Math.atan2(height, width)) - baseDegree);
    }

    public void showEditRect(boolean show) {
        this.showEditRect = show;
    }

    public String getUserText() {
        return userText;
    }

    public String getText() {
        // This returns the text as the user gave it, without any line break inserted by setText.
        return userText;
    }

    public void setTextColor(TextColor textColor) {
        textPaint.setColor(textColor.solidColor);
        textBorderPaint.setColor(textColor.borderColor);
    }

    public float getTextSize() {
        return textSize;
    }

    public int getStartX() {
        // The bounds come from the transformed and clipped box region, rounded to whole pixels.
        return textRegion.getBounds().left;
    }

    public int getStartY() {
        return textRegion.getBounds().top;
    }

    public int getEndX() {
        return textRegion.getBounds().right;
    }

    public int getEndY() {
        return textRegion.getBounds().bottom;
    }

    public float getTextScale() {
        return scale;
    }

    public TextColor getTextColor() {
        return new TextColor(textPaint.getColor(), textBorderPaint.getColor());
    }

    public float getDegree() {
        return degree;
    }


    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setCenterPosition(float centerX, float centerY) {
        // centerX is divided by 360 and multiplied by the window width, then half the unpadded
        // text width is subtracted; with window left 0, width 720 and centerX 180, the offset is
        // 360 minus half the text width.
        offsetX = clipWindow.left - textRect.width() * 0.5f + centerX / 360 * clipWindow.width();
        offsetY = clipWindow.top - textRect.height() * 0.5f + centerY / 360 * clipWindow.height();
    }


    public void setTextAreaBackgroudColor(int color) {
        textAreaBackgroundColorPaint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        textBorderPaint.setTypeface(typeface);
    }

    public int getTextAreaBackgroundColor() {
        return textAreaBackgroundColorPaint.getColor();
    }

    public void setStyle(boolean isStyle) {
        // true makes the border paint fill only; false makes it stroke only and sets its stroke
        // width again.
        if (isStyle) {
            setFillStyle();
        } else {
            setStrokeStyle();
        }
    }

    private void setFillStyle() {
        textBorderPaint.setStyle(Paint.Style.FILL);

    }

    private void setStrokeStyle() {
        textBorderPaint.setStyle(Paint.Style.STROKE);
        textBorderPaint.setStrokeWidth(DensityUtil.dip2px(5));

    }


}
