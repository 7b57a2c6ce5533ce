/*
 * Shows the user's collected emotions as a paged four-column grid, with pull-to-refresh, load-more
 * and an edit mode for deleting several items at once. initViews wires the views, adapter and
 * listeners, then fetches page 1 and registers for EventBus refresh events. getData replaces
 * emotionList and loadMore appends to it; both save the list through ExpressionUtily and share
 * pageIndex. The adapter's selection callbacks (IEmotionSelectAction) keep deleteCount and the
 * delete and select-all labels in step, and onDestroy unregisters from EventBus.
 */
package com.fennetec.ui.album;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennetec.R;
import com.fennetec.adapter.CollectEmotionSingleAdapter;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionResponse;
import com.fennetec.presenter.ExpressionPresenterImpl;
import com.fennetec.presenter.IExpressionPresenter;
import com.fennetec.utily.ExpressionUtily;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.base.dialog.IStandardDialogAction;
import common.support.base.dialog.StandardDialog;
import common.support.net.IGetResultListener;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.ToastUtils;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity driven by callbacks: data arrives through IGetResultListener, and the adapter reports
 * selection changes back through the interface methods at the bottom of the class.
 */
public class EmotionCollectDetailActivity extends BaseActivity implements IEmotionSelectAction {
    private IExpressionPresenter expressionPresenter;

    private IExpressionModle expressionModle;

    private CollectEmotionSingleAdapter collectionAdapter;

    private QJPSwipeRefreshLayout emotionRefresh;
    private SwipeRecyclerView emotionRecycleView;
    private LinearLayout emotionEditor;

    private RelativeLayout emotionLoading;
    private LinearLayout emotionErrorView;
    private LinearLayout emotionEmptyView;

    /**
     * Toggled by the title bar's right button; retStatus and showNoData force it back to false.
     */
    private boolean isEditorMode = false;


    private TextView tvSelectAll;
    private TextView tvDelete;

    //已选中待删除个数
    int deleteCount = 0;

