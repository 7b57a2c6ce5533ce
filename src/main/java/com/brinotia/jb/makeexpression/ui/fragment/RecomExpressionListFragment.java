/*
 * Lists expression images found for a search keyword taken from the fragment arguments, in a
 * four-column grid that grows by ten items per page. Pull-to-refresh resets the page to 1 and
 * load-more advances it; both go through getData, whose success path runs featchData and then
 * bindData, and whose failure path shows a retry view. The page field is shared state: the request
 * reads it when its parameters are built, and featchData and bindData read it again to choose
 * between replacing and appending, so it must be set before getData is called.
 */
package com.brinotia.jb.makeexpression.ui.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennetec.modle.bean.EmotionBean;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.ExpressionImageAdapter;
import com.brinotia.jb.makeexpression.model.ExpressionMakeModelImpl;
import com.brinotia.jb.makeexpression.model.IExpressionMakeModel;
import com.brinotia.jb.makeexpression.model.response.GetExpressionResponse;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.presenter.ExpressionMakePresenterImpl;
import com.brinotia.jb.makeexpression.presenter.IExpressionMakePresenter;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseApp;
import common.support.base.BaseFragment;
import common.support.constant.ConstantValues;
import common.support.net.NetUtils;
import common.support.utils.DisplayUtil;
import common.support.utils.ResUtil;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;
import common.support.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class RecomExpressionListFragment extends BaseFragment {
    private QJPSwipeRefreshLayout collectRefreshView;
    private SwipeRecyclerView collectRecycleView;
    private ExpressionImageAdapter imageAdapter;
    private DefineLoadMoreView loadMoreView;
    LoadingView loadingView;
    IExpressionMakePresenter expressionMakePresenter;
    /**
     * One-based page number sent with each request; a value of 1 also means "replace the grid" in
     * bindData and "show the empty view" in featchData.
     */
    private int page = 1;
    /**
     * Items requested per page; a response shorter than this is taken as the last page.
     */
    private int pageSize = 10;
    IExpressionMakeModel expressionMakeModel;
    public String search_text;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expression_list;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, search_text stays null when the request parameters are built.
            search_text = bundle.getString(ConstantValues.KEY_STRING);
        }
        //请求故障界面
        loadingView = new LoadingView(getContext(), (ViewGroup) mRootView.findViewById(R.id.search_result_root));
        collectRecycleView = (SwipeRecyclerView) mRootView.findViewById(R.id.collectRecycleView);
        collectRefreshView = (QJPSwipeRefreshLayout) mRootView.findViewById(R.id.collectRefreshView);
        collectRefreshView.setOnRefreshListener(() -> onSwipeRefresh());
        collectRecycleView.setLoadMoreListener(() -> loadMore());
        loadMoreView = new DefineLoadMoreView(getContext());
        collectRecycleView.addFooterView(loadMoreView);
        collectRecycleView.setLoadMoreView(loadMoreView);
        // Starts with load-more open; the second argument tells the list that more data may
        // follow.
        collectRecycleView.loadMoreFinish(false, true);
        // The cast assumes the refresh layout sits inside a RelativeLayout in
        // fragment_expression_list; it gets a 10 dp left margin and a 15 dp right margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collectRefreshView.getLayoutParams();
        layoutParams.setMargins(DisplayUtil.dip2px(10), 0, DisplayUtil.dip2px(15), 0);
        collectRefreshView.setLayoutParams(layoutParams);
        expressionMakeModel = new ExpressionMakeModelImpl();
        expressionMakePresenter = new ExpressionMakePresenterImpl();
        getData();
        loadingView.displayLoadView();
    }

    /**
     * 下拉刷新
     */
    private void onSwipeRefresh() {
        try {
            page = 1;
            getData();
            // Closes load-more while the first page reloads; featchData reopens it only if a full
            // page comes back.
            collectRecycleView.loadMoreFinish(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上拉加载
     */
    private void loadMore() {
        // The page advances before the request, so the parameters and featchData both see the new
        // number.
        page++;
        getData();
    }

    public void getData() {
        // onParams runs when the request is built and reads the search_text, pageSize and page
        // fields at that moment.
        expressionMakeModel.searchIntervene(BaseApp.getContext(), new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("keyword", search_text);
                params.put("size", pageSize);
                params.put("page", page);
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                // The response is cast to GetExpressionResponse, and its list is passed on even
                // when it is null or empty, which featchData handles.
                List<EmotionBean> list = ((GetExpressionResponse) response).getData();
                featchData(list);
                collectRefreshView.setRefreshing(false);
            }

            @Override
            public void onFail(int code, String msg, Object response) {
                collectRefreshView.setRefreshing(false);
                // The server message becomes the text of the retry view.
                showErrorView(msg);
            }
        });
    }

    public void showNoData() {
        // Empty-result view with the hint string and two icons; its click opens the expression
        // maker.
        loadingView.displayNoDataView(ResUtil.getString(
                BaseApp.getContext(), R.string.expression_no_hint),
                R.mipmap.ic_app_tianjia, R.mipmap.search_kong, view ->
                        expressionMakePresenter.openExpressionMake(getContext())
        );
    }

    public void featchData(List<EmotionBean> list) {
        if (list != null && list.size() > 0) {
            bindData((ArrayList<EmotionBean>) list);
            loadingView.dismissLayoutView();
            //表情数据小于一页，不加载更多 FULL 结束（到底了）
            if (list.size() < pageSize) {
                collectRecycleView.loadMoreFinish(false, false);
            } else {
                collectRecycleView.loadMoreFinish(false, true);
            }
        } else {
            // An empty later page only ends load-more and keeps what is shown; an empty first page
            // puts up the no-data view.
            if (page == 1) {
                showNoData();
            }
            collectRecycleView.loadMoreFinish(false, false);
        }
    }


    public void bindData(ArrayList<EmotionBean> hotList) {
        // On page 1 an existing adapter is emptied first, so the append in the else branch below
        // lands on an empty list and acts as a replacement.
        if (page == 1) {
            if (imageAdapter != null) {
                imageAdapter.setData(new ArrayList<>());
            }
        }
        if (imageAdapter == null) {
            // The first non-empty batch creates the adapter and attaches it with a four-column
            // grid; later batches reuse it.
            imageAdapter = new ExpressionImageAdapter(getContext(), R.layout.item_expression_image);
            imageAdapter.setData(hotList);
            imageAdapter.setOnItemClickListener((view, position, data) -> {
                expressionMakePresenter.openExpressionBrowse(getContext(), (EmotionBean) data, -1);
            });
            collectRecycleView.setAdapter(imageAdapter);
            collectRecycleView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            imageAdapter.addDatas(hotList);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the shown items so the error view is not left over stale results. Retry starts
     * again from page 1.
     */
    public void showErrorView(String msg) {
        try {
            if (imageAdapter != null) {
                imageAdapter.setData(new ArrayList<EmotionBean>());
                imageAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.displayNoDataView(msg,
                R.mipmap.ic_retry_emotion, R.mipmap.ic_wuwangluo, view -> {
                    // Swaps the error view for the loading view, reloads, and reports the click
                    // through MonitorHelper with code 1212.
                    loadingView.dismissErrorView();
                    loadingView.displayLoadView();
                    page = 1;
                    getData();
                    MonitorHelper.clickUpload(null, 1212);
                });
    }

}
