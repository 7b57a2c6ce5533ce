/*
 * Shows the user's watermarks in a two-column grid that pages in more items on scroll, can be
 * pulled to refresh, and lets the user pick the current watermark or multi-select watermarks to
 * delete. initViews binds the views and listeners, and initData creates the model and asks for
 * page 1. Every load goes through requestWatermarkList, which is driven by the shared pageIndex:
 * refresh, retry and a successful make-screen result reset it to 1, and load-more raises it. The
 * inEditMode flag is flipped by the manage button and by back, and updateMode then brings the
 * button texts, the adapter's mode and the delete button's visibility into line.
 * requestWatermarkList touches views bound in initViews, so those views must exist before it runs.
 */
package com.brinotia.jb.makeexpression.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.response.WatermarkData;
import com.fennetec.modle.response.WatermarkListResponse;
import com.fennetec.utily.WatermarkManager;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.WaterMarkManageAdapter;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.ui.dialog.ExpressionDialog;
import com.brinotia.jb.makeexpression.util.DensityUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseActivity;
import common.support.net.IGetResultListener;
import common.support.utils.SPUtils;
import common.support.utils.ToastUtils;
import common.support.widget.DefineLoadMoreView;

import java.util.List;
import java.util.logging.Logger;

/**
 * @description 水印管理页面
 */
public class WaterMarkManageActivity extends BaseActivity {

    /**
     * Request code used by both launches of the make screen, and onActivityResult matches on it to
     * reload the list.
     */
    private final int WATER_MARK_MAKE = 100;

    private Logger logger = Logger.getLogger("WaterMarkManage");

    private View backButton;
    private TextView manageButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRecyclerView recyclerView;
    private WaterMarkManageAdapter adapter;
    private View error;

    /**
     * One-based page number sent with each list request. It goes back to 1 on refresh, retry or a
     * new watermark, rises with load-more, and is lowered again when an appended page fails.
     */
    private int pageIndex = 1;
    private int perPageSize = 10;

    private Button deleteButton;

    private boolean inEditMode = false;
    /**
     * Set only around the toggle in the manage button's handler, and a click that finds it true is
     * ignored.
     */
    private boolean changing = false;