    /**
     * Null until the first successful fetch. It is replaced on every page-1 fetch and grown by
     * loadMore, and selected() compares the selection count with its size.
     */
    private List<EmotionBean> emotionList;
    /**
     * Page numbers start at 1. loadMore increments before requesting and decrements when a request
     * fails, so if page 3 fails the index returns to 2 and the next scroll asks for page 3 again.
     */
    private int pageIndex = 1;
    private final int mPinnedTime = 1000;
    private DefineLoadMoreView loadMoreView;
    /**
     * Posting through the recycler view delays loadMore by 150 ms and runs it on the main thread.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener =
            new SwipeRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    emotionRecycleView.postDelayed(() -> loadMore(),
                            150L);
                }
            };


    @Override
    protected int getContentView() {
        return R.layout.activity_emotion_collect_detail;
    }


    @Override
    protected void titleBarLeftClick() {
        finish();
    }
    /**
     * Toggles edit mode and restarts the selection count. Entering slides the editor bar from
     * 150px down to its resting place; leaving slides it back down to 150px without changing its
     * visibility.
     */
    @Override
    protected void titleBarRightClick() {
        isEditorMode = !isEditorMode;
        setRightText(isEditorMode ? "完成" : "编辑");
        deleteCount = 0;
        tvDelete.setText("删除");
        if(isEditorMode) {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            objectAnimator = ObjectAnimator.ofFloat(emotionEditor, "translationY", 150f, 0f);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            emotionEditor.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.titleBar);
            // The 50dp bottom margin keeps the last grid row from sitting under the editor bar
            // while edit mode is on.
            layoutParams.setMargins(0,0,0, DisplayUtil.dip2px(50f));
            emotionRefresh.setLayoutParams(layoutParams);
        }
        else {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            objectAnimator = ObjectAnimator.ofFloat(emotionEditor, "translationY", 0f, 50f, 100f, 150f);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.titleBar);
            layoutParams.setMargins(0,0,0,0);
            emotionRefresh.setLayoutParams(layoutParams);
        }
        // The adapter is told about the mode change only when there is loaded data to redraw.
        if(collectionAdapter != null && emotionList!= null && emotionList.size()>0){
            collectionAdapter.editModeData(isEditorMode);
        }
        // Pull-to-refresh is disabled while editing, so a swipe cannot reload the list in the
        // middle of a selection.
        emotionRefresh.setEnabled(!isEditorMode);
        tvSelectAll.setText("全选");
    }

    @Override
    protected void initViews() {
        expressionModle = new ExpressionModleImpl(this);
        expressionPresenter = new ExpressionPresenterImpl(this, expressionModle);

        setTitleText("我的收藏");
        setRightText("编辑", getResources().getColor(R.color.emotion_collect_title_right), 16);
        emotionRefresh = findViewById(R.id.emotionRefresh);
        emotionRecycleView = findViewById(R.id.emotionRecycleView);
        emotionEditor = findViewById(R.id.emotionEditor);
        emotionLoading = findViewById(R.id.emotionLoading);

        emotionErrorView = findViewById(R.id.emotionErrorView);
        emotionEmptyView = findViewById(R.id.emotionEmptyView);

        tvSelectAll = (TextView)findViewById(R.id.tvSelectAll);
        tvDelete = (TextView) findViewById(R.id.tvDelete);

        // The list and the edit button stay hidden until initData finds a non-empty result.
        emotionRefresh.setVisibility(View.GONE);

        rightTv.setVisibility(View.GONE);

        collectionAdapter = new CollectEmotionSingleAdapter(this, true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        emotionRecycleView.setLayoutManager(gridLayoutManager);
        emotionRecycleView.setAdapter(collectionAdapter);


        loadMoreView = new DefineLoadMoreView(this);
        emotionRecycleView.addFooterView(loadMoreView);
        emotionRecycleView.setLoadMoreView(loadMoreView);
        emotionRecycleView.setLoadMoreListener(mLoadMoreListener);
        // Marks the list as not empty with more to come, so the footer asks for the next page when
        // it is scrolled into view.
        emotionRecycleView.loadMoreFinish(false, true);



        // In edit mode a tap toggles that item's selection. Otherwise only items whose isMoke flag
        // is set react, opening the recommend page and logging click event 616.
        collectionAdapter.setCollectItemClick((view, position, emotionBean) -> {
            if (isEditorMode) {
                collectionAdapter.updateEmotionSelectStatus(emotionBean, position, this);
            } else {
                //跳转到添加页面
                if(emotionBean.isMoke){
                    jumpToEmotionAlbum();
                    CountUtil.doClick(BaseApp.getContext(), 1, 616);

                }
            }
        });


        // The branch follows the adapter's isSelectAll flag, and the adapter reports back through
        // selectedAll or unSelectAll, which set deleteCount.
        tvSelectAll.setOnClickListener(v -> {
            if (!collectionAdapter.isSelectAll) {
                collectionAdapter.selectAll(EmotionCollectDetailActivity.this);
                tvSelectAll.setText("取消全选");
            } else {

                collectionAdapter.unSelectAll(EmotionCollectDetailActivity.this);
                tvSelectAll.setText("全选");
            }
        });

        tvDelete.setOnClickListener(v -> {
            // With nothing selected, the delete button does nothing.
            if (deleteCount == 0) {
                return;
            }

            StandardDialog standardDialog = new StandardDialog(EmotionCollectDetailActivity.this, "确认删除选中的内容?", new IStandardDialogAction() {
                @Override
                public void clickConfirm() {
                    List<Integer> ltDeleId = new ArrayList<>();

                    //全选－》批量删除
                    if (collectionAdapter.isSelectAll) {
                        // In this case the id list holds the single value 0 rather than every
                        // selected id.
                        ltDeleId.add(0);
                    } else {
                        ltDeleId.addAll(collectionAdapter.getSelectEmotions());
                    }


                    expressionModle.disLikeEmotionCollect(ltDeleId, new IGetResultListener() {
                        @Override
                        public void success(Object object) {
                            // On success the counters and labels are reset and page 1 is fetched
                            // again, which replaces the grid.
                            deleteCount = 0;
                            tvDelete.setText("删除");
                            tvSelectAll.setText("全选");
                            pageIndex=1;
                            getData();
                            HashMap<String,String> emotionIdMap = new HashMap<>();
                            // The adapter's current selection is sent, as a string, under the
                            // TpgId key with click event 640.
                            emotionIdMap.put("TpgId", String.valueOf(collectionAdapter.getSelectEmotions()));

                            CountUtil.doClick(BaseApp.getContext(), 1, 640, emotionIdMap);

                        }

                        @Override
                        public void fial(Object object) {
                            // On failure only a toast is shown, and the selection and its count
                            // stay as they were.
                            ToastUtils.showToast(EmotionCollectDetailActivity.this, "删除失败,请重新尝试");
                        }


                    });
                }

                @Override
                public void clickCancel() {

                }

                @Override
                public void clickClose() {

                }
            });

        });

        // The footer is added back because loadMore removes it once a page comes back empty.
        emotionRefresh.setOnRefreshListener(() -> {
            pageIndex = 1;
            emotionRecycleView.addFooterView(loadMoreView);
            emotionRecycleView.loadMoreFinish(false, true);
            getData();
        });
        getData();

        // The check stops a second registration if initViews runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    //加载更多
    private void loadMore() {
        // The page number is raised before the request. Every failure branch below undoes this,
        // except the one for an empty page.
        pageIndex++;
        expressionModle.getEmotionCollectList(new IGetResultListener() {
            @Override
            public void success(final Object data) {
                try {
                    EmotionResponse emotionResponse = (EmotionResponse) data;
                    if (emotionResponse.getData() != null) {
                        if (emotionResponse.getData().size() > 0) {
                            emotionList.addAll(emotionResponse.getData());
                            collectionAdapter.addDatas(emotionResponse.getData());
                            ExpressionUtily.getInstance().saveEmotionCashList(EmotionCollectDetailActivity.this, emotionList);
                            // The start of the inserted range is the new item count minus the page
                            // size. For example, 20 items plus a page of 20 gives 40 items, so 20
                            // rows are inserted starting at 20.
                            collectionAdapter.notifyItemRangeInserted(collectionAdapter.getItemCount() - emotionResponse.getData().size(), emotionResponse.getData().size());
                            emotionRecycleView.loadMoreFinish(false, true);
                        }
                        else {
                            // An empty page is treated as the end of the list: loading stops and
                            // the footer is removed, while pageIndex keeps the page that was
                            // requested.
                            emotionRecycleView.loadMoreFinish(false, false);
                            emotionRecycleView.removeFooterView(loadMoreView);

                        }
                    } else {
                        // A null data field is treated as the end of the list, and the page number
                        // is rolled back.
                        pageIndex--;
                        emotionRecycleView.loadMoreFinish(false, false);
                        emotionRecycleView.removeFooterView(loadMoreView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be read, such as a wrong type, only rolls the page
                    // back and leaves the footer in place.
                    pageIndex--;
                }
            }

            @Override
            public void fial(Object data) {
                String errorMsg = data == null ? "加载更多失败" : (String) data;
                // The footer shows error code -10000 with the server's message, or a default
                // message when none is given.
                emotionRecycleView.loadMoreError(-10000, errorMsg);
                pageIndex--;
            }
        }, pageIndex);
    }

    /**
     * Requests whatever pageIndex holds, so callers set it to 1 first. The result replaces
     * emotionList and routes the screen to the grid, the empty view or the error view.
     */
    public void getData() {
        expressionModle.getEmotionCollectList(new IGetResultListener() {
            @Override
            public void success(final Object data) {
                try {
                    EmotionResponse emotionResponse = (EmotionResponse) data;
                    emotionList = emotionResponse.getData();
                    ExpressionUtily.getInstance().saveEmotionCashList(EmotionCollectDetailActivity.this, emotionList);
                    // A null or empty result hides the grid and the edit controls and shows the
                    // empty view.
                    if (emotionList == null || emotionList.size() <= 0) {

                        retStatus();
                        showNoData();
                    } else {
                        initData();
                    }

                } catch (Exception e) {
                    // An unreadable response shows the error view with its default network
                    // message.
                    e.printStackTrace();
                    retStatus();
                    showErrorView("");
                }
            }

            @Override
            public void fial(Object data) {
                // Only this path stops the refresh spinner here; on success, initData stops it.
                emotionRefresh.setRefreshing(false);
                retStatus();
                showErrorView((String) data);
            }
        }, pageIndex);

    }

    /**
     * Delivered on the main thread, so the view updates that getData triggers are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectRefreshEvent(EmotionCollectRefreshEvent emotionRefreshEvent) {
        pageIndex = 1;
        getData();
    }

    private void jumpToEmotionAlbum() {
        Intent intent = new Intent(this, EmotionAlbumRecomdActivity.class);
        // Opens the recommend album page with FROM_KEY_K set to 2.
        intent.putExtra("FROM_KEY_K", 2);
        startActivity(intent);
    }


    /**
     * Switches to the error view. Retry shows the loading view and reloads page 1, and the click
     * listener is set again on every call.
     */
    public void showErrorView(String errorMsg) {
        emotionLoading.setVisibility(View.GONE);
        emotionEmptyView.setVisibility(View.GONE);
        emotionErrorView.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_retry).setOnClickListener((view) -> {
            emotionLoading.setVisibility(View.VISIBLE);
            emotionErrorView.setVisibility(View.GONE);
            pageIndex = 1;
            getData();
        });
        TextView tv_loading_error_msg = findViewById(R.id.loading_error_msg);
        // A null or empty message falls back to the default network-lost text.
        tv_loading_error_msg.setText(TextUtils.isEmpty(errorMsg) ? "您的网络不见了" : errorMsg);
    }

    /**
     * Switches to the empty view. Its add button opens the recommend page and logs event 616, like
     * tapping an isMoke item.
     */
    public void showNoData() {
        isEditorMode = false;
        emotionLoading.setVisibility(View.GONE);
        emotionErrorView.setVisibility(View.GONE);
        emotionEmptyView.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_addemotion).setOnClickListener(view -> {
            jumpToEmotionAlbum();
            CountUtil.doClick(BaseApp.getContext(), 1, 616);
        });
    }

    /**
     * Leaves edit mode: hides the grid, the edit button and the editor bar, and puts the right
     * text back to "编辑".
     */
    private void retStatus() {
        isEditorMode = false;
        emotionRefresh.setVisibility(View.GONE);
        setRightText("编辑", getResources().getColor(R.color.emotion_collect_title_right), 16);
        rightTv.setVisibility(View.GONE);
        emotionEditor.setVisibility(View.GONE);

    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return true;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return true;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    /**
     * Runs only for a non-empty list. It hands the list to the adapter with the current mode,
     * shows the grid and edit button, stops the spinner and enables refresh unless editing.
     */
    @Override
    protected void initData() {
        if (emotionList != null && emotionList.size() > 0) {
            collectionAdapter.setNewData(emotionList, isEditorMode);
            emotionLoading.setVisibility(View.GONE);
            emotionEmptyView.setVisibility(View.GONE);
            emotionErrorView.setVisibility(View.GONE);
            emotionRefresh.setVisibility(View.VISIBLE);
            emotionRefresh.setRefreshing(false);
            emotionRefresh.setEnabled(!isEditorMode);
            rightTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selected() {
        // deleteCount is incremented before formatting, so the first selection reads "删除(1)". Once
        // it equals the number of loaded items, the select-all label switches to cancel.
        tvDelete.setText(String.format("删除(%d)", ++deleteCount));
        if (deleteCount == emotionList.size()) {
            tvSelectAll.setText("取消全选");
        } else {
            tvSelectAll.setText("全选");
        }

    }

    @Override
    public void unSelected() {
        // deleteCount is decremented first; at zero or below the label drops its count.
        tvDelete.setText(--deleteCount <= 0 ? "删除" : String.format("删除(%d)", deleteCount));
        tvSelectAll.setText("全选");

    }

    @Override
    public void selectedAll(int selectSize) {

        // The count comes from the adapter, which replaces the count built up by single
        // selections.
        deleteCount = selectSize;
        tvDelete.setText(String.format("删除(%d)", selectSize));
    }

    @Override
    public void unSelectAll() {
        deleteCount = 0;
        tvDelete.setText("删除");
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before the base class tears down, so no refresh events reach
        // the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
