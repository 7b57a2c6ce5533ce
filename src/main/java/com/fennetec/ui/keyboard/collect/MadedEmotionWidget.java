/*
 * Shows the user's self-made emotions as a paged grid inside the keyboard panel and forwards taps
 * to an owner callback. showMadedEmotion(true) restarts from page 1 and bumps requestSerial, and
 * the pull-to-refresh listener goes through it too. The load-more footer advances pageIndex after
 * a short delay and calls loadMore. Replies from both paths go into handleRequestResult, which
 * reads the shared pageIndex to choose between replacing the grid, appending, ending load-more or
 * showing the empty view, and caches each non-empty page. A failed first page falls back to the
 * cached list, while a failed later page steps pageIndex back.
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
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.adapter.EmotionKeyboardCollectAdapter;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.MadedEmotionResponse;
import com.fennetec.presenter.keyboard.CollectEmotionPresenterImp;
import com.fennetec.presenter.keyboard.ICollectEmotionPresenter;
import com.fennetec.ui.CollectEmotionWindow;
import com.fennetec.utily.ExpressionUtily;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseApp;
import common.support.net.CQRequestTool;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;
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
 * 自制表情Widget
 */
public class MadedEmotionWidget extends LinearLayout implements SkinCompatSupportable{
    private Context mContext;

    private LinearLayout emotionEmptyView;
    /**
     * Records which emotion was sent; it is used only after a tap has reached the collect
     * callback.
     */
    private ICollectEmotionPresenter collectEmotionPresenter;
    private EmotionKeyboardCollectAdapter emotionAdapter;

    private TextView iv_addemotion;
    private ImageView empty_img;
    private TextView empty_msg;
    private SwipeRecyclerView listEmotion;
    private QJPSwipeRefreshLayout refreshView;

    /**
     * Told whether the self-made tab should be visible. handleRequestResult and setCacheEmotion
     * call it without a null check, so it has to be set before showMadedEmotion(true) runs.
     */
    private IShowOrHideMadedEmotion _iShowOrHideMadedEmotion;
    /**
     * Receives sent emotions and the make-emotion action; while it is null, taps neither send nor
     * record usage, and the add button does nothing.
     */
    private ICollectClick _iCollectClick;
    // 当前分页
    private int pageIndex = 1;
    // Incremented whenever the list restarts from page 1; older load-more responses are ignored.
    private int requestSerial = 0;

    private CollectEmotionWindow.OnShowPermissionListener onShowPermissionListener;

    public MadedEmotionWidget(Context context) {
        super(context);
        mContext = context;
        inflateView();
    }

