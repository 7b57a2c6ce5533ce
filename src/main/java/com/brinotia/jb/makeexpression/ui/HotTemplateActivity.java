/*
 * Shows a four-column grid of hot templates fetched page by page, and lets the user open the
 * selected one in the expression maker. requestNetwork is the single entry point for loading:
 * onCreate, pull-to-refresh and the error screen's retry call it with reset, while the list's
 * load-more callback calls it without. A shared busy flag drops any call made while a request is
 * in flight, and pageIndex holds the next page to ask for. The response decides which of the
 * content, empty and error layouts is shown, and whether the confirm button appears.
 */
package com.brinotia.jb.makeexpression.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionResponse;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.HotTemplateAdapter;
import com.brinotia.jb.makeexpression.make.ExpressionMakeActivity;
import com.brinotia.jb.makeexpression.ui.widget.CustomToolBar;
import com.brinotia.jb.makeexpression.util.DensityUtil;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.ToastUtils;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotTemplateActivity extends AppCompatActivity {

    private SwipeRecyclerView recyclerView;
    private QJPSwipeRefreshLayout refreshView;
    private HotTemplateAdapter hotTemplateAdapter;
    private CustomToolBar toolbar;
    /**
     * Next page to request, counting from 1; set back to 1 on reset and advanced only after a page
     * that returned items.
     */
    private int pageIndex = 1;
    /**
     * Number of items asked for per page, sent as the size parameter.
     */
    private int size = 40;
    private View error;
    private View content;
    private View empty;
    private View confirm;
    /**
     * True while a request is outstanding; both callbacks clear it, so a second call made before
     * then is ignored.
     */
    private boolean requestNetwork;

    /**
     * Screen states that updateState maps onto the error, content, empty and confirm views.
     */
    public enum State{
        LOADING,SUCCESS,ERROR,EMPTY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_template);
        initView();
        requestNetwork(true);
        updateState(State.LOADING);
    }

    /**
     * One of content, error or empty stays visible per state. Confirm shows only on SUCCESS, so a
     * template can be used only after a first page has loaded. LOADING also starts the refresh
     * spinner.
     */
    private void updateState(State state) {
        switch (state){
            case LOADING:
                error.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                refreshView.setRefreshing(true);
                confirm.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                break;
            case SUCCESS:
                error.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                break;
            case ERROR:
                error.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                break;
            case EMPTY:
                error.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                confirm.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * If a request is already running, the whole call returns early, including the page reset, so
     * a refresh made during a load-more does not restart from page 1.
     */
    private void requestNetwork(boolean reset){
        if(requestNetwork){
            return;
        }
        requestNetwork = true;
        if(reset){
            pageIndex = 1;
        }
        CQRequestTool.getHotTemplateApp(this,EmotionResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                // pageIndex is read when the params are built, so the value sent is the current
                // one, for example 2 after the first page succeeded.
                httpParams.put("page",pageIndex);
                httpParams.put("size",size);
                return httpParams;
            }

            @Override
            public void onSuccess(Object o) {
                // The spinner is stopped on any success callback, before the body is checked.
                if(refreshView.isRefreshing()){
                    refreshView.setRefreshing(false);
                }
                if(o instanceof EmotionResponse){
                    EmotionResponse emotionResponse = (EmotionResponse) o;
                    List<EmotionBean> data = emotionResponse.getData();
                    if(data != null && data.size() > 0){
                        // Page 1 replaces the adapter's data and switches to SUCCESS; later pages
                        // are appended, as the second setData argument is false.
                        if(pageIndex == 1){
                            hotTemplateAdapter.setData(data,true);
                            StringBuffer sb = new StringBuffer();
                            for (EmotionBean emotionBean : data) {
                                sb.append(emotionBean.getImgId()).append(",");
                            }
                            Map<String,String> map = new HashMap<>();
                            map.put("content",sb.toString());
                            updateState(State.SUCCESS);
                        }else {
                            hotTemplateAdapter.setData(data,false);
                            StringBuffer sb = new StringBuffer();
                            for (EmotionBean emotionBean : data) {
                                sb.append(emotionBean.getImgId()).append(",");
                            }
                            Map<String,String> map = new HashMap<>();
                            map.put("content",sb.toString());
                        }
                        // Worked example: a first success with 40 items moves pageIndex from 1 to
                        // 2, so the next load-more asks for page 2.
                        pageIndex++;
                        // Tells the list that more pages may follow, which keeps load-more active.
                        recyclerView.loadMoreFinish(false,true);
                    }else {
                        // An empty first page shows the empty layout. An empty later page tells
                        // the list that no more pages follow and leaves pageIndex unchanged.
                        if(pageIndex == 1){
                            updateState(State.EMPTY);
                        }else {
                            recyclerView.loadMoreFinish(false,false);
                        }
                    }
                }
                requestNetwork = false;
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                // A failure on the first page replaces the grid with the error layout. On later
                // pages the grid stays, a toast is shown, and load-more is left open, so further
                // scrolling asks for the same page again.
                if(pageIndex == 1){
                    updateState(State.ERROR);
                }else {
                    ToastUtils.showSafeToast(HotTemplateActivity.this,"数据获取失败，请稍后重试");
                    recyclerView.loadMoreFinish(false,true);
                }
                requestNetwork = false;
            }
        });
    }


    /**
     * Called by the list when its footer is reached; it never resets, so loading continues from
     * pageIndex.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {

        @Override
        public void onLoadMore() {
            requestNetwork(false);
        }

    };

    /**
     * Opens the maker with the selected template's image URL, passing AlbumActivity's class name
     * as the source and the hot-template constant as fromInt; with nothing selected, only a toast
     * is shown.
     */
    private void jumpToMakeExpression(){
        EmotionBean emotionBean = hotTemplateAdapter.getSelectData();
        if(emotionBean != null){
            Intent intent = new Intent(getApplicationContext(), ExpressionMakeActivity.class);
            intent.putExtra("imageUrl", emotionBean.getUrl());
            intent.putExtra("from", AlbumActivity.class.getName());
            intent.putExtra("fromInt",ExpressionSelectBottomDialog.FROM_HOT_TEMPLATE);
            HotTemplateActivity.this.startActivity(intent);
            Map<String,String> map = new HashMap<>();
            map.put("content",emotionBean.getImgId());
        }else {
            ToastUtils.showSafeToast(HotTemplateActivity.this,"请选择一个热门模板");
        }
    }

    private void initView() {
        error = findViewById(R.id.layout_error);
        empty = findViewById(R.id.layout_empty);
        content = findViewById(R.id.content);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshView = findViewById(R.id.refreshView);
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestNetwork(true);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        hotTemplateAdapter = new HotTemplateAdapter();
        recyclerView.setAdapter(hotTemplateAdapter);
        // The same footer view is both added to the list and registered as its load-more view, so
        // it reflects the state set by loadMoreFinish.
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(this);
        recyclerView.setLoadMoreListener(mLoadMoreListener);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every cell gets the same 4dp inset, rounded to whole pixels, on all four sides,
                // so two neighbouring cells end up twice that distance apart.
                int divide = Math.round(DensityUtil.dip2px(4.0f));
                outRect.set(divide,divide,divide,divide);
            }
        });
        TextView btn_text = findViewById(R.id.btn_text);
        btn_text.setText("使用这张制作表情");
        confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToMakeExpression();
            }
        });
        TextView empty_loading = empty.findViewById(R.id.empty_msg);
        empty_loading.setText("暂无热门模板");
        empty.findViewById(R.id.iv_addemotion).setVisibility(View.GONE);
        // Retry restarts from page 1 and shows the loading state with its spinner at once.
        error.findViewById(R.id.iv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestNetwork(true);
                updateState(State.LOADING);
            }
        });
    }

}
