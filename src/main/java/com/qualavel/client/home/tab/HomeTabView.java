/*
 * Custom bottom-tab view that inflates layout_home_tab into itself and shows an icon, a label and
 * a red-dot bubble. The icon comes either from a local drawable or from a pair of URLs, and
 * iconMode records which was set last. In remote mode, setSelected reloads the URL that matches
 * the new state through Glide. The bubble can be shown, hidden, or given a drawable with an
 * endless swinging rotation, and redDotAnimator holds that running animation so it can be
 * cancelled.
 */
package com.qualavel.client.home.tab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualavel.client.R;

public class HomeTabView extends RelativeLayout {
    private ImageView ivIcon;
    private TextView tvTabText;
    private View viewRedDot;
    private boolean bubbleIsAnimation;
    /**
     * Holds the running bubble rotation, or null. Each red-dot method that stops it also resets
     * the rotation to 0, so the bubble is not left tilted.
     */
    private ObjectAnimator redDotAnimator;

    private static final int ICON_MODE_LOCAL = 0;//本地图标
    private static final int ICON_MODE_REMOTE = 1;//远程图标
    /**
     * Decides how setSelected treats the icon: only ICON_MODE_REMOTE triggers a reload.
     */
    private int iconMode = ICON_MODE_LOCAL;
    private RemoteDrawableSelector remoteDrawableSelector;

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children become part of this view and the
        // findViewById calls below find them inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_home_tab, this, true);

        ivIcon = findViewById(R.id.iv_tab_icon);
        tvTabText = findViewById(R.id.tv_tab_text);
        viewRedDot = findViewById(R.id.view_red_dot);

        if (attrs != null) {
            TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.HomeTabView);
            // styleable indices: 0 bubble animation, 1 bubble icon, 2 icon, 3 text
            final int iconResId = ta.getResourceId(2, -1);
            bubbleIsAnimation = ta.getBoolean(0, false);
            int bubbleResId = ta.getResourceId(1, -1);
            if (iconResId != -1) {
                ivIcon.setImageResource(iconResId);
            }

            final String tabText = ta.getString(3);
            if (!TextUtils.isEmpty(tabText)) {
                tvTabText.setText(tabText);
            }

            if (bubbleResId != -1) {
                viewRedDot.setBackgroundResource(bubbleResId);
            }
            // Returns the TypedArray to the pool; it must not be read after this.
            ta.recycle();
        }
    }

    public void setTabText(CharSequence text) {
        tvTabText.setText(text);
    }

    public void setTabIcon(int drawableResId) {
        iconMode = ICON_MODE_LOCAL;
        ivIcon.setImageResource(drawableResId);
    }

    public void setTabIcon(String iconUrlSelected, String iconUrlNormal) {
        iconMode = ICON_MODE_REMOTE;
        // Replaces any earlier URL pair and picks the URL for the current selected state. For
        // example, a tab that is already selected shows iconUrlSelected at once.
        remoteDrawableSelector = new RemoteDrawableSelector(iconUrlSelected, iconUrlNormal);
        final String newUrl = remoteDrawableSelector.getIconUrl(isSelected());
        loadImage(ivIcon, newUrl);
    }

    /**
     * 设置红点
     * @param visible
     */
    public void setRedDotVisibility(int visible) {
        // Hiding stops a running swing and straightens the bubble. Showing leaves an animation
        // that is already running untouched.
        if (viewRedDot != null) {
            if (visible != View.VISIBLE && redDotAnimator != null) {
                redDotAnimator.cancel();
                redDotAnimator = null;
                viewRedDot.setRotation(0f);
            }
            viewRedDot.setVisibility(visible);
        }
    }

    /**
     * 设置红点
     * @param visible
     * @param bubbleIcon
     */
    public void setRedDotVisibility(int visible, int bubbleIcon, boolean isAnimation) {
        if (viewRedDot != null) {
            // Any earlier animation is stopped first, so repeated calls never stack two animators
            // on the bubble.
            if (redDotAnimator != null) {
                redDotAnimator.cancel();
                redDotAnimator = null;
                viewRedDot.setRotation(0f);
            }
            viewRedDot.setVisibility(visible);
            // The drawable and the swing are applied only when the bubble is visible and
            // bubbleIcon is positive.
            if (visible == View.VISIBLE && bubbleIcon > 0) {
                viewRedDot.setBackgroundResource(bubbleIcon);
                if (isAnimation) {
                    // Swings from -10 to 10 degrees over 600 ms and back (REVERSE), repeating
                    // until a later red-dot call cancels it.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(viewRedDot,"rotation",-10f,10f);
                    animator.setDuration(600);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setRepeatCount(ObjectAnimator.INFINITE);
                    animator.start();
                    redDotAnimator = animator;
                }
            } else {
                viewRedDot.clearAnimation();
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // In remote mode the icon is reloaded before the state changes. In local mode only the
        // selected state changes, and the drawable itself is left as it is.
        if (iconMode == ICON_MODE_REMOTE && remoteDrawableSelector != null) {
            loadImage(ivIcon, remoteDrawableSelector.getIconUrl(selected));
            super.setSelected(selected);
        } else {
            super.setSelected(selected);
        }
    }

    private void loadImage(ImageView iv, String imgUrl) {
        Glide.with(this).load(imgUrl).into(iv);
    }

    static class RemoteDrawableSelector {
        String iconUrlSelected;
        String iconUrlNormal;

        RemoteDrawableSelector(String iconUrlSelected, String iconUrlNormal) {
            this.iconUrlSelected = iconUrlSelected;
            this.iconUrlNormal = iconUrlNormal;
        }

        String getIconUrl(boolean selected) {
            return selected ? iconUrlSelected : iconUrlNormal;
        }
    }
}
