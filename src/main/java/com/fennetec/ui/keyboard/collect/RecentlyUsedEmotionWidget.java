/*
 * Shows the user's recently used emotions in a grid: first 12 items from a presenter query, then
 * the rest on load-more. showRecentlyEmotions switches to the list and queries. It then either
 * fills the adapter with the first 12 items while keeping the full list in recentlyUsedEmBean, or
 * falls back to a network-error or empty page. Scrolling to the end runs loadRecentlyUsedMore
 * after a 150 ms delay, which appends everything still held in recentlyUsedEmBean. Tapping a tile
 * sends it to the owner callback and records the usage with a type derived from the image's type.
 */
package com.fennetec.ui.keyboard.collect;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennetec.R;
import com.fennetec.adapter.EmotionAlbumDetailAdapter;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionResponse;
import com.fennetec.presenter.keyboard.CollectEmotionPresenterImp;
import com.fennetec.presenter.keyboard.ICollectEmotionPresenter;
import com.fennetec.utily.ExpressionUtily;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseApp;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;
import common.support.utils.Logger;
import common.support.utils.ResUtil;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;

import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * 最近使用Widget
 */
public class RecentlyUsedEmotionWidget extends LinearLayout implements SkinCompatSupportable{
    private Context mContext;

    private LinearLayout emotionEmptyView;
    private ImageView empty_img;
    private TextView empty_msg;
    /**
     * Shown only on the network-error page.
     */
    private ImageView iv_addemotion;

    private ICollectEmotionPresenter collectEmotionPresenter;
    /**
     * Full result of the last successful query; the adapter shows only a prefix of it and
     * load-more appends the remainder. It stays null until a query returns data, and neither
     * failures nor empty replies clear it.
     */
    private List<EmotionBean> recentlyUsedEmBean;
    private EmotionAlbumDetailAdapter recentlyUsedAdapter;
    private QJPSwipeRefreshLayout recentlyRefreshView;
    private SwipeRecyclerView recentlyRecyclerView;
    private ICollectClick _iCollectClick;

    public RecentlyUsedEmotionWidget(Context context) {
        super(context);
        mContext = context;
        inflateView();
    }

