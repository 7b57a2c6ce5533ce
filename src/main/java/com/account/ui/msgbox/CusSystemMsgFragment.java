/*
 * Lists paged system notices from the server in a swipe-refresh recycler view with load-more, and
 * reports reads or clears back to the server. getData fetches page pageIndex. Pull-to-refresh and
 * a successful read or clear reset it to 1, while load-more raises it after a short delay. The
 * callbacks roll it back when a later page is empty or fails, and they drop any response whose
 * page no longer matches pageIndex. Tapping an item stores its id, reports it read, then passes
 * the item to the hosting activity to navigate.
 */
package com.account.ui.msgbox;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.account.R;
import com.account.modle.MessageDataResponse;
import com.account.modle.MessageDetail;
import com.account.ui.MessageBoxActivity;
import com.lzy.okgo.model.HttpParams;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.base.BaseApp;
import common.support.base.BaseFragment;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;
import common.support.utils.ToastUtils;
import common.support.utils.UIUtils;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;
import common.support.widget.RecycleViewDivider;
import common.support.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CusSystemMsgFragment extends BaseFragment implements OnItemClickListener, IMessageBoxAction {

    /**
     * The page number starts at 1 and is sent as "current". It is shared by refresh, load-more,
     * the response callbacks and the read/clear reloads.
     */
    private int pageIndex = 1;
    private SwipeRecyclerView msgSystemRecycleView;
    private QJPSwipeRefreshLayout msgSystemRefreshView;
    private RelativeLayout relayDefault;
    private MsgAdapter msgAdapter;
    /**
     * Holds the id of the last tapped item. postReadNotice sends it when not marking all as read.
     */
    private int messageId;
    private ViewGroup systemMsgRoot;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.account_systemmsg_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        msgSystemRecycleView = (SwipeRecyclerView) mRootView.findViewById(R.id.msgSystemRecycleView);
        msgSystemRefreshView = (QJPSwipeRefreshLayout) mRootView.findViewById(R.id.msgSystemRefreshView);
        relayDefault = (RelativeLayout) mRootView.findViewById(R.id.relayDefault);
        systemMsgRoot = (ViewGroup) mRootView.findViewById(R.id.systemMsgRoot);
        loadingView = new LoadingView(getContext(), systemMsgRoot);

        msgAdapter = new MsgAdapter(getActivity(), R.layout.acount_msg_item_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        msgSystemRecycleView.setLayoutManager(linearLayoutManager);
        msgSystemRecycleView.setOnItemClickListener(this);
        msgSystemRecycleView.setAdapter(msgAdapter);
        msgSystemRecycleView.addItemDecoration(new RecycleViewDivider(
                getActivity(), 0, UIUtils.dipToPx(13), getResources().getColor(R.color.bg_f4f4f4)));

        msgSystemRefreshView.setOnRefreshListener(() -> {
            pageIndex = 1;
            // loadMoreFinish(dataEmpty=false, hasMore=true) turns load-more back on in case an
            // earlier empty page had ended it.
            msgSystemRecycleView.loadMoreFinish(false, true);
            getData();
        });

        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getContext());
        msgSystemRecycleView.addFooterView(loadMoreView);
        msgSystemRecycleView.setLoadMoreView(loadMoreView);
        msgSystemRecycleView.setLoadMoreListener(mLoadMoreListener);
        msgSystemRecycleView.loadMoreFinish(false, true);

        // The loading overlay stays up until a page-1 response, or the first non-empty page,
        // dismisses and removes it.
        loadingView.displayLoadView();
    }

    public void stopRefresh() {
        if (msgSystemRefreshView != null) {
            msgSystemRefreshView.setRefreshing(false);
        }
    }

    @Override
    protected void trackDataShow() {
        super.trackDataShow();
        CountUtil.doShow(91, 1505);
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // viewCreated and userVisible come from BaseFragment. Clearing viewCreated after fetching
        // makes the first load happen once, whichever of loadData or setUserVisibleHint sees both
        // flags true first.
        if (viewCreated && userVisible) {
            getData();
            viewCreated = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated && userVisible) {
            getData();
            viewCreated = false;
        }
        if (isVisibleToUser) {
            CountUtil.doShow(91, 1505);
        }
    }

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number is raised only when the delayed runnable runs, 150 ms after the
            // footer asks for more.
            msgSystemRecycleView.postDelayed(() -> {
                pageIndex++;
                getData();
            }, 150);

        }
    };

    @Override
    public void onItemClick(View view, int adapterPosition) {

        // No header view is added, so the adapter position indexes the data list directly.
        MessageDetail messageDetail = (MessageDetail) msgAdapter.getDatas().get(adapterPosition);
        // This must be set before readNotice(false), because postReadNotice reads messageId when
        // it builds the request.
        messageId = messageDetail.id;

        readNotice(false);

        if (getActivity() != null && getActivity() instanceof MessageBoxActivity) {
            ((MessageBoxActivity) getActivity()).handleJump(messageDetail);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "1");
        CountUtil.doClick(91, 1510, map);
    }

    private void setMessageData(List<MessageDetail> list) {
        // Page 1 replaces the list and later pages append to it. The casts require the response
        // list to be an ArrayList.
        if (pageIndex == 1) {
            msgAdapter.getDatas().clear();
            msgAdapter.setData((ArrayList<MessageDetail>) list);
            msgSystemRecycleView.loadMoreFinish(false, true);
        } else {
            msgAdapter.addDatas((ArrayList<MessageDetail>) list);
            msgSystemRecycleView.loadMoreFinish(false, true);
        }

        relayDefault.setVisibility(View.GONE);
        msgSystemRefreshView.setVisibility(View.VISIBLE);
        msgSystemRecycleView.setVisibility(View.VISIBLE);
    }

    private void getData() {
        // A snapshot of the page at request time; the callbacks compare it with pageIndex to
        // ignore answers that a refresh or another load-more has overtaken. Example: load-more
        // asks for page 3, then the user refreshes to page 1. The page-3 reply sees 3 != 1 and
        // returns without touching the list.
        final int requestedPage = pageIndex;
        CQRequestTool.getNoticeList(BaseApp.getContext(), MessageDataResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("noticeType", "SYSTEM", new boolean[0]);
                params.put("current", pageIndex, new boolean[0]);
                return params;
            }

            @Override
            public void onSuccess(Object response) {
                if (requestedPage != pageIndex) {
                    return;
                }
                stopRefresh();
                MessageDataResponse dataResponse = (MessageDataResponse) response;
                // 判断是否真正有效消息
                if (dataResponse != null && dataResponse.data != null && dataResponse.data.records != null &&
                        dataResponse.data.records.size() > 0) {
                    setMessageData(dataResponse.data.records);
                } else {
                    // 更多加载 pageIndex自减一
                    if (pageIndex != 1) {
                        // An empty later page steps back, for example from 3 to 2, so pageIndex
                        // matches the last page actually shown. hasMore=false then stops further
                        // load-more calls.
                        pageIndex--;
                        msgSystemRecycleView.loadMoreFinish(false, false);
                        return;
                    } else {
                        // An empty first page hides the list and shows the default placeholder.
                        msgSystemRecycleView.setVisibility(View.GONE);
                        relayDefault.setVisibility(View.VISIBLE);
                    }
                }
                // This is reached for page 1 in both outcomes and for non-empty later pages, not
                // for empty later pages.
                loadingView.dismissLoadView();
                loadingView.removeView();
            }

            @Override
            public void onFail(int status, String msg, Object response) {
                if (requestedPage != pageIndex) {
                    return;
                }
                stopRefresh();
                // 更多加载 pageIndex自减一
                if (pageIndex != 1) {
                    // A failed load-more rolls back but keeps hasMore true, so scrolling to the
                    // bottom again retries the same page.
                    pageIndex--;
                    msgSystemRecycleView.loadMoreFinish(false, true);
                    return;
                } else {
                    // On page 1, status 504 only shows a toast and leaves the current list as it
                    // is. Any other failure switches to the placeholder.
                    if (status == 504) {
                        ToastUtils.showToast(BaseApp.getContext(), msg);
                    } else {
                        msgSystemRecycleView.setVisibility(View.GONE);
                        relayDefault.setVisibility(View.VISIBLE);
                    }

                }
                loadingView.dismissLoadView();
                loadingView.removeView();
            }
        });
    }

    /**
     * 列表有数据时上报消息已读
     *
     * @param readAll 是否一键已读
     */
    @Override
    public void readNotice(final boolean readAll) {
        // No read report is sent while the list is empty, whether for one item or for all.
        if (msgAdapter.getDatas() != null && msgAdapter.getDatas().size() != 0) {
            postReadNotice(readAll);
        }
    }

    @Override
    public void clearNotice() {
        if (msgAdapter.getDatas() != null && msgAdapter.getDatas().size() != 0) {
            CQRequestTool.clearNotice(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
                @Override
                public HashMap<String, Object> onParams(HashMap map) {
                    map.put("noticeType", "SYSTEM");
                    return map;
                }

                @Override
                public void onSuccess(Object response) {
                    // Reloads from page 1 so the list reflects the server after clearing.
                    pageIndex = 1;
                    getData();
                }

                @Override
                public void onFail(int status, String msg, Object response) {
                    ToastUtils.showSafeToast(getContext(), msg);
                }
            });
        }
    }

    private void postReadNotice(boolean readAll) {
        CQRequestTool.readNotice(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap map) {
                // With readAll, every notice of type SYSTEM is marked read. Otherwise only the
                // item stored in messageId is marked.
                if (readAll) {
                    map.put("noticeType", "SYSTEM");
                } else {
                    map.put("noticeId", messageId);
                }
                return map;
            }

            @Override
            public void onSuccess(Object response) {
                // Reloads from page 1 so the new read state shows in the list.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onFail(int status, String msg, Object response) {
                ToastUtils.showSafeToast(getContext(), msg);
            }
        });
    }
}
