/*
 * Shows the user's collected emotion images in a paged keyboard grid, with pull-to-refresh,
 * load-more and an add button. showCollectEmotion(true) restarts at page 1 and bumps
 * requestSerial. The load-more listener increments pageIndex after a short delay and calls
 * loadMore, which drops any response whose captured serial is stale. Both paths end in
 * handleRequestResult, which stores non-empty pages through ExpressionUtily. When page 1 comes
 * back empty or the first request fails, the panel shows that stored list or the empty view
 * instead. Tapping an image hands it to the ICollectClick and reports its use to the presenter.
 */
package com.fennetec.ui.keyboard.collect;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;

import android.content.Context;
import android.content.Intent;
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
import com.fennetec.adapter.EmotionKeyboardCollectAdapter;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionResponse;
import com.fennetec.presenter.keyboard.CollectEmotionPresenterImp;
import com.fennetec.presenter.keyboard.ICollectEmotionPresenter;
import com.fennetec.ui.CollectEmotionWindow;
import com.fennetec.ui.album.EmotionAlbumRecomdActivity;
import com.fennetec.utily.ExpressionUtily;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseApp;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.OSUtils;
import common.support.utils.ResUtil;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;

import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * 键盘收藏面板
 */
public class CollectEmotionWidget extends LinearLayout implements SkinCompatSupportable {

    private EmotionKeyboardCollectAdapter emotionAdapter;
    private SwipeRecyclerView listEmotion;
    private QJPSwipeRefreshLayout refreshView;
    private LinearLayout emotionEmptyView;

    /**
     * Page the next request asks for. 1 replaces the grid, and higher values append. A failed
     * load-more decrements it, so a retry asks for the same page again.
     */
    private int pageIndex = 1;
    // Incremented whenever the list restarts from page 1; older load-more responses are ignored.
    private int requestSerial = 0;
    private Context mContext;
    private ImageView empty_img;
    private TextView empty_msg, iv_addemotion;
    private ICollectEmotionPresenter collectEmotionPresenter;
    /**
     * Notified by onAddClick when OSUtils.canBackgroundStart is false. It may be null, in which
     * case the tap is silently ignored.
     */
    private CollectEmotionWindow.OnShowPermissionListener onShowPermissionListener;

    public void setCollectClick(ICollectClick iCollectClick) {
        this._iCollectClick = iCollectClick;
    }

    /**
     * When null, tapping an image neither delivers it nor records its use.
     */
    private ICollectClick _iCollectClick;

    public CollectEmotionWidget(Context context) {
        super(context);
        mContext = context;
        inflateView();
    }

