/*
 * Shows the user's uploaded expression templates in a four-column paged grid and lets them open,
 * reorder and delete them. onCreate builds the views, shows the loading layout and requests page
 * 1. requestExpressionMake serves the first load, pull-to-refresh, retry and load-more; the
 * requestNetwork flag keeps only one request in flight, and pageIndex moves forward after each
 * non-empty page. The state field drives updateState, which sets the toolbar button, list, manage
 * panel, loading and empty views. The toolbar's right button switches between NORMAL and EDTABLE,
 * and leaving edit mode sends the adapter's id order to the model, while deletion runs through a
 * confirm dialog, the model, then the adapter.
 */
package com.brinotia.jb.makeexpression.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionResponse;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.ExpressionMangeAdapter;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.presenter.ExpressionMakePresenterImpl;
import com.brinotia.jb.makeexpression.ui.dialog.ExpressionDialog;
import com.brinotia.jb.makeexpression.ui.widget.CustomToolBar;
import com.brinotia.jb.makeexpression.util.DensityUtil;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import common.support.constant.ConstantValues;
import common.support.net.CQRequestTool;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;
import common.support.utils.ToastUtils;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

public class ExpressionMakeManageActivity extends AppCompatActivity {

    private Logger logger = Logger.getLogger("MakeManager");

    /**
     * updateState gives NORMAL, EDTABLE, LOADING and EMPTY their own view layouts, and item taps
     * act only in NORMAL and EDTABLE.
     */
    private static enum State {
        NORMAL, // 正常状态
        EDTABLE,    // 可编辑状态，可管理，重新排序，删除
        EMPTY,    // 空页面
        LOADING,  // 正在加载
        ERROR     // 错误

    }

    private View empty;
    private View loading;
    private CustomToolBar toolbar;
    private QJPSwipeRefreshLayout content;
    private SwipeRecyclerView recyclerView;
    private ExpressionMangeAdapter adapter;
    private TextView delete;
    private View confirm;
    private View managePanel;

    private ExpressionMakePresenterImpl expressionMakePresenter;
    private IExpressionModle expressionModle;

    /**
     * Starts as LOADING so the first updateState in onCreate hides the list and shows the loading
     * view before any data arrives.
     */
    private State state = State.LOADING;
    /**
     * Holds the two toolbar labels: index 0 enters manage mode and index 1 finishes it. Both are
     * built once in the instance initializer below.
     */
    private CharSequence[] title = new SpannableString[2];
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener;
    /**
     * True while a template request is in flight. It is set before the call and cleared at the end
     * of both callbacks, so load-more, refresh or retry calls made meanwhile are dropped.
     */
    private boolean requestNetwork = false;
    /**
     * True only while the navigation button's own call to onBackPressed runs, so the analytics
     * calls can tell the toolbar arrow from the system back key.
     */
    private boolean isLeftTopBack = false;

    /**
     * Next 1-based page to fetch. Refresh and retry reset it to 1, and it grows only after a page
     * returns items: page 1 with 12 items moves it to 2, then an empty page 2 leaves it at 2.
     */
    private int pageIndex = 1;
    /**
     * While true, updateState toggles the confirm view. It is cleared when the first page returns
     * data, after which updateState leaves confirm's visibility as it is.
     */
    private boolean showMake = true;

