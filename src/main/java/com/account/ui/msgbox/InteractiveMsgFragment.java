/*
 * Shows a paged list of ACTIVITY notices in a swipe-refreshable recycler view. Pull-to-refresh
 * goes back to page 1, and scrolling to the end asks for the next page. getData requests the page
 * held in pageIndex, and its callbacks drop replies that have gone stale. They replace or append
 * rows through setMessageData, step pageIndex back when a later page is empty or fails, and switch
 * to the empty view when page 1 has nothing. Tapping a row marks that notice read and passes it to
 * a hosting MessageBoxActivity, and a successful read or clear reloads from page 1.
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

public class InteractiveMsgFragment  extends BaseFragment implements OnItemClickListener,IMessageBoxAction {
    private SwipeRecyclerView msgInteractiveRecycleView;
    private MsgAdapter msgAdapter;
    /**
     * One-based number of the last page asked for; load-more raises it before requesting, and an
     * empty or failed later page lowers it again so the next load-more asks for the same page.
     */
    private int pageIndex=1;
    private QJPSwipeRefreshLayout msgInteractiveRefreshView;
    private LoadingView loadingView;
    private RelativeLayout relayDefault;
    private ViewGroup interactiveMsgRoot;
    /**
     * Id of the most recently tapped notice, read by postReadNotice when isAll is false.
     */
    private int messageId;

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // pageIndex is raised before getData so the request asks for the next page, e.g. 2
            // after the first page loaded.
            msgInteractiveRecycleView.postDelayed(() -> {
                pageIndex=pageIndex+1;
                getData();
            }, 150);

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.acount_interactivemsg_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState){
        msgInteractiveRecycleView = mRootView.findViewById(R.id.msgInteractiveRecycleView);
        msgInteractiveRefreshView = mRootView.findViewById(R.id.msgInteractiveRefreshView);
        relayDefault = mRootView.findViewById(R.id.relayDefault);
        interactiveMsgRoot = mRootView.findViewById(R.id.interactiveMsgRoot);
        msgAdapter = new MsgAdapter(getActivity(), R.layout.acount_msg_item_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        msgInteractiveRecycleView.setLayoutManager(linearLayoutManager);
        msgInteractiveRecycleView.setOnItemClickListener(this);
        msgInteractiveRecycleView.setAdapter(msgAdapter);
        loadingView = new LoadingView(getContext(), interactiveMsgRoot);
        msgInteractiveRecycleView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, UIUtils.dipToPx(13),getResources().getColor(R.color.bg_f4f4f4)));
        msgInteractiveRefreshView.setOnRefreshListener(()->{
            // Refresh restarts at page 1 and reopens load-more (hasMore true), so the footer works
            // again after an earlier end-of-list.
            pageIndex=1;
            msgInteractiveRecycleView.loadMoreFinish(false, true);
            getData();
        });
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getContext());
        msgInteractiveRecycleView.addFooterView(loadMoreView);
        msgInteractiveRecycleView.setLoadMoreView(loadMoreView);
        msgInteractiveRecycleView.setLoadMoreListener(mLoadMoreListener);
        msgInteractiveRecycleView.loadMoreFinish(false, true);
        // The loading overlay stays until the first reply; the page-1 success and failure paths
        // dismiss it.
        loadingView.displayLoadView();
    }

    public void stopRefresh(){
        if (msgInteractiveRefreshView != null) {
            msgInteractiveRefreshView.setRefreshing(false);
        }
    }


    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    protected void loadData() {
        // Fetches only once the view exists and is visible; clearing viewCreated makes this guard
        // fail on later calls until it is set again.
        if (viewCreated && userVisible) {
            getData();
            viewCreated = false;
        }
    }

    @Override
    protected void trackDataShow() {
        super.trackDataShow();
        CountUtil.doShow(91,1504);
    }


    private void getData(){
        // Page number at request time; both callbacks ignore the reply if pageIndex has changed
        // since, e.g. page 3 is in flight, a refresh sets pageIndex to 1, and the page-3 reply is
        // dropped.
        final int requestedPage = pageIndex;
        CQRequestTool.getNoticeList(BaseApp.getContext(), MessageDataResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                httpParams.put("noticeType","ACTIVITY");
                httpParams.put("current",pageIndex);
                return httpParams;
            }
            @Override
            public void onSuccess(Object response) {
                if(requestedPage!=pageIndex){
                    return;
                }
                stopRefresh();
                // A null response, a null data field and an empty records list are handled alike
                // below; only a non-empty records list reaches setMessageData.
                if(response!=null){
                    MessageDataResponse messageDataResponse = (MessageDataResponse) response;
                    if(messageDataResponse.data!=null){
                        if(messageDataResponse.data.records!=null&&messageDataResponse.data.records.size()>0){
                            setMessageData(messageDataResponse.data.records);
                        }else{
                            // Empty later page: step back to the last page that had rows and close
                            // load-more (hasMore false) so the footer stops asking; the early
                            // return skips the overlay dismissal, which page 1 already did.
                            if(pageIndex!=1){
                                pageIndex--;
                                msgInteractiveRecycleView.loadMoreFinish(false, false);
                                return;
                            }else{
                                // Empty first page: hide the list and show the empty state.
                                msgInteractiveRefreshView.setVisibility(View.GONE);
                                relayDefault.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        if(pageIndex!=1){
                            pageIndex--;
                            msgInteractiveRecycleView.loadMoreFinish(false, false);
                            return;
                        }else{
                            msgInteractiveRefreshView.setVisibility(View.GONE);
                            relayDefault.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    if(pageIndex!=1){
                        pageIndex--;
                        msgInteractiveRecycleView.loadMoreFinish(false, false);
                        return;
                    }else{
                        msgInteractiveRefreshView.setVisibility(View.GONE);
                        relayDefault.setVisibility(View.VISIBLE);
                    }
                }
                // Reached for page 1, whether empty or not, and for a later page with rows.
                loadingView.dismissLoadView();
                loadingView.removeView();
            }

            @Override
            public void onFail(int errorNo, String msg, Object response) {
                if(requestedPage!=pageIndex){
                    return;
                }
                stopRefresh();
                // Failed later page: step pageIndex back but keep load-more open (hasMore true),
                // so scrolling retries the same page, unlike an empty page, which closes it.
                if(pageIndex!=1){
                    pageIndex--;
                    msgInteractiveRecycleView.loadMoreFinish(false, true);
                    return;
                }else{
                    // On page 1 a 504 only shows the server message as a toast and leaves the
                    // views as they were; any other error switches to the empty state.
                    if(errorNo==504){
                        ToastUtils.showToast(BaseApp.getContext(),msg);
                    }else{
                        msgInteractiveRefreshView.setVisibility(View.GONE);
                        relayDefault.setVisibility(View.VISIBLE);
                    }
                }
                loadingView.dismissLoadView();
                loadingView.removeView();
            }
        });
    }

    /**
     * Page 1 replaces the adapter data and later pages append; both keep load-more open. Both paths
     * show the list and hide the empty state, undoing an earlier empty result.
     */
    private void setMessageData(List<MessageDetail> messageDetails){
        if(pageIndex==1){
            msgAdapter.getDatas().clear();
            // The raw cast expects an ArrayList; any other List type would throw a
            // ClassCastException.
            msgAdapter.setData((ArrayList) messageDetails);
            msgInteractiveRecycleView.loadMoreFinish(false, true);
        }else{
            msgAdapter.addDatas((ArrayList) messageDetails);
            msgInteractiveRecycleView.loadMoreFinish(false, true);
        }
        relayDefault.setVisibility(View.GONE);
        msgInteractiveRefreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position indexes the adapter's data list directly.
        MessageDetail detail = (MessageDetail) msgAdapter.getDatas().get(position);
        messageId = detail.id;
        // Marks only this notice read (by messageId just set), and only if the list is non-empty;
        // on success the list reloads from page 1 so the unread marker updates.
        readNotice(false);
        // The jump happens only when the host is a MessageBoxActivity; in any other host the tap
        // only marks the notice read.
        if(getActivity()!=null&&getActivity() instanceof MessageBoxActivity){
            ((MessageBoxActivity) getActivity()).handleJump(detail);
        }
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("from","0");
        CountUtil.doClick(91,1510,hashMap);

    }

    @Override
    public void readNotice(boolean isAll) {
        // With no rows loaded there is nothing to mark, so no request is sent.
        if(msgAdapter.getDatas()!=null&&msgAdapter.getDatas().size()!=0){
            postReadNotice(isAll);
        }
    }

    @Override
    public void clearNotice() {
        // Same empty-list guard as readNotice; a successful clear resets to page 1 and reloads.
        if(msgAdapter.getDatas()!=null&&msgAdapter.getDatas().size()!=0){
            CQRequestTool.clearNotice(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
                @Override
                public HashMap<String, Object> onParams(HashMap params) {
                    params.put("noticeType","ACTIVITY");
                    return params;
                }
                @Override
                public void onSuccess(Object response) {
                    pageIndex=1;
                    getData();
                }

                @Override
                public void onFail(int errorNo, String msg, Object response) {
                    ToastUtils.showSafeToast(getContext(),msg);
                }
            });
        }
    }

    private void postReadNotice(boolean isAll){
        CQRequestTool.readNotice(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                // isAll marks every ACTIVITY notice; otherwise only the notice in messageId, which
                // must already be set, as onItemClick does.
                if(isAll){
                    params.put("noticeType","ACTIVITY");
                }else{
                    params.put("noticeId",messageId);
                }
                return params;
            }
            @Override
            public void onSuccess(Object response) {
                // Reloading from page 1 refreshes each row's read status.
                pageIndex=1;
                getData();
            }

            @Override
            public void onFail(int errorNo, String msg, Object response) {
                ToastUtils.showSafeToast(getContext(),msg);
            }
        });
    }
}
