/*
 * Runs a paged expression search and shows results in a two-column staggered grid with
 * pull-to-refresh and load-more. Each request sends the query, page and page size. It adds the
 * image id when `userTag` is set, and the last location when hosted by `ExpressionSearchActivity`.
 * After any first-page answer, success or failure, a second request for up to 8 items fills a
 * header grid. Only then does `reviewData` choose between the error view, the no-data view and the
 * list. The entry points set `page`, `search_text`, `imageId` and `userTag` before `getData`,
 * whose `onParams` reads them. A first page with more than 9 results also pulls channel-1 hot
 * words into the list at position 4.
 */
package com.brinotia.jb.makeexpression.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fennetec.modle.bean.EmotionBean;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.ExpressionImageAdapter;
import com.brinotia.jb.makeexpression.adapter.ExpressionSearchAdapter;
import com.brinotia.jb.makeexpression.model.ExpressionMakeModelImpl;
import com.brinotia.jb.makeexpression.model.IExpressionMakeModel;
import com.brinotia.jb.makeexpression.model.response.GetExpressionResponse;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.presenter.ExpressionMakePresenterImpl;
import com.brinotia.jb.makeexpression.presenter.IExpressionMakePresenter;
import com.brinotia.jb.makeexpression.ui.ExpressionBrowseActivity;
import com.brinotia.jb.makeexpression.ui.ExpressionSearchActivity;
import com.brinotia.jb.makeexpression.util.DensityUtil;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseApp;
import common.support.base.BaseFragment;
import common.support.base.adapter.BaseRecyclerAdapter;
import common.support.constant.ConstantValues;
import common.support.location.bean.Location;
import common.support.model.SearchModel;
import common.support.net.NetUtils;
import common.support.utils.DisplayUtil;
import common.support.utils.ResUtil;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;
import common.support.widget.loading.LoadingView;
import common.support.widget.search.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果
 */
public class ExpressionSearchResultFragment extends BaseFragment implements ExpressionSearchAdapter.TagSearchlistener {
    public ExpressionSearchAdapter adapter;
    private ExpressionImageAdapter imageAdapter;
    LoadingView loadingView;
    private View layout_search_header;
    TextView text_search;
    TextView text_search_hint;
    /**
     * Current query; sent as "tag" in searches and "keyword" in the header request, and shown in
     * the header titles.
     */
    public String search_text;
    /**
     * 1-based page; `loadMore` raises it before the request and `onFail` lowers it again if that
     * later page fails.
     */
    private int page = 1;
    /**
     * A returned page shorter than this tells `featchData` that no more pages follow.
     */
    private int pageSize = 10;
    IExpressionMakeModel expressionMakeModel;
    IExpressionMakePresenter expressionMakePresenter;
    private String imageId;
    /**
     * Set true by `searchWithTag`, or by `search(text, id)` with a non-empty id; only
     * `search(text)` clears it.
     */
    private boolean userTag = false;
    /**
     * Read from the arguments under `FROM` (default 0) and passed to the result and no-result
     * reports.
     */
    private int from = 0;
    public static final String FROM = "from";
    private SwipeRecyclerView collectRecycleView;
    private QJPSwipeRefreshLayout collectRefreshView;
    private DefineLoadMoreView loadMoreView;
    private SearchView searchView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expression_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadingView = new LoadingView(getContext(), (ViewGroup) mRootView.findViewById(R.id.search_result_root));

        collectRecycleView = mRootView.findViewById(R.id.collectRecycleView);
        collectRefreshView = mRootView.findViewById(R.id.collectRefreshView);
        collectRefreshView.setOnRefreshListener(() -> {
            onSwipeRefresh();
        });
        collectRecycleView.setLoadMoreListener(() -> {
            loadMore();
        });
        loadMoreView = new DefineLoadMoreView(getContext());
        collectRecycleView.addFooterView(loadMoreView);
        collectRecycleView.setLoadMoreView(loadMoreView);
        collectRecycleView.loadMoreFinish(false, true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            search_text = bundle.getString(ConstantValues.KEY_STRING);
            imageId = bundle.getString(ConstantValues.OPTION_ID);
            from = bundle.getInt(FROM,0);
        }

