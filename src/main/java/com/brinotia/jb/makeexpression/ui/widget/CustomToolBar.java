/*
 * Toolbar that replaces the built-in title with its own centred, single-line title view and adds a
 * text button on the right. The constructor reads the standard Toolbar title attributes plus a
 * showRightBtn2 flag, then sets inited and builds the title and the button. setTitle ignores calls
 * until then, and getTitle returns the stored text rather than the superclass's.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.brinotia.jb.makeexpression.R;

public class CustomToolBar extends Toolbar {

    /**-------- 标题相关 --------*/
    // 标题
    private TextView mTitleTextView;

    // 标题文本
    private CharSequence mTitleText;

    // 标题文本颜色
    private int mTitleTextColor;

    // 标题文字外观
    private int mTitleTextAppearance;

    private boolean inited;

    /**-------- 右按钮相关 --------*/
    // 文字的右按钮（文字按钮）
    private TextView mRightBtn;


    /**-------- 显示 --------*/
    private boolean showRightBtn =true;
    /**-------- 构造函数 --------*/


    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);

        mTitleText = typedArray.getString(R.styleable.Toolbar_title);
        // A missing colour gives -1, which is opaque white and passes the non-zero check in
        // setTitle.
        mTitleTextColor = typedArray.getColor(R.styleable.Toolbar_titleTextColor, -1);
        mTitleTextAppearance = typedArray.getResourceId(R.styleable.Toolbar_titleTextAppearance, 0);

        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolBar);
        showRightBtn =  typedArray.getBoolean(R.styleable.CustomToolBar_showRightBtn2,true);
        typedArray.recycle();

        // From here on setTitle builds the title view, using the fields read just above.
        inited = true;
        setTitle(mTitleText);
        initRightButton();
        // Default label, which setRightButtonText can replace.
        setRightButtonText("确定");
        setRightButtonVisible(showRightBtn == true ?View.VISIBLE:View.GONE);
    }


    /**
     * 初始化右边按钮
     */
    private void initRightButton() {
        mRightBtn = new TextView(getContext());
        ActionBar.LayoutParams activityParams = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        activityParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // The margin is converted with the system display metrics; at density 3, 15 dp becomes 45
        // px.
        activityParams.rightMargin = dip2px(15);
        addView(mRightBtn, activityParams);
    }


    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(CharSequence title) {
        //调用父类的构造方法时会出发调用setTitle 但是此时inited为false 会出现空指针
        if(!inited) {
            return;
        }

        // The title view is created on the first non-empty title and then kept: a later empty
        // title only blanks its text, and an empty title before that creates nothing.
        if(!TextUtils.isEmpty(title)) {
            Context context = getContext();
            if(mTitleTextView == null) {
                mTitleTextView = new AppCompatTextView(context);
                mTitleTextView.setSingleLine();
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                if(mTitleTextAppearance != 0) {
                    // The appearance is applied before the colour, so an explicit colour wins over
                    // the appearance's.
                    mTitleTextView.setTextAppearance(context, mTitleTextAppearance);
                }
                if(mTitleTextColor != 0) {
                    mTitleTextView.setTextColor(mTitleTextColor);
                }
                ActionBar.LayoutParams layoutParams = new Toolbar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.CENTER;

                addView(mTitleTextView, layoutParams);
            }
        }

        if(mTitleTextView != null) {
            mTitleTextView.setText(title);
        }

        // Stored even when no title view exists, so getTitle still reports it.
        mTitleText = title;

    }


    /**
     * 设置文本右按钮的文本
     *
     * @param text
     */
    public void setRightButtonText(CharSequence text) {
        if(mRightBtn == null) {
            return;
        }
        mRightBtn.setText(text);
    }

    /**
     * 设置文本右按钮的可见性
     *
     * @param visiblilty
     */
    public void setRightButtonVisible(int visiblilty) {
        mRightBtn.setVisibility(visiblilty);
    }


    /**
     * 给右按钮添加点击事件
     *
     * @param listener
     */
    public void setOnRightViewClickListener(OnClickListener listener) {
        if(mRightBtn == null) {
            return;
        }
        mRightBtn.setOnClickListener(listener);
    }
    /**
     * 获取Toolbar中的title文本
     *
     * @return
     */
    @Override
    public CharSequence getTitle() {
        return mTitleText;
    }
    /**
     * dp转px
     *
     * @param dpValue
     * @return
     */
    private int dip2px(float dpValue) {
        // applyDimension multiplies by the display density and the result is rounded, so 15 dp at
        // density 2.625 gives 39 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, Resources.getSystem().getDisplayMetrics()));
    }




}
