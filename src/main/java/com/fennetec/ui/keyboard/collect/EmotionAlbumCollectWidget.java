/*
 * Shows the images of one emotion album in a keyboard grid. showEmotionAlbumCollect clears the
 * grid and asks the presenter for the album detail. A response is applied only if its album id
 * still equals currentAlbumId, so switching albums quickly never shows stale images. Empty or
 * failed results show the empty view, whose button reloads the current album. A tapped image is
 * tagged with the album id, handed to the ICollectClick and its use is reported.
 */
package com.fennetec.ui.keyboard.collect;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.adapter.EmotionAlbumDetailAdapter;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionAlbumDetailResponse;
import com.fennetec.presenter.keyboard.CollectEmotionPresenterImp;
import com.fennetec.presenter.keyboard.ICollectEmotionPresenter;

import common.support.base.BaseApp;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;
import common.support.utils.Logger;
import common.support.utils.ResUtil;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * 键盘表情包收藏面板
 */
public class EmotionAlbumCollectWidget extends LinearLayout implements SkinCompatSupportable {

    private Context mContext;
    /**
     * The album last requested, 0 until the first call. It decides whether a reload is skipped,
     * which responses are stale, what the retry button reloads and the album id stamped on tapped
     * images.
     */
    private long currentAlbumId;
    private RecyclerView albumImgRecyclerView;
    private EmotionAlbumDetailAdapter albumImgAdapter;
    private LinearLayout emotionEmptyView;
    private ImageView empty_img;
    private TextView empty_msg;
    /**
     * Serves as the retry button in this panel.
     */
    private ImageView iv_addemotion;
    private ICollectEmotionPresenter collectEmotionPresenter;

    public void setCollectClick(ICollectClick iCollectClick) {
        this._iCollectClick = iCollectClick;
    }

    private ICollectClick _iCollectClick;


    public EmotionAlbumCollectWidget(Context context) {
        super(context);
        mContext = context;
        inflateView();
    }

