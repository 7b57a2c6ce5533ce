/*
 * Pages through a list of EmotionBean images in a ViewPager, one inflated page per bean. Each page
 * has collect, next and album-collect buttons that report its position to an IAlbumAction.
 * instantiateItem records each page's like icon, next label and album bar in three SparseArrays
 * keyed by position, so the update methods can change a page later without rebinding it.
 * setImageData replaces the list, and because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager destroy and re-create all pages.
 */
package com.fennetec.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.fennetec.R;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.ui.album.IAlbumAction;

import common.support.thrid.img.widget.NetImageView;
import common.support.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {

    private static final String TAG = "ImagePreview";

    private Context mContext;

    private List<EmotionBean> emotionAlbumDataList = new ArrayList<>();
    /**
     * Views per page position, filled in instantiateItem. An entry is replaced when a page at the
     * same position is created again, and destroyItem does not remove it.
     */
    private SparseArray<View> collectViewArray = new SparseArray<>();
    private SparseArray<View> nextViewArray = new SparseArray<>();
    private SparseArray<View> albumViewArray = new SparseArray<>();

    private IAlbumAction _albumAction;

    /**
     * Each instantiateItem overwrites these fields, so they refer only to the most recently
     * inflated page.
     */
    private RelativeLayout relayAlbumColl;
    private TextView tvAlbumCollect;

    private TextView tvAlbumNext;
    private ImageView ivLike;

    public ImagePreviewAdapter(Context context) {
        mContext = context;
    }

    public void setImageData(List<EmotionBean> data) {
        emotionAlbumDataList.clear();
        emotionAlbumDataList.addAll(data);
        notifyDataSetChanged();//一定得记住刷新
    }

    public void setAlbumAction(IAlbumAction albumAction) {
        this._albumAction = albumAction;
    }

    @Override
    public int getCount() {
        return emotionAlbumDataList.size();
    }

    /**
     * Scales a height to newWidth. With no aspect ratio it uses the stored size: 100x50 at
     * newWidth 200 gives 200*50/100 = 100, multiplying first so integer division loses less.
     * Otherwise it is newWidth times the ratio, truncated, so 200*1.5 = 300. Returns 0 when both
     * the ratio and the stored width are 0.
     */
    public int getNewHeight(EmotionBean emotionAlbumBean, int newWidth) {

        int maxHeight = 0;

        if (emotionAlbumBean.getAspectRatio() == 0)             //应该判断比例
        {
            int oldWidth = emotionAlbumBean.getWidth();
            int oldHeight = emotionAlbumBean.getHeight();
            if (oldWidth != 0) {
                maxHeight = newWidth * oldHeight / oldWidth;
            }
        } else {
            maxHeight = (int) (newWidth * emotionAlbumBean.getAspectRatio());
        }
        // 计算缩放比例
        return maxHeight;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Without a context or data, the container itself is returned and no page is added.
        if (mContext == null || emotionAlbumDataList.size() == 0) {
            return container;
        }
        View view = View.inflate(mContext, R.layout.item_signalbum_image, null);

        NetImageView emotionImage = (NetImageView) view.findViewById(R.id.emotionImage);

        FrameLayout collectFrame = (FrameLayout) view.findViewById(R.id.clocectFrame);

        FrameLayout nextFrame = (FrameLayout) view.findViewById(R.id.nextFrame);
        FrameLayout albumFrame = (FrameLayout) view.findViewById(R.id.AlbumFrame);

        relayAlbumColl = (RelativeLayout) view.findViewById(R.id.relayAlbumColl);
        tvAlbumCollect = (TextView) view.findViewById(R.id.tvAlbumCollect);
        tvAlbumNext = (TextView) view.findViewById(R.id.tvAlbumNext);

        ivLike = (ImageView) view.findViewById(R.id.ivLike);

        EmotionBean emotionAlbumBean = emotionAlbumDataList.get(position);

        int isFavor = emotionAlbumBean.getIsFavor();

        // An isFavor of 0 shows the collect icon and any other value the like icon, matching
        // updateCollectViewStatus, where true maps to like.
        ivLike.setImageResource(isFavor == 0 ? R.mipmap.ic_app_collect : R.mipmap.ic_app_like);

        emotionImage.display(emotionAlbumBean.getUrl(), DisplayUtil.dip2px(233), DisplayUtil.dip2px(233));

        container.addView(view);

        // Each lambda captures this page's position, which stays correct because POSITION_NONE
        // rebuilds pages after data changes.
        collectFrame.setOnClickListener(v -> {
            if (_albumAction != null) {
                _albumAction.collectAction(position);
            }

        });
        albumFrame.setOnClickListener(v -> {
            if (_albumAction != null) {
                _albumAction.collectAlbumAction();
            }

        });

        nextFrame.setOnClickListener(v -> {
            if (_albumAction != null) {
                _albumAction.nextAction(position);
            }

        });
        collectViewArray.put(position, ivLike);
        nextViewArray.put(position, tvAlbumNext);
        albumViewArray.put(position, relayAlbumColl);
        return view;
    }


    public void updateCollectViewStatus(int position, boolean isCollect) {
        try {
            // Updates reach only positions whose page has been created; a missing entry is
            // ignored, and a failed cast is swallowed.
            View collView = collectViewArray.get(position);
            if (collView != null) {
                ImageView ivImageView = (ImageView) collView;
                ivImageView.setImageResource(isCollect ? R.mipmap.ic_app_like : R.mipmap.ic_app_collect);
            }
        } catch (Exception ex) {

        }

    }

    public void updateNextViewText(int position, String nextStr) {
        try {
            View nextView = nextViewArray.get(position);
            if (nextView != null) {
                TextView textView = (TextView) nextView;
                textView.setText(nextStr);
            }
        } catch (Exception ex) {

        }

    }

    public void updateAlbumView(int position, boolean isAlbumCollected, boolean showAlbum) {
        try {
            View albumView = albumViewArray.get(position);
            if (albumView != null) {
                RelativeLayout albumBar = (RelativeLayout) albumView;
                TextView tvAlbumText = albumBar.findViewById(R.id.tvAlbumCollect);
                // Shows the un-collect label when the album is collected and the collect-album
                // label otherwise; showAlbum hides the whole bar when false.
                tvAlbumText.setText(isAlbumCollected ? "取消收藏" : "收藏专辑");
                albumBar.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
            }
        } catch (Exception ex) {

        }

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);
        } catch (Exception e) {

        }

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, final Object object) {

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so the notifyDataSetChanged in setImageData
        // redraws all of them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