    public CollectEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
    }

    /**
     * Called by both constructors. It inflates the layout, installs a 4-column grid (6 in
     * landscape), attaches the load-more footer and wires the refresh, add and item listeners.
     */
    private void inflateView() {
        collectEmotionPresenter = new CollectEmotionPresenterImp(mContext);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_collect_emotion, this);
        listEmotion = view.findViewById(R.id.list_emotion);
        refreshView = view.findViewById(R.id.refresh_view);
        emotionEmptyView = view.findViewById(R.id.emotionEmptyView);

        empty_img = view.findViewById(R.id.empty_img);
        empty_msg = view.findViewById(R.id.empty_msg);
        iv_addemotion = view.findViewById(R.id.iv_addemotion);

        listEmotion.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.skin_pop_bg));
        // The orientation is read from the application's configuration, not from this view's
        // context.
        int spanCount = 4;
        Resources resources = BaseApp.getContext().getResources();
        if (resources.getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            spanCount = 6;
        }
        emotionAdapter = new EmotionKeyboardCollectAdapter(0);

        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        listEmotion.setLayoutManager(manager);
        listEmotion.setAdapter(emotionAdapter);

        // The same footer is added as a footer view and registered as the load-more view, so
        // SwipeRecyclerView drives its loading, error and no-more states.
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(mContext);
        listEmotion.addFooterView(loadMoreView);
        listEmotion.setLoadMoreView(loadMoreView);
        listEmotion.setLoadMoreListener(mLoadMoreListener);

        //最初 不显示
        listEmotion.loadMoreFinish(false, true);

        //刷新
        refreshView.setOnRefreshListener(() -> {
            // showCollectEmotion also resets pageIndex. More importantly, it bumps requestSerial,
            // so a load-more still in flight cannot append to the refreshed list.
            pageIndex = 1;
            listEmotion.loadMoreFinish(false, true);
            showCollectEmotion(true);
        });

        //添加
        iv_addemotion.setOnClickListener(v -> onAddClick());

        //收藏表情点击
        emotionAdapter.setOnEmotionListener((emotionBean, position, word, type) -> {
            try {
                // Rejects a tap that the helper reports as a fast repeat, before any network check
                // or callback.
                if (TimeUtils.isFastClick_1s()) {
                    return;
                }

                // Offline, only a toast is shown, and the image is neither delivered nor recorded.
                if (!NetUtils.isInternetUseable(BaseApp.getContext())) {
                    ToastUtils.showToast(BaseApp.getContext(), ResUtil.getString(BaseApp.getContext(), R.string.no_net_expression));
                } else {
                    if (_iCollectClick != null) {
                        // Before delivery, the bean is tagged as a collected-panel item: self
                        // image type 0, album id 0, source type 1. The album panel uses source
                        // type 2 and a real album id.
                        emotionBean.setSelfImgType(0);
                        emotionBean.setAlbumId(0);
                        emotionBean.setSourceType(1);
                        _iCollectClick.onCollectClick(emotionBean, position);
                        // The usage report is fire-and-forget. Both outcomes are only logged and
                        // never change the panel.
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
     * 设置横竖屏规格
     */
    public void refreshEmotionSpanCount() {
        // Recomputes the 4 or 6 column count. An existing GridLayoutManager is changed only when
        // its span differs, followed by a layout request. A missing manager is replaced with a new
        // grid, and any other manager type is left alone.
        int spanCount = 4;
        try {
            Configuration configuration = BaseApp.getContext().getResources().getConfiguration();
            if (configuration.orientation == ORIENTATION_LANDSCAPE) {
                spanCount = 6;
            }
            RecyclerView.LayoutManager layoutManager = listEmotion.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager instanceof GridLayoutManager) {
                    if (((GridLayoutManager) layoutManager).getSpanCount() != spanCount) {
                        ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
                        layoutManager.requestLayout();
                    }
                }
            } else {
                GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
                listEmotion.setLayoutManager(manager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnShowPermissionListener(CollectEmotionWindow.OnShowPermissionListener listener) {
        onShowPermissionListener = listener;
    }

    /**
     * With false it does nothing. With true it resets to page 1, invalidates pending load-more
     * responses, resets the footer, scrolls to the top and requests page 1.
     */
    public void showCollectEmotion(boolean isRefresh) {
        if (!isRefresh) {
            return;
        }
        pageIndex = 1;
        requestSerial++;
        listEmotion.loadMoreFinish(false, true);
        listEmotion.scrollToPosition(0);
        //刷新
        collectEmotionPresenter.getEmotionCollectList(new IGetResultListener() {
            @Override
            public void success(Object object) {
                try {
                    if (refreshView != null) {
                        refreshView.setRefreshing(false);
                    }
                    // On success the spinner is stopped and the result is handled. On failure the
                    // stored list is shown instead, or the empty view when nothing is stored.
                    handleRequestResult(object);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fial(Object error) {
                try {
                    refreshView.setRefreshing(false);
                    setCacheEmotion();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, pageIndex);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The serial is captured at request time. If showCollectEmotion runs before the response
        // arrives, the serials differ and both success and failure are ignored, so an old page
        // never lands in the new list.
        final int serial = requestSerial;
        collectEmotionPresenter.getEmotionCollectList(new IGetResultListener() {
            @Override
            public void success(Object object) {
                try {
                    if (serial != requestSerial) {
                        return;
                    }
                    handleRequestResult(object);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fial(Object error) {
                try {
                    if (serial != requestSerial) {
                        return;
                    }
                    // onLoadMore already incremented pageIndex, so this undoes it. For example, if
                    // page 3 fails, pageIndex goes back to 2 and the next load-more asks for 3
                    // again.
                    pageIndex--;
                    String errorMsg = "加载更多失败";
                    if (error != null) {
                        // The error object is used as the footer message. Null keeps the default
                        // text.
                        errorMsg = (String) error;
                    }
                    listEmotion.loadMoreError(-10000, errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, pageIndex);
    }

    /**
     * 处理请求响应
     */
    private void handleRequestResult(Object object) {
        // Uses the current pageIndex to decide between replacing and appending. Page 1 with data
        // replaces the grid. Page 3 with data appends and re-opens the footer. An empty page 1
        // falls back to the stored list, while an empty later page marks the footer as having no
        // more data.
        EmotionResponse emotionResponse = (EmotionResponse) object;
        List<EmotionBean> data = emotionResponse.getData();
        if (data == null || data.isEmpty()) {
            //加载更多时没有数据，提示没有了
            if (pageIndex > 1) {
                listEmotion.loadMoreFinish(false, false);
            } else {
                //首次加载展示缓存数据
                setCacheEmotion();
            }

        } else {
            //请求接口数据成功，保存收藏表情
            ExpressionUtily.getInstance().saveMadedEmotion(BaseApp.getContext(), data);
            // The flag is true only for page 1, matching the true that setCacheEmotion passes when
            // it replaces the grid with stored data.
            emotionAdapter.refreshData(emotionResponse.getData(), pageIndex == 1);
            showContentView();
            // Only later pages reset the footer here. For page 1, showCollectEmotion has already
            // reset it before the request.
            if (pageIndex > 1) {
                listEmotion.loadMoreFinish(false, true);
            }
        }
    }

    private void showContentView() {
        emotionEmptyView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示缺省页
     */
    private void showEmptyView() {
        // The refresh layout is hidden as well, so pull-to-refresh is unavailable until
        // showContentView runs again after a later load.
        emotionEmptyView.setVisibility(View.VISIBLE);
        empty_msg.setText("你还没有添加过表情，快去专辑页看看吧～");
        iv_addemotion.setText("去添加");
        refreshView.setVisibility(View.GONE);
    }

    /**
     * 添加缓存数据
     */
    private void setCacheEmotion() {
        // Reads the list that handleRequestResult stored. If it is null or empty, the empty view
        // is shown; otherwise it replaces the adapter contents.
        try {
            List<EmotionBean> emotionBeans = ExpressionUtily.getInstance().getMadedEmotion();
            if (emotionBeans == null || emotionBeans.isEmpty()) {
                showEmptyView();
            } else {
                emotionAdapter.refreshData(emotionBeans, true);
                showContentView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //加载更多
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // pageIndex is incremented inside the delayed task, just before loadMore reads it for
            // the request.
            listEmotion.postDelayed(() -> {
                pageIndex++;
                loadMore();
            }, 150);
        }
    };

    /**
     * 添加表情
     */
    private void onAddClick() {
        try {
            // The background-start check runs before the fast-click check. When it fails, only the
            // permission listener is told and no screen is opened.
            if (!OSUtils.canBackgroundStart(mContext)) {
                if (onShowPermissionListener != null) {
                    onShowPermissionListener.onShowPermissionTip();
                }
                return;
            }

            if (TimeUtils.isFastClick_1s()) {
                return;
            }

            CountUtil.doClick(mContext, 70, 857);
            Intent intent = new Intent(mContext, EmotionAlbumRecomdActivity.class);
            intent.putExtra("FROM_KEY_K", 1);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applySkin() {
        // Re-reads the skin colour that inflateView applied, so a skin change recolours the grid
        // background.
        if (listEmotion != null) {
            listEmotion.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.skin_pop_bg));
        }
    }
}