    public RecentlyUsedEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
    }

    public RecentlyUsedEmotionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflateView();
    }

    public void setCollectClick(ICollectClick iCollectClick) {
        this._iCollectClick = iCollectClick;
    }

    /**
     * Runs from every constructor. It builds a 4-column grid, or 6 in landscape, and arms the
     * load-more footer before any data is loaded.
     */
    private void inflateView() {
        collectEmotionPresenter = new CollectEmotionPresenterImp(mContext);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_recently_used_emotion, this);
        recentlyRefreshView = (QJPSwipeRefreshLayout) view.findViewById(R.id.recentlyRefreshView);
        recentlyRecyclerView = (SwipeRecyclerView) view.findViewById(R.id.recentlyRecyclerView);
        emotionEmptyView = (LinearLayout) view.findViewById(R.id.emotionEmptyView);
        empty_img = (ImageView) view.findViewById(R.id.empty_img);
        empty_msg = (TextView) view.findViewById(R.id.empty_msg);
        iv_addemotion = (ImageView) view.findViewById(R.id.iv_addemotion);

        recentlyRefreshView.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.skin_pop_bg));

        int spanCount = 4;
        int ori = BaseApp.getContext().getResources().getConfiguration().orientation;//获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            spanCount = 6;
        }

        recentlyUsedAdapter = new EmotionAlbumDetailAdapter(mContext, R.layout.item_collect_emotion);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        recentlyRecyclerView.setLayoutManager(gridLayoutManager);
        recentlyRecyclerView.setAdapter(recentlyUsedAdapter);

        DefineLoadMoreView mLoadMoreView = new DefineLoadMoreView(mContext);
        recentlyRecyclerView.addFooterView(mLoadMoreView);
        recentlyRecyclerView.setLoadMoreView(mLoadMoreView);
        recentlyRecyclerView.setLoadMoreListener(mRecentlyLoadMoreListener);
        recentlyRecyclerView.loadMoreFinish(false, true);

        // Pull-to-refresh re-arms the footer and repeats the full query; the spinner is stopped in
        // either reply callback.
        recentlyRefreshView.setOnRefreshListener(() -> {
            recentlyRecyclerView.loadMoreFinish(false, true);

            showRecentlyEmotions();
        });

        // 设置最近使用表情点击事件
        recentlyUsedAdapter.setOnItemClickListener((view1, position, item) -> {
            try {
                 // Within one second of a previous tap nothing happens; without network, only a
                 // toast is shown.
                 if(TimeUtils.isFastClick_1s()) {
                     return;
                 }
                 if (!NetUtils.isInternetUseable(BaseApp.getContext())) {
                     ToastUtils.showToast(BaseApp.getContext(), ResUtil.getString(BaseApp.getContext(),R.string.no_net_expression));
                 }
                 else if(_iCollectClick!=null && item instanceof EmotionBean) {
                     EmotionBean emotionBean = (EmotionBean) item;
                     emotionBean.setAlbumId(0);
                     emotionBean.setSourceType(0);
                     _iCollectClick.onCollectClick(emotionBean, position);
                     int imgType = emotionBean.getImgType();
                     int collectType = -1;
                     // 由表情的ImgType换算上报的类型
                     if (imgType == 1) {
                         collectType = 0;
                     } else if (imgType == 5) {
                         collectType = 1;
                     }else if (imgType == EmotionBean.USER_EXPRESSION) {
                         collectType = 2;
                     }
                     collectEmotionPresenter.recordUsedEmotion(emotionBean.getImgId(), String.valueOf(collectType),
                             new IGetResultListener() {
                                 @Override
                                 public void success(Object o) {
                                     Logger.i("CollectWindow", "record used success");
                                 }

                                 @Override
                                 public void fial(Object o) {
                                     Logger.i("CollectWindow", "record used fail");
                                 }
                             });
                 }
            }catch (Exception e){e.printStackTrace();}
        });
    }

    /**
     * Switches to the list before the query, so a successful reply only has to fill the adapter;
     * empty replies and failures switch back through showDefaultPage.
     */
    public void showRecentlyEmotions() {
        emotionEmptyView.setVisibility(View.GONE);
        recentlyRefreshView.setVisibility(VISIBLE);
        recentlyRecyclerView.scrollToPosition(0);
        recentlyRecyclerView.loadMoreFinish(false, true);

        collectEmotionPresenter.queryRecentlyUsedEmotions(new IGetResultListener() {
            @Override
            public void success(Object o) {
                recentlyRefreshView.setRefreshing(false);

                EmotionResponse emotionResponse = (EmotionResponse) o;

                if(emotionResponse.getData() == null || emotionResponse.getData().size() <= 0) {
                    showDefaultPage();
                    return;
                }
                recentlyUsedEmBean = emotionResponse.getData();
                // Caps the first screen at 12 items: with 20 results, items 0–11 are shown and
                // 12–19 are left for load-more. subList returns a view backed by
                // recentlyUsedEmBean, not a copy.
                List<EmotionBean> dataList = recentlyUsedEmBean != null && recentlyUsedEmBean.size() > 12 ? recentlyUsedEmBean.subList(0, 12) : recentlyUsedEmBean;
                recentlyUsedAdapter.setNewData(dataList);
            }

            @Override
            public void fial(Object o) {
                recentlyRefreshView.setRefreshing(false);

                showDefaultPage();
            }
        });
    }

    /**
     * Hides the list and picks the page from current connectivity. Without network it shows the
     * network-error image and message with the extra button; otherwise it shows the empty-list
     * message with the button hidden.
     */
    private void showDefaultPage() {
        recentlyRefreshView.setVisibility(View.GONE);
        if (!NetUtils.isInternetUseable(BaseApp.getContext())) {
            setDefaultView("网络异常", R.mipmap.ic_wuwangluo, true);
        } else {
            String message = "什么表情都没有～\n你还不快体验一下聊天发表情么？";
            setDefaultView(message, R.mipmap.ic_wubiaoqing, false);
        }
    }

    /**
     * Applies the same 12-item cap as a live query, but to the local cache. A null cache gives the
     * same pages as showDefaultPage, while an empty cached list is passed to the adapter as is.
     */
    private void showCacheEmotions() {
        recentlyUsedEmBean = ExpressionUtily.getInstance().getRecentlyUsedEmotions();
        if (recentlyUsedEmBean != null) {
            List<EmotionBean> dataList = recentlyUsedEmBean.size() > 12 ? recentlyUsedEmBean.subList(0, 12) : recentlyUsedEmBean;
            recentlyUsedAdapter.setNewData(dataList);
        } else {
            recentlyRefreshView.setVisibility(View.GONE);
            if (!NetUtils.isInternetUseable(BaseApp.getContext())) {
                setDefaultView("网络异常", R.mipmap.ic_wuwangluo, true);
            } else {
                String message = "什么表情都没有～\n你还不快体验一下聊天发表情么？";
                setDefaultView(message, R.mipmap.ic_wubiaoqing, false);
            }
        }
    }
    /**
     * Always installs a new grid manager with 4 or 6 columns, even when the column count is
     * unchanged.
     */
    public void refreshEmotionSpanCount() {
        try{

            int spanCount = 4;
            int ori = BaseApp.getContext().getResources().getConfiguration().orientation;//获取屏幕方向
            if(ori == Configuration.ORIENTATION_LANDSCAPE){
                spanCount = 6;
            }

            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
            recentlyRecyclerView.setLayoutManager(gridLayoutManager);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * isNetError controls only the extra button; the caller supplies the message and image.
     */
    private void setDefaultView(String message, int imageRes, boolean isNetError) {
        emotionEmptyView.setVisibility(View.VISIBLE);
        empty_msg.setText(message);
        empty_img.setImageResource(imageRes);
        iv_addemotion.setVisibility(isNetError ? VISIBLE : View.GONE);
    }

    /**
     * Waits 150 ms after the footer asks for more before loading.
     */
    private SwipeRecyclerView.LoadMoreListener mRecentlyLoadMoreListener = () ->
            recentlyRecyclerView.postDelayed(() -> loadRecentlyUsedMore(), 150);

    /**
     * Appends every remaining item in one step. With 20 items and 12 shown, it inserts 8 items at
     * positions 12–19, and the next call finds 20 == 20 and ends load-more. If no query has
     * succeeded yet, recentlyUsedEmBean is null and load-more finishes with more still available.
     */
    private void loadRecentlyUsedMore() {
        try {
            if (recentlyUsedEmBean == null) {
                recentlyRecyclerView.loadMoreFinish(false, true);
                return;
            }
            // The adapter list is edited in place, so the inserted range must be notified
            // explicitly for the new tiles to be bound.
            int currentSize = recentlyUsedAdapter.mDatas.size();
            int dataSize = recentlyUsedEmBean.size();
            if (currentSize < dataSize) {
                // 追加剩余的全部数据
                List<EmotionBean> emotionLoadList = recentlyUsedEmBean.subList(currentSize, dataSize - currentSize + currentSize);
                recentlyUsedAdapter.mDatas.addAll(emotionLoadList);
                int newSize = recentlyUsedAdapter.mDatas.size();
                recentlyUsedAdapter.notifyItemRangeInserted(newSize - emotionLoadList.size(), emotionLoadList.size());
                recentlyRecyclerView.loadMoreFinish(false, true);
            } else {
                recentlyRecyclerView.loadMoreFinish(false, false);
            }
        } catch (Exception ignore) {}
    }

    @Override
    public void applySkin() {
        if (recentlyRefreshView != null) {
            recentlyRefreshView.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.skin_pop_bg));
        }
    }
}