        // Casting requires the refresh view's parent to be a `RelativeLayout`; the bottom margin
        // is 75dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collectRefreshView.getLayoutParams();
        layoutParams.setMargins(DisplayUtil.dip2px(10), 0, DisplayUtil.dip2px(15), DisplayUtil.dip2px(75));
        collectRefreshView.setLayoutParams(layoutParams);

        expressionMakeModel = new ExpressionMakeModelImpl();
        expressionMakePresenter = new ExpressionMakePresenterImpl();
        // The first request starts at once; the loading view stays until non-empty results or
        // header items dismiss it.
        getData();
        loadingView.displayLoadView();

    }
    public void setSearchView(SearchView searchView){
        this.searchView = searchView;
    }
    private void onSwipeRefresh() {
        try {
            // Resetting to page 1 makes `bindData` clear the old items when the answer arrives.
            page = 1;
            getData();
            collectRecycleView.loadMoreFinish(false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMore() {
        page++;
        getData();
    }

    public void search(String text) {

        page = 1;
        search_text = text;
        userTag = false;
        getData();
    }

    public void search(String text, String id) {

        page = 1;
        search_text = text;
        imageId = id;
        // An empty id leaves `userTag` at its previous value, so an earlier tag search can still
        // send its old `imageId`.
        if (!TextUtils.isEmpty(id)) {
            userTag = true;
        }
        getData();
    }

    public void getHotSerachData() {
        expressionMakeModel.getExpressionHotWord(BaseApp.getContext(), new NetUtils.OnGetNetDataListener<SearchModel>() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("channel", 1);
                return httpParams;
            }

            @Override
            public void onSuccess(SearchModel searchModel) {
                // Only a non-empty hot-word list is passed on.
                if (searchModel != null && null != searchModel.data && searchModel.data.size() > 0) {
                    addSerchData(searchModel);
                }
            }

            @Override
            public void onFail(int code, String errorMsg, SearchModel response) {

            }
        });
    }

    public void addSerchData(SearchModel searchModel) {
        // Hot words are inserted at position 4 only when the list already has items.
        if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() > 0) {
            adapter.addData(searchModel, 4);
        }
    }


    public void getData() {

        expressionMakeModel.searchExpression(BaseApp.getContext(), userTag, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                params.put("tag", search_text);
                params.put("pageSize", pageSize);
                params.put("page", page);
                if (userTag) {
                    params.put("imgId", imageId);
                }
                // Location is added only when the host activity is `ExpressionSearchActivity` and
                // it has a last location; the distance is fixed at 1.
                if (getActivity() instanceof ExpressionSearchActivity) {
                    Location location = ((ExpressionSearchActivity) getActivity()).getLastLocation();
                    if (location != null) {
                        params.put("lat", location.latitude);
                        params.put("lon", location.longitude);
                        params.put("distance", 1);
                    }
                }
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                GetExpressionResponse expressionResponse = (GetExpressionResponse) response;
                List<EmotionBean> emotionBeans = expressionResponse.getData();
                featchData(emotionBeans);
                // Only page 1 stops the refresh spinner, loads the header and, with more than 9
                // items (a full page of 10), asks for hot words.
                if (page == 1) {
                    collectRefreshView.setRefreshing(false);
                    getInterveneData();
                    if (emotionBeans != null && emotionBeans.size() > 9) {
                        getHotSerachData();
                    }
                }
            }

            @Override
            public void onFail(int code, String errorMsg, Object response) {
                if (page == 1) {
                    collectRefreshView.setRefreshing(false);
                    getInterveneData();
                } else {
                    // Undoes the increment from `loadMore`, so the next load-more asks for the
                    // same page again.
                    page--;
                    collectRecycleView.loadMoreFinish(false, true);
                }
            }
        });
    }

    public void getInterveneData() {
        expressionMakeModel.searchIntervene(BaseApp.getContext(), new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {

                httpParams.put("keyword", search_text);
                // The header always asks for the first page of 8 items.
                httpParams.put("size", 8);
                httpParams.put("page", 1);
                return httpParams;
            }

            @Override
            public void onSuccess(Object response) {
                GetExpressionResponse expressionResponse = (GetExpressionResponse) response;
                ArrayList<EmotionBean> emotionBeans = (ArrayList<EmotionBean>) expressionResponse.getData();
                if (emotionBeans != null && emotionBeans.size() > 0) {
                    MonitorHelper.showSearchWithResult(from);
                    initInterveneData(emotionBeans);
                } else {
                    initInterveneData(emotionBeans);
                    // Empty header data: `reviewData` shows the no-data view only if the main list
                    // is also empty and this is page 1.
                    reviewData(false, null);
                }
            }

            @Override
            public void onFail(int code, String errorMsg, Object response) {
                // Failure clears the header, and `reviewData` shows the error view only if the
                // main list is empty.
                initInterveneData(null);
                reviewData(true, errorMsg);
            }
        });
    }


    /**
     * Inflates the header once, on the first non-empty result, and reuses it afterwards. If no
     * adapter exists yet, it creates one with an empty list so the header can be attached. Titles
     * are refreshed on every call. The 4-column image grid is built once, and later calls swap its
     * data. An empty or null result removes the header from the adapter. Exceptions are printed,
     * and the list always scrolls back to the top.
     */
    public void initInterveneData(ArrayList<EmotionBean> emotionBeans) {
        try {

            if (layout_search_header == null && emotionBeans != null && emotionBeans.size() > 0) {

                layout_search_header = LayoutInflater.from(getContext()).inflate(R.layout.layout_search_header, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout_search_header.setLayoutParams(params);
            }
            if (layout_search_header != null && adapter == null) {
                bindData(new ArrayList<EmotionBean>());
            }
            if (layout_search_header != null && !adapter.hasHeader()) {
                adapter.setHeaderView(layout_search_header);
            }
            if (layout_search_header != null) {

                text_search = layout_search_header.findViewById(R.id.text_search);
                text_search_hint = layout_search_header.findViewById(R.id.text_search_hint);
                text_search_hint.setText("搜索到\"" + search_text + "\"的表情");
                // The second title appears only when the main search list has items.
                if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() > 0) {
                    text_search.setText("大家制作的\"" + search_text + "\"表情");
                    text_search.setVisibility(View.VISIBLE);
                } else {
                    text_search.setVisibility(View.GONE);
                }

                TextView btn_more = layout_search_header.findViewById(R.id.btn_more);
                btn_more.setText("更多");
                btn_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expressionMakePresenter.jumpToRecommonExpression(BaseApp.getContext(), search_text);
                        MonitorHelper.clickUpload(null,1256);
                    }
                });
            }

            // The first non-empty result builds the grid; the `else if` branch reuses the same
            // adapter for later results.
            if (imageAdapter == null && emotionBeans != null && emotionBeans.size() > 0) {

                RecyclerView listInterveneExpression = layout_search_header.findViewById(R.id.list_expression);
                imageAdapter = new ExpressionImageAdapter(getContext(), R.layout.item_expression_image);
                imageAdapter.setData(emotionBeans);
                imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object data) {
                        expressionMakePresenter.openExpressionBrowse(BaseApp.getContext(), (EmotionBean) data, ExpressionBrowseActivity.FROM_SEARCH);
                        try {
                            MonitorHelper.clickUpload(((EmotionBean) data).getImgId(), 1255);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                listInterveneExpression.setAdapter(imageAdapter);
                listInterveneExpression.setLayoutManager(new GridLayoutManager(getContext(), 4));
                layout_search_header.setVisibility(View.VISIBLE);
                showDataUpload(emotionBeans);
                loadingView.dismissLayoutView();
            } else if (emotionBeans != null && emotionBeans.size() > 0) {
                imageAdapter.setData(new ArrayList<EmotionBean>());
                imageAdapter.setData(emotionBeans);
                showDataUpload(emotionBeans);

                imageAdapter.notifyDataSetChanged();
                loadingView.dismissLayoutView();
            } else {
                // An empty or null result detaches the header, but the inflated view is kept for
                // reuse.
                if (layout_search_header != null) {
                    adapter.removeHeaderView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        collectRecycleView.smoothScrollToPosition(0);

    }

    /**
     * Joins image ids with a trailing comma: ids "a" and "b" give "a,b,".
     */
    public void showDataUpload(ArrayList<EmotionBean> emotionBeans) {
        try {
            int total = emotionBeans.size();
            String imgId = "";
            for (int position = 0; position < total; position++) {
                imgId += emotionBeans.get(position).getImgId() + ",";
            }
            MonitorHelper.showUpload(imgId, 1254);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty page is bound, replacing the list on page 1 or appending otherwise. Load-more
     * stays open only for a full page: 7 items against a size of 10 ends it. An empty page 1
     * clears the list.
     */
    public void featchData(List<EmotionBean> emotionBeans) {
        if (emotionBeans != null && emotionBeans.size() > 0) {
            bindData((ArrayList<EmotionBean>) emotionBeans);
            loadingView.dismissLayoutView();
            if (emotionBeans.size() < pageSize) {
                collectRecycleView.loadMoreFinish(false, false);
            } else {
                collectRecycleView.loadMoreFinish(false, true);
            }

        } else {
            if (page == 1) {
                bindData(new ArrayList<EmotionBean>());
            }
            collectRecycleView.loadMoreFinish(false, false);
        }
    }

    /**
     * Does nothing while the main list has items. Otherwise an error shows the error view, and a
     * plain empty answer on page 1 shows the no-data view and reports the empty search.
     */
    public void reviewData(boolean error, String message) {
        boolean hasData = false;
        if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() > 0) {
            hasData = true;
        }
        if (!hasData) {
            if (error) {
                showErrorView(message);
                collectRefreshView.setRefreshing(false);
            } else {
                if (page == 1) {
                    showNoData();
                    MonitorHelper.showSearchNonResult(from);
                }
            }
        }

    }

    public void showNoData() {
        loadingView.displayNoDataView(Color.parseColor("#F4F4F4"),
                DensityUtil.dip2px(getContext(), 100),
                ResUtil.getString(BaseApp.getContext(), R.string.expression_no_hint),
                R.mipmap.ic_app_tianjia,
                R.mipmap.search_kong,
                view -> {
                    expressionMakePresenter.openExpressionMake(getContext());
                });
    }

    /**
     * Clears the list before showing the error view; retry reruns `getData` with the current
     * `page` and query.
     */
    public void showErrorView(String message) {
        try {

            if (adapter != null) {
                adapter.setData(new ArrayList<EmotionBean>());
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.displayNoDataView(message, R.mipmap.ic_retry_emotion, R.mipmap.ic_wuwangluo, view -> {
            loadingView.dismissErrorView();
            loadingView.displayLoadView();
            getData();
            MonitorHelper.clickUpload(null,1212);
        });
    }

    /**
     * On page 1 the existing items are cleared first, so a refresh or new search replaces the list
     * instead of appending. The first call creates the adapter and a 2-column vertical staggered
     * grid with gap handling off. Later calls append items and update the adapter's tag to the
     * current query.
     */
    public void bindData(ArrayList<EmotionBean> emotionBeans) {

        if (page == 1 && adapter != null) {
            adapter.setData(new ArrayList<EmotionBean>());
        }
        if (adapter == null) {
            adapter = new ExpressionSearchAdapter(getContext(), R.layout.item_expression_search, expressionMakePresenter, search_text);
            adapter.setListener(this);
            adapter.setData(emotionBeans);
            collectRecycleView.setAdapter(adapter);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            collectRecycleView.setLayoutManager(layoutManager);
        } else {
            adapter.addDatas(emotionBeans);
            adapter.setTag(search_text);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void searchWithTag(String tag, String id) {
        page = 1;
        imageId = id;
        search_text = tag;
        userTag = true;
        getData();
        if(searchView != null && !TextUtils.isEmpty(tag)){
            searchView.setText(tag);
        }

    }


}