    public MadedEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateView();
    }

    public void setShowOrHideMadedEmotion(IShowOrHideMadedEmotion callback) {
        this._iShowOrHideMadedEmotion = callback;
    }

    public void setCollectClick(ICollectClick iCollectClick) {
        this._iCollectClick = iCollectClick;
    }

    /**
     * Runs from both constructors. It inflates the layout into this view, picks 4 columns in
     * portrait or 6 in landscape from the application configuration, and wires the refresh,
     * load-more, add and tap listeners.
     */
    private void inflateView() {
        collectEmotionPresenter = new CollectEmotionPresenterImp(mContext);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_collect_emotion, this);
        listEmotion = (SwipeRecyclerView) view.findViewById(R.id.list_emotion);
        refreshView = (QJPSwipeRefreshLayout) view.findViewById(R.id.refresh_view);

        emotionEmptyView = (LinearLayout) view.findViewById(R.id.emotionEmptyView);
        empty_img = (ImageView) view.findViewById(R.id.empty_img);
        empty_msg = (TextView) view.findViewById(R.id.empty_msg);
        iv_addemotion = (TextView) view.findViewById(R.id.iv_addemotion);

        listEmotion.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.skin_pop_bg));
        int spanCount = 4;
        int ori = BaseApp.getContext().getResources().getConfiguration().orientation;//获取屏幕方向
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            spanCount = 6;
        }
        emotionAdapter = new EmotionKeyboardCollectAdapter(1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        listEmotion.setLayoutManager(gridLayoutManager);

        listEmotion.setAdapter(emotionAdapter);

        // The footer also serves as the load-more view; loadMoreFinish(false, true) marks the list
        // as non-empty with more to come, so scrolling to the end triggers mLoadMoreListener.
        DefineLoadMoreView mLoadMoreView = new DefineLoadMoreView(mContext);
        listEmotion.addFooterView(mLoadMoreView);
        listEmotion.setLoadMoreView(mLoadMoreView);
        listEmotion.setLoadMoreListener(mLoadMoreListener);
        listEmotion.loadMoreFinish(false, true); // isEmpty是否是空数据集合了。

        // Pull-to-refresh reloads page 1; the spinner is stopped in the reply callbacks of
        // showMadedEmotion.
        refreshView.setOnRefreshListener(() -> {

            pageIndex = 1;
            listEmotion.loadMoreFinish(false, true);  // isEmpty是否是空数据集合了。
            showMadedEmotion(true);
        });

        iv_addemotion.setOnClickListener(v -> {

            onAddClick();
        });
        emotionAdapter.setOnEmotionListener((emotionBean, position, word, type) -> {
            try {
                // A second tap within one second is dropped; after that, a bean is sent only with
                // network available and when it is not under audit.
                if(TimeUtils.isFastClick_1s()) {
                    return;
                }

                if (!NetUtils.isInternetUseable(BaseApp.getContext())) {
                    ToastUtils.showToast(BaseApp.getContext(), ResUtil.getString(BaseApp.getContext(),R.string.no_net_expression));
                    return;
                }

                if(emotionBean.isAuditPending()) {
                    ToastUtils.showToast(getContext(), "该图片正在审核中");
                    return;
                }
                // The bean is retagged before it is handed on: selfImgType 2, albumId 0 and
                // sourceType 3. That selfImgType is then reported as the usage type, as the string
                // "2".
                if(_iCollectClick!=null) {
                    emotionBean.setSelfImgType(2);
                    emotionBean.setAlbumId(0);
                    emotionBean.setSourceType(3);
                     _iCollectClick.onCollectClick(emotionBean, position);
                     // Usage is recorded after the callback and its result is only logged, so a
                     // failed record does not affect the send.
                     collectEmotionPresenter.recordUsedEmotion(emotionBean.getImgId(), String.valueOf(emotionBean.getSelfImgType()),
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
     * Call after an orientation change. It computes 4 or 6 columns the same way as inflateView and
     * relays out only when the grid's count differs, e.g. going from portrait 4 to landscape 6. If
     * the list has no layout manager, a new grid is installed.
     */
    public void refreshEmotionSpanCount() {
        try {
            int spanCount = 4;
            int ori = BaseApp.getContext().getResources().getConfiguration().orientation;//获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 6;
            }

            RecyclerView.LayoutManager layoutManager = listEmotion.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager instanceof GridLayoutManager && ((GridLayoutManager) layoutManager).getSpanCount() != spanCount) {
                    ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
                    layoutManager.requestLayout();
                }
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
                listEmotion.setLayoutManager(gridLayoutManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnShowPermissionListener(CollectEmotionWindow.OnShowPermissionListener onShowPermissionListener) {
        this.onShowPermissionListener = onShowPermissionListener;
    }

    public interface  IShowOrHideMadedEmotion{
        void isShowMadedEmotion(boolean isShowMadedEmotion);
    }

    /**
     * A false argument is ignored entirely. True resets paging and bumps requestSerial so any
     * in-flight load-more reply is discarded, then re-arms the footer and scrolls to the top
     * before fetching page 1.
     */
    public void showMadedEmotion(boolean isShowMadedEmotion){
        if(!isShowMadedEmotion){
            return;
        }

        pageIndex =1;
        requestSerial++;
        listEmotion.loadMoreFinish(false, true);  // isEmpty是否是空数据集合了。
        listEmotion.scrollToPosition(0);

        CQRequestTool.getUserExpressionImages(getContext(), MadedEmotionResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                return null;
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    if(refreshView != null)
                        refreshView.setRefreshing(false);

                    MadedEmotionWidget.this.handleRequestResult(object);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, Object o) {
                try {
                    refreshView.setRefreshing(false);

                    // A failed first page shows the locally cached list instead of an error.
                    setCacheEmotion();
                }catch (Exception e){e.printStackTrace();};
            }
        }, pageIndex);
    }

    /**
     * Requests the page that mLoadMoreListener has already advanced to. The serial captured here
     * lets replies that arrive after a restart be dropped: load-more on page 2 captures serial 3,
     * a pull-to-refresh raises it to 4, and the late page-2 reply is ignored.
     */
    private void loadMore() {
        final int serial = requestSerial;
        CQRequestTool.getUserExpressionImages(getContext(),MadedEmotionResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                return null;
            }

            @Override
            public void onSuccess(Object object) {
                try {
                    if (serial != requestSerial) {
                        return;
                    }
                    MadedEmotionWidget.this.handleRequestResult(object);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, Object o) {
                try {
                    if (serial != requestSerial) {
                        return;
                    }
                    // Steps back so the next load-more retries the same page. When the reply
                    // object is present, it is cast to a String and used as the footer's error
                    // text.
                    pageIndex--;
                    String showMsg = "加载更多失败";
                    if(o != null) {
                        showMsg = (String) o;
                    }
                    listEmotion.loadMoreError(-10000, showMsg);//主动显示mLoadMoreView的错误view。
                }catch (Exception e){e.printStackTrace();};
            }
        }, pageIndex);
    }

    /**
     * Decisions use pageIndex as it stands when the reply is handled, not when it was requested.
     * An empty later page ends load-more without touching the grid, while an empty page 1 reports
     * the tab by hasUploaded == 1 and shows the empty view.
     */
    private void handleRequestResult(Object object) {
        MadedEmotionResponse madedEmotionResponse = (MadedEmotionResponse) object;
        List<EmotionBean> modelList = null;

        // 1、拿到当前页的数据
        if(madedEmotionResponse.data != null ) {
            modelList = madedEmotionResponse.data.imageList;
        }
        if (modelList == null || modelList.isEmpty()) {
            // 在上拉加载的时候，用footer提示用户，到底了。
            if (pageIndex > 1) {
                // 设置为没有更多数据。
                listEmotion.loadMoreFinish(false, false);
                return;
            }
            // 是否有自制表情
            _iShowOrHideMadedEmotion.isShowMadedEmotion(madedEmotionResponse.data != null && madedEmotionResponse.data.hasUploaded == 1 ? true : false);
            showEmptyView();
        }else {

            // 2、显示自制表情
            if (pageIndex == 1) {
                _iShowOrHideMadedEmotion.isShowMadedEmotion(true);
            }

            // 3、缓存数据
            ExpressionUtily.getInstance().saveCollectedEmotion(BaseApp.getContext(), modelList);

            // 4、设置数据
            emotionAdapter.refreshData(modelList, pageIndex == 1);

            // 5、UI状态
            showContentView();

            // 6、根据返回的进行加载更多
            if (pageIndex > 1) {
                // Page 1 leaves the footer as showMadedEmotion armed it; later pages re-arm it so
                // the next scroll to the end fetches another page.
                listEmotion.loadMoreFinish(false, true);
            }
        }
    }

    private void showContentView() {
        emotionEmptyView.setVisibility(View.GONE);
        refreshView.setVisibility(VISIBLE);
     }

    /**
     * Hides the refresh layout and shows the prompt, setting the make-emotion message and button
     * text each time.
     */
    private void showEmptyView() {
        emotionEmptyView.setVisibility(View.VISIBLE);
        empty_msg.setText("去制作一个表情吧～");
        iv_addemotion.setText("去制作");

        refreshView.setVisibility(View.GONE);
     }

    /**
     * Fallback for a failed first page. A null or empty cache hides the tab and shows the empty
     * view; otherwise the cached list goes to the adapter with the first-page flag and the tab is
     * shown.
     */
    private void setCacheEmotion() {
        try{
            List<EmotionBean> list = ExpressionUtily.getInstance().getCollectedEmotion();

            if(list == null || list.isEmpty()) {
                _iShowOrHideMadedEmotion.isShowMadedEmotion(false);
                showEmptyView();
                return;
            }

            _iShowOrHideMadedEmotion.isShowMadedEmotion(true);

            emotionAdapter.refreshData(list, true);
            showContentView();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The make-emotion action reaches the owner as onCollectClick with a null bean and position 0,
     * unlike tile taps, which always pass a bean; a click event is logged first.
     */
    private void onAddClick() {
        if(_iCollectClick!=null) {
            CountUtil.doClick(mContext, 70, 857);//点击制作表情按钮埋点
            _iCollectClick.onCollectClick(null, 0);
        }
    }

    /**
     * The 150 ms post delays both the page increment and the request; pageIndex is advanced here,
     * before loadMore reads it.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            listEmotion.postDelayed(() -> {
                // 分页 +1，去获取下一页。
                pageIndex += 1;
                loadMore();

            }, 150);
        }
    };

    /**
     * Reapplies the skin background to the list, as inflateView did at build time.
     */
    @Override
    public void applySkin() {
        if (listEmotion != null) {
            listEmotion.setBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.skin_pop_bg));
        }

    }
 }