    public EmotionAlbumCollectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
    }

    private void inflateView() {
        collectEmotionPresenter = new CollectEmotionPresenterImp(mContext);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_album_collect, this);
        albumImgRecyclerView = view.findViewById(R.id.albumRecyclerView);
        emotionEmptyView = view.findViewById(R.id.emotionEmptyView);
        empty_img = view.findViewById(R.id.empty_img);
        empty_msg = view.findViewById(R.id.empty_msg);
        iv_addemotion = view.findViewById(R.id.iv_addemotion);

        albumImgRecyclerView.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.skin_pop_bg));
        int spanCount = 4;
        Resources resources = BaseApp.getContext().getResources();
        if (resources.getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            spanCount = 6;
        }
        albumImgAdapter = new EmotionAlbumDetailAdapter(mContext, R.layout.item_collect_emotion);

        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        albumImgRecyclerView.setLayoutManager(manager);
        albumImgRecyclerView.setAdapter(albumImgAdapter);

        //重试，刷新表情包详情
        iv_addemotion.setOnClickListener(v -> showEmotionAlbumCollect(currentAlbumId, true));

        //收藏表情点击
        albumImgAdapter.setOnItemClickListener((view1, position, data) -> {
            try {
                if (TimeUtils.isFastClick_1s()) {
                    return;
                }

                if (!NetUtils.isInternetUseable(BaseApp.getContext())) {
                    ToastUtils.showToast(BaseApp.getContext(), ResUtil.getString(BaseApp.getContext(), R.string.no_net_expression));
                } else {
                    // Items that are not EmotionBean instances are ignored, as are all taps while
                    // no click callback is set.
                    if (_iCollectClick != null && data instanceof EmotionBean) {
                        EmotionBean emotionBean = (EmotionBean) data;
                        emotionBean.setSelfImgType(0);
                        // Source type 2 and the current album id mark the image as coming from an
                        // album. The collected panel uses 1 and 0.
                        emotionBean.setAlbumId(currentAlbumId);
                        emotionBean.setSourceType(2);
                        _iCollectClick.onCollectClick(emotionBean, position);
                        collectEmotionPresenter.recordUsedEmotion(emotionBean.getImgId(), String.valueOf(emotionBean.getSelfImgType()), new IGetResultListener() {
                            @Override
                            public void success(Object bean) {
                                Logger.i("CollectWindow", "record used success");
                            }

                            @Override
                            public void fial(Object error) {
                                Logger.i("CollectWindow", "record used fail");
                            }
                        });
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Skips only when the album is unchanged and no reload is forced. With currentAlbumId 5, a
     * call with (5, false) returns, while (5, true) and (7, false) both load. Because the field
     * starts at 0, a first call with album 0 and false loads nothing.
     */
    public void showEmotionAlbumCollect(long albumId, boolean forceReload) {
        if (currentAlbumId == albumId && !forceReload) {
            return;
        }
        emotionEmptyView.setVisibility(View.GONE);
        //清空旧数据
        albumImgAdapter.mDatas.clear();
        albumImgAdapter.notifyDataSetChanged();
        currentAlbumId = albumId;
        collectEmotionPresenter.getEmotionAlbumDetail(albumId, new IGetResultListener() {
            @Override
            public void success(Object object) {
                // Drops responses for an album that is no longer current. For example, if album 5
                // is requested and then 7, album 5's late reply arrives with currentAlbumId 7 and
                // is ignored.
                if (albumId != currentAlbumId) {
                    return;
                }
                EmotionAlbumDetailResponse response = (EmotionAlbumDetailResponse) object;
                // A missing data object, a missing image list or an empty list all lead to the
                // same empty view with retry.
                if (response.data == null || response.data.imageList == null || response.data.imageList.size() <= 0) {
                    setDefaultView("无表情数据", R.mipmap.ic_wuwangluo, true);
                    albumImgRecyclerView.setVisibility(View.GONE);
                } else   {
                    albumImgAdapter.setNewData(response.data.imageList);
                    // 显示表情试试列表，隐藏空页面显示界面
                    emotionEmptyView.setVisibility(View.GONE);
                    albumImgRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fial(Object error) {
                if (albumId != currentAlbumId) {
                    return;
                }
                String errorMgs = "网络异常";
                if (error != null) {
                    // The error object becomes the shown message. Null keeps the default text.
                    errorMgs = (String) error;
                }
                setDefaultView(errorMgs, R.mipmap.ic_wuwangluo, true);
                albumImgRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置横竖屏规格
     */
    public void refreshEmotionSpanCount() {
        // Unlike the collected panel, this always installs a new GridLayoutManager, even when the
        // column count is unchanged.
        try {
            int spanCount = 4;
            Configuration configuration = BaseApp.getContext().getResources().getConfiguration();
            if (configuration.orientation == ORIENTATION_LANDSCAPE) {
                spanCount = 6;
            }
            GridLayoutManager mgr = new GridLayoutManager(mContext, spanCount);
            albumImgRecyclerView.setLayoutManager(mgr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentAlbumId is left as it is. A later call for the same album therefore needs forceReload
     * true to refill the grid.
     */
    public void clearData() {
        albumImgAdapter.mDatas.clear();
        albumImgAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the empty view with the given message and image, and toggles the retry button. It does
     * not hide the grid, which both callers do themselves.
     */
    private void setDefaultView(String msg, int imageRescourse, boolean isShowRetryBtn) {
        emotionEmptyView.setVisibility(View.VISIBLE);
        empty_msg.setText(msg);
        empty_img.setImageResource(imageRescourse);
        iv_addemotion.setVisibility(isShowRetryBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void applySkin() {
        // Re-applies the skin background colour set in inflateView whenever the skin changes.
        if (albumImgRecyclerView != null) {
            albumImgRecyclerView.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.skin_pop_bg));
        }
    }
}