    /**
     * Assigned in initData, and every network call in this screen goes through it.
     */
    private IExpressionModle expressionModle;

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_water_mark;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {

    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected void initViews() {

        // When the "firstWatermark" flag reads false, this opens the make screen with showGuide
        // set and then stores true, so later visits skip the guide.
        boolean alreadyFirst = SPUtils.getBoolean(this, "firstWatermark");
        if (!alreadyFirst) {
            Intent intent = new Intent("com.brinotia.jb.makeexpression.watermark.WaterMarkMakeActivity");
            intent.putExtra("showGuide", true);
            startActivityForResult(intent, WATER_MARK_MAKE);
            SPUtils.putBoolean(this, "firstWatermark", true);
        }

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        deleteButton = (Button) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        manageButton = (TextView) findViewById(R.id.manage_button);
        manageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (changing) {
                    return;
                }
                if (!inEditMode) {
                    MonitorHelper.clickMyWatermarkEdit();
                } else {
                    MonitorHelper.clickMyWatermarkComplete();
                }
                // Flips the mode first and then calls updateMode, so the button text and the
                // adapter follow the new value.
                changing = true;
                inEditMode = !inEditMode;
                updateMode();
                changing = false;
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and replaces the data. loadMoreFinish(false, true)
                // re-enables load-more in case an earlier empty page had turned it off.
                pageIndex = 1;
                requestWatermarkList(true);
                recyclerView.loadMoreFinish(false, true);
            }

        });

        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_view);

        error = findViewById(R.id.layout_error);
        error.findViewById(R.id.iv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error layout does the same reset as pull-to-refresh.
                pageIndex = 1;
                requestWatermarkList(true);
                recyclerView.loadMoreFinish(false, true);
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets a 25dp top gap, and the column is chosen by position parity. At a
                // density where 25dp is 75px, an even position (left column) gets left 75 and
                // right 38 (round of 37.5), and an odd position gets the mirror of that.
                float gap = DensityUtil.dip2px(25);
                outRect.set(0, Math.round(DensityUtil.dip2px(25)), 0, 0);
                int pos = parent.getChildAdapterPosition(view);
                if (pos % 2 == 0) {
                    outRect.left = Math.round(gap);
                    outRect.right = Math.round(0.5f * gap);
                } else {
                    outRect.right = Math.round(gap);
                    outRect.left = Math.round(0.5f * gap);
                }
            }
        });
        // The footer doubles as the load-more indicator. mLoadMoreListener is a field initialised
        // at declaration, so it is already set when this runs.
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(this);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setLoadMoreListener(mLoadMoreListener);

        adapter = new WaterMarkManageAdapter();
        adapter.setOnItemClickListener(new WaterMarkManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int viewType, final WatermarkData data) {

                logger.info(String.format("viewType = %s, data = %s", viewType, data));
                // 新增水印
                if (viewType == WaterMarkManageAdapter.TYPE_ADD) {
                    Intent intent = new Intent("com.brinotia.jb.makeexpression.watermark.WaterMarkMakeActivity");
                    startActivityForResult(intent, WATER_MARK_MAKE);
                    MonitorHelper.clickMyWatermarkAdd();
                } else {// 水印
                    if (data != null) {
                        // In edit mode the tap only refreshes the delete label from the adapter's
                        // current selection, so three selected ids show "删除(3)". Outside edit mode
                        // the tapped watermark becomes the current one.
                        if (adapter.isInEditMode()) {
                            int size = adapter.getSelectedSetIds().size();
                            if (size == 0) {
                                deleteButton.setText("删除");
                            } else {
                                deleteButton.setText(String.format("删除(%s)", size));
                            }
                        } else {
                            selectWatermark(data.getId());
                        }
                    }
                }

            }
        });

        recyclerView.setAdapter(adapter);

        // Applies the starting mode (not editing), which hides the delete button, and arms
        // load-more before any data arrives.
        updateMode();
        recyclerView.loadMoreFinish(false, true);
    }

    private void showDeleteDialog() {
        List<Long> list = adapter.getSelectedSetIds();
        // With nothing selected, a toast is shown and no dialog opens.
        if (list.size() == 0) {
            ToastUtils.showSafeToast(this, "请选择删除水印");
            return;
        }

        // Confirm hands this dialog to deleteWaterMark so the dialog can be dismissed only after
        // the server succeeds, while cancel dismisses it directly.
        final Dialog dialog = new ExpressionDialog(this);
        ((ExpressionDialog) dialog).setType(ExpressionDialog.TYPE_MESSAGE);
        ((ExpressionDialog) dialog).setTitle(getResources().getString(R.string.delete_watermark_title));
        ((ExpressionDialog) dialog).setMessage(getResources().getString(R.string.delete_watermark_message));
        ((ExpressionDialog) dialog).setDismissOnCancelClick();
        ((ExpressionDialog) dialog).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWaterMark(dialog);
            }
        });
        dialog.show();
    }

    private void deleteWaterMark(final Dialog dialog) {
        // The selected ids are read at confirm time, and the same list is reported to monitoring
        // on success before the selection is cleared. On failure it is only logged and the dialog
        // stays open.
        final List<Long> list = adapter.getSelectedSetIds();
        expressionModle.deleteWatermark(new IGetResultListener() {
            @Override
            public void success(Object object) {
                logger.info("deleteWatermark success");
                MonitorHelper.clickMyWatermarkDelete(list);
                adapter.clearSelectItem();
                dialog.dismiss();
            }

            @Override
            public void fial(Object object) {
                logger.info("deleteWatermark failure");
            }
        }, list);
    }

    private void selectWatermark(final long id) {

        // The adapter's chosen watermark and WatermarkManager are updated only after the server
        // accepts the choice, and a failure leaves both unchanged.
        expressionModle.selectWatermark(new IGetResultListener() {
            @Override
            public void success(Object object) {
                logger.info("selectWatermark success");
                adapter.setSelectWatermark(id);
                MonitorHelper.clickMyWatermarkSelect(id);
                WatermarkManager.getInstance().updateCurrentWatermark(WaterMarkManageActivity.this);
            }

            @Override
            public void fial(Object object) {
                logger.info("selectWatermark failure");
            }
        }, id);
    }

    /**
     * Entering edit mode resets the delete label to plain "删除", dropping any earlier count.
     * Leaving edit mode hides the button.
     */
    private void updateMode() {
        if (inEditMode) {
            manageButton.setText("完成");
            adapter.setInEditMode(true);
            deleteButton.setText("删除");
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            manageButton.setText("管理");
            adapter.setInEditMode(false);
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back while editing only leaves edit mode, and a second back closes the screen.
        if (inEditMode) {
            MonitorHelper.clickMyWatermarkManagerReturn();
            inEditMode = false;
            updateMode();
        } else {
            MonitorHelper.clickMyWatermarkReturn();
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
        // The model must exist before the first request, which is why it is created here ahead of
        // requestWatermarkList.
        expressionModle = new ExpressionModleImpl(this);
        requestWatermarkList(true);
    }

    /**
     * needClearData goes straight to adapter.refreshData. It is true for first load, refresh,
     * retry and after a make result, and false only for load-more. The error layout is hidden up
     * front and shown again if the request fails.
     */
    public void requestWatermarkList(final boolean needClearData) {
        logger.info(String.format("pageIndex = %s", pageIndex));
        error.setVisibility(View.GONE);
        expressionModle.getWatermarkList(new IGetResultListener() {
            @Override
            public void success(Object object) {
                error.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                recyclerView.setVisibility(View.VISIBLE);
                if (object instanceof WatermarkListResponse) {
                    List<WatermarkData> list = ((WatermarkListResponse) object).getData();
                    adapter.refreshData(list, needClearData);
                    // loadMoreFinish is called only for pages after the first. An empty page
                    // passes hasMore false, which stops further paging, and a non-empty page keeps
                    // paging on. For page 1, the callers have already called loadMoreFinish(false,
                    // true).
                    if (null == list || list.isEmpty()) {
                        if (pageIndex > 1)
                            recyclerView.loadMoreFinish(false, false);
                    } else {
                        if (pageIndex > 1)
                            recyclerView.loadMoreFinish(false, true);
                    }
                } else {
                    // A success whose object is not a WatermarkListResponse shows the error layout
                    // and stops load-more, but leaves the list visible.
                    error.setVisibility(View.VISIBLE);
                    recyclerView.loadMoreFinish(false, false);
                }
            }

            @Override
            public void fial(Object object) {
                // A failed appended page undoes its increment, so the next scroll asks for the
                // same page again. For example, a failure on page 3 sets pageIndex back to 2, and
                // the next load-more asks for 3 again.
                if (!needClearData) {
                    pageIndex--;
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Any failure hides the list behind the error layout, whose retry reloads from
                // page 1.
                recyclerView.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
        }, pageIndex, perPageSize);

    }

    /**
     * Advances the page before requesting and appends the results, and a failure takes the
     * increment back.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageIndex += 1;
            requestWatermarkList(false);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the make screen reloads, and that includes the first-visit guide
        // launch. The adapter is cleared at once and then refilled from page 1.
        if (requestCode == WATER_MARK_MAKE && resultCode == RESULT_OK) {
            pageIndex = 1;
            adapter.clearData();
            recyclerView.loadMoreFinish(false, true);
            requestWatermarkList(true);
        }
    }

}
