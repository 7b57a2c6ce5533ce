/*
 * Bottom-tab view that inflates layout_home_tab into itself and shows an icon and a label, with no
 * red-dot bubble. The icon is either a local drawable or a pair of URLs, and iconMode records
 * which was set last. In remote mode, setSelected reloads the URL for the new state through Glide.
 */
package com.qualavel.client.homenews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.qualavel.client.R;

public class HomeTabView extends RelativeLayout {
    private ImageView ivIcon;
    private TextView tvTabText;

    private static final int ICON_MODE_LOCAL = 0;//本地图标
    private static final int ICON_MODE_REMOTE = 1;//远程图标
    private int iconMode = ICON_MODE_LOCAL;
    private RemoteDrawableSelector remoteDrawableSelector;

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_home_tab, this, true);

        ivIcon = findViewById(R.id.iv_tab_icon);
        tvTabText = findViewById(R.id.tv_tab_text);

        if (attrs != null) {
            TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.HomeTabView);
            // styleable indices: 2 icon, 3 text
            final int iconResId = ta.getResourceId(2, -1);
            if (iconResId != -1) {
                ivIcon.setImageResource(iconResId);
            }

            final String tabText = ta.getString(3);
            if (!TextUtils.isEmpty(tabText)) {
                tvTabText.setText(tabText);
            }

            // Returns the TypedArray to the pool; it must not be used afterwards.
            ta.recycle();
        }
    }

    public void setTabText(CharSequence text) {
        tvTabText.setText(text);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through ContextCompat against
     * this view's context.
     */
    public void setTabTextColor(int colorRes) {
        tvTabText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTabIcon(int drawableResId) {
        iconMode = ICON_MODE_LOCAL;
        ivIcon.setImageResource(drawableResId);
    }

    public void setTabIcon(String iconUrlSelected, String iconUrlNormal) {
        iconMode = ICON_MODE_REMOTE;
        remoteDrawableSelector = new RemoteDrawableSelector(iconUrlSelected, iconUrlNormal);
        // Always starts from the normal URL, whatever the current selected state is. The selected
        // URL appears only on a later setSelected(true).
        final String newUrl = remoteDrawableSelector.getIconUrl(false);
        loadImage(ivIcon, newUrl);
    }

    @Override
    public void setSelected(boolean selected) {
        // The icon is reloaded before the state is updated. In local mode only the selected state
        // changes.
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
    /**
     * Holds the two URLs. getIconUrl(true) returns the selected one and getIconUrl(false) the
     * normal one, passing null through as given.
     */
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