    {
        // Instance initializer runs before onCreate, so the labels and the load-more listener
        // exist when initToolbar and initContent use them. Both labels get the same orange colour
        // and a 16dp size, because the second AbsoluteSizeSpan argument marks the size as dip.
        int color = Color.parseColor("#FE8D00");
        SpannableString spannableString = new SpannableString("管理");
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title[0] = spannableString;

        spannableString = new SpannableString("完成");
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title[1] = spannableString;

        // Load-more reuses the same request method, and pageIndex decides which page it fetches.
        mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestExpressionMake();
            }
        };
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before updateState, because updateState dereferences the views and
        // adapter that initView creates.
        setContentView(R.layout.activity_expression_make_manage);
        expressionMakePresenter = new ExpressionMakePresenterImpl();
        expressionModle = new ExpressionModleImpl(this);
        initView();
        updateState();
        requestExpressionMake();
    }


    /**
     * Fetches page pageIndex of the user's templates. The result is handled by whether this is
     * page 1 (first load, refresh or retry) or a later page.
     */
    public void requestExpressionMake() {

        if (requestNetwork) {
            return;
        }

        requestNetwork = true;

        CQRequestTool.getAppUserExpressionTemplates(ExpressionMakeManageActivity.this,
                EmotionResponse.class, new NetUtils.OnGetNetDataListener() {
                    @Override
                    public void onSuccess(Object response) {
                        logger.info("success");
                        // Stops the pull-to-refresh spinner whether or not the page has data.
                        if (content.isRefreshing()) {
                            content.setRefreshing(false);
                        }

                        // A response of any other type only clears requestNetwork below, and views
                        // and pageIndex stay unchanged.
                        if (response instanceof EmotionResponse) {

                            EmotionResponse modle = ((EmotionResponse) response);
                            List<EmotionBean> beanList = modle.getData();
                            if (beanList != null && beanList.size() > 0) {

                                if (pageIndex == 1) {
                                    showMake = false;
                                }
                                logger.info(String.format("size = %s", beanList.size()));
                                // A page-1 result goes to setData with true and switches to
                                // NORMAL, which also leaves edit mode and clears any selection.
                                // Later pages pass false.
                                if (pageIndex == 1) {
                                    adapter.setData(beanList, true);

                                    state = State.NORMAL;
                                    updateState();
                                } else {
                                    adapter.setData(beanList, false);
                                }
                                pageIndex++;
                                // In this library the arguments are dataEmpty and hasMore, so the
                                // footer keeps offering load-more after a non-empty page.
                                recyclerView.loadMoreFinish(false, true);
                            } else {
                                // An empty first page shows the empty layout. An empty later page
                                // keeps the list and only tells the footer there is no more data.
                                if (pageIndex == 1) {
                                    state = State.EMPTY;
                                    updateState();
                                }

                                recyclerView.loadMoreFinish(false, false);
                            }

                        }

                        requestNetwork = false;
                    }

                    @Override
                    public void onFail(int errorType, String errorMsg, Object errorData) {
                        logger.info("failure");

                        // Only a failed first load replaces the screen with the error state. A failed
                        // refresh or later page keeps the loaded list and shows a toast.
                        if (content.isRefreshing()) {
                            content.setRefreshing(false);
                            ToastUtils.showSafeToast(ExpressionMakeManageActivity.this, "数据获取失败，请稍后重试");
                        } else if (pageIndex == 1) {
                            state = State.ERROR;
                            updateState();
                        } else {
                            // Keeps load-more enabled, so scrolling again retries the same
                            // pageIndex, which was not advanced.
                            recyclerView.loadMoreFinish(false, true);
                            ToastUtils.showSafeToast(ExpressionMakeManageActivity.this, "数据获取失败，请稍后重试");
                        }

                        // Cleared on every failure path so that the next refresh, retry or
                        // load-more is not blocked.
                        requestNetwork = false;
                    }

                    @Override
                    public HttpParams onParams(HttpParams params) {


                        return null;
                    }
                }, pageIndex);

    }

    private void showDeleteDialog() {

        final List<Integer> selectIds = adapter.getSelectIds();
        // Asks the user to pick templates first, so the dialog never opens for an empty selection.
        if (selectIds.size() == 0) {
            ToastUtils.showSafeToast(this, "请选择删除表情模板");
            return;
        }

        final Dialog dialog = new ExpressionDialog(this);
        ((ExpressionDialog) dialog).setType(ExpressionDialog.TYPE_MESSAGE);
        ((ExpressionDialog) dialog).setTitle(getResources().getString(R.string.delete_expression_model_title));
        ((ExpressionDialog) dialog).setMessage(getResources().getString(R.string.delete_expression_model_message));
        ((ExpressionDialog) dialog).setDismissOnCancelClick();
        ((ExpressionDialog) dialog).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only on confirm. The dialog is passed along so it is dismissed
                // only after a successful delete and stays open on failure.
                requestDeleteExpressionMake(dialog);
                MonitorHelper.clickMyExpressionModelDelete();
            }
        });
        dialog.show();
    }

    /**
     * Reads the selected ids again at confirm time and sends them to the model. On success it
     * removes them from the adapter, and if nothing is left it switches to the empty layout.
     */
    public void requestDeleteExpressionMake(final Dialog dialog) {

        final List<Integer> selectIds = adapter.getSelectIds();
        expressionModle.disLikeMadedEmotionCollect(7, selectIds, new IGetResultListener() {
            @Override
            public void success(Object msg) {

                // Copies the ids into a set so duplicates collapse before the adapter removes the
                // matching items.
                Set<Integer> ids = new HashSet<>();
                for (int id : selectIds) {
                    ids.add(id);
                }
                adapter.removeSelectData(ids);

                if (adapter.getData().size() == 0) {
                    state = State.EMPTY;
                    updateState();
                }
                dialog.dismiss();
            }

            @Override
            public void fial(Object msg) {
                // Failure leaves the dialog open and the selection intact, so the user can confirm
                // again.
                ToastUtils.showSafeToast(ExpressionMakeManageActivity.this, "删除失败，请稍后重试");
            }
        });
    }

    /**
     * Applies the current state to every view. It must be called after each assignment to state,
     * which the code does at every such point. LOADING and EMPTY leave the adapter's edit flag and
     * the drag setting unchanged.
     */
    private void updateState() {

        switch (state) {
            case NORMAL:
                toolbar.setRightButtonVisible(View.VISIBLE);
                toolbar.setRightButtonText(getManageText());

                content.setVisibility(View.VISIBLE);
                if (showMake) {
                    confirm.setVisibility(View.VISIBLE);
                }
                managePanel.setVisibility(View.GONE);

                // Leaving edit mode turns off selection and drops the selected ids, so the next
                // manage session starts with nothing selected.
                adapter.setEditable(false);
                adapter.clearSelectId();


                loading.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);

                // Long-press drag reordering is enabled only in edit mode.
                recyclerView.setLongPressDragEnabled(false);
                break;
            case EDTABLE:
                toolbar.setRightButtonVisible(View.VISIBLE);
                toolbar.setRightButtonText(getCompleteText());

                content.setVisibility(View.VISIBLE);
                if (showMake) {
                    confirm.setVisibility(View.GONE);
                }
                managePanel.setVisibility(View.VISIBLE);

                adapter.setEditable(true);

                loading.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);

                // Resets the delete label to its plain form without a count when edit mode is
                // entered.
                delete.setText("删除");

                recyclerView.setLongPressDragEnabled(true);
                break;
            case LOADING:
                toolbar.setRightButtonVisible(View.GONE);

                content.setVisibility(View.GONE);
                if (showMake) {
                    confirm.setVisibility(View.GONE);
                }
                managePanel.setVisibility(View.GONE);

                loading.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                break;
            case EMPTY:
                toolbar.setRightButtonVisible(View.GONE);

                content.setVisibility(View.GONE);
                if (showMake) {
                    confirm.setVisibility(View.GONE);
                }
                managePanel.setVisibility(View.GONE);

                loading.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initView() {
        toolbar = (CustomToolBar) findViewById(R.id.toolbar);
        content = (QJPSwipeRefreshLayout) findViewById(R.id.refreshView);
        confirm = findViewById(R.id.confirm);
        managePanel = findViewById(R.id.manage_panel);
        loading = findViewById(R.id.layout_loading);
        empty = findViewById(R.id.layout_empty);
        initToolbar();
        initContent();
    }

    private void initContent() {

        content.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh pulled while a request is in flight is dropped at once, not queued,
                // and pageIndex stays as it is.
                if (requestNetwork) {
                    content.setRefreshing(false);
                    return;
                }
                pageIndex = 1;
                requestExpressionMake();
            }
        });
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        adapter = new ExpressionMangeAdapter();


        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each side gets half of 3dp, so two neighbouring cells sit about 3dp apart. For
                // example, if dip2px(3.0f) returns 6, avg is 3 and neighbours are 6px apart.
                int avg = Math.round(DensityUtil.dip2px(3.0f) * 0.5f);
                outRect.set(avg, avg, avg, avg);
            }
        });

        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(this);
        recyclerView.addFooterView(loadMoreView); // 添加为Footer。
        recyclerView.setLoadMoreView(loadMoreView); // 设置LoadMoreView更新视图接口。
        recyclerView.setLoadMoreListener(mLoadMoreListener);
        // Enables the footer's load-more before any data has arrived, matching the state after a
        // non-empty page.
        recyclerView.loadMoreFinish(false, true);

        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Swaps the backing list first and then notifies, so the adapter's data and its
                // rows match. The new order stays local until edit mode is finished from the
                // toolbar.
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

                int position = srcHolder.getAdapterPosition();
                // A swipe dismiss only removes the item from the local list and notifies the
                // adapter. No request is sent to the model.
                adapter.getData().remove(position);
                adapter.notifyItemRemoved(position);
            }
        });

        adapter.setOnItemClickListener(new ExpressionMangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EmotionBean bean) {

                // In NORMAL, a tap opens the browser unless the template is still pending audit.
                // In EDTABLE, it refreshes the delete label from the adapter's selection, so three
                // selected ids show "删除(3)".
                if (state == State.NORMAL) {
                    if (bean.isAuditPending()) {
                        ToastUtils.showToast(ExpressionMakeManageActivity.this, "该图片正在审核中");
                    } else {
                        jumpToEmotionBrowse(bean);
                    }
                } else if (state == State.EDTABLE) {

                    List<Integer> selectIds = adapter.getSelectIds();
                    if (selectIds != null) {
                        if (selectIds.size() == 0) {
                            delete.setText("删除");
                        } else {
                            delete.setText(String.format("删除(%s)", selectIds.size()));
                        }
                    }
                }
            }
        });

        adapter.clearSelectId();
        View view = findViewById(R.id.btn_uploadTemplet);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The upload button opens the album flow through the router path, while the
                // empty-layout add button below starts RouteActivity directly with fromInt set to
                // -1.
                ARouter.getInstance().build("/expression/emotion/route")
                        .withInt("type", RouteActivity.TYPE_ALBUM)
                        .navigation();
                MonitorHelper.clickMyExpressionModelUpload();
            }
        });
        TextView textView = (TextView) findViewById(R.id.empty_msg);
        textView.setText("暂无表情模板，快来添加第一张～");
        findViewById(R.id.iv_addemotion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExpressionMakeManageActivity.this, RouteActivity.class);
                intent.putExtra("type", RouteActivity.TYPE_ALBUM);
                intent.putExtra("fromInt", -1);
                startActivity(intent);
            }
        });

        findViewById(R.id.iv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Retry reloads from page 1. On success the page-1 branch moves the screen to
                // NORMAL or EMPTY.
                pageIndex = 1;
                requestExpressionMake();
            }
        });


        findViewById(R.id.all_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll();
                MonitorHelper.clickMyExpressionModelSelectAll();
            }
        });

        delete = (TextView) findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    private void jumpToEmotionBrowse(EmotionBean emotionBean) {

        // Opens the browser through the same router path, passing the bean as a parcelable and
        // marking this screen as the origin.
        ARouter.getInstance()
                .build("/expression/emotion/route")
                .withInt("type", RouteActivity.TYPE_EXPRESSION_BROWSE)
                .withInt("browse_from", ExpressionBrowseActivity.FROM_TEMPLATE_MANAGE)
                .withParcelable(ConstantValues.EMOTION, emotionBean)
                .navigation();
    }

    private void initToolbar() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag only for the duration of the onBackPressed call, so later system
                // back presses report false.
                isLeftTopBack = true;
                onBackPressed();
                isLeftTopBack = false;
            }
        });
        toolbar.setRightButtonText(getManageText());
        toolbar.setOnRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (state) {
                    case NORMAL:
                        // Entering manage mode keeps the loaded data and only switches the views
                        // into edit mode.
                        state = State.EDTABLE;
                        updateState();
                        MonitorHelper.clickMyExpressionModelManage();
                        break;
                    case EDTABLE:
                        // updateState runs first and clears the selection. Then the adapter's full
                        // id order is sent to the model. Both callbacks are empty, so the local
                        // order stays as arranged even if the request fails.
                        state = State.NORMAL;
                        updateState();
                        expressionModle.rankExpressionTemplate(adapter.getAllIds(), new IGetResultListener() {
                            @Override
                            public void success(Object msg) {

                            }

                            @Override
                            public void fial(Object msg) {

                            }
                        });
                        MonitorHelper.clickMyExpressionModelComplete();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private CharSequence getManageText() {
        // Returns the label built in the instance initializer, and the same shared object is
        // handed out on every call.
        return title[0];
    }

    private CharSequence getCompleteText() {
        return title[1];
    }

    @Override
    public void onBackPressed() {

        // In edit mode, back only returns to NORMAL and the activity stays open. In any other
        // state the activity handles back as usual.
        if (state == State.EDTABLE) {
            state = State.NORMAL;
            updateState();
            MonitorHelper.clickMyExpressionModelManageReturn(isLeftTopBack);
        } else {
            super.onBackPressed();
            MonitorHelper.clickMyExpressionModelReturn(isLeftTopBack);
        }
    }
}
