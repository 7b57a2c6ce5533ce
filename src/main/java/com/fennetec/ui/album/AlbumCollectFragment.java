/*
 * Shows the user's collected emotion albums in a swipe-enabled list, loaded page by page from the
 * expression model with pull-to-refresh and load-more. getData is the one fetch path:
 * pull-to-refresh, load-more, retry, the EventBus refresh event and a successful delete each leave
 * pageIndex at the page they want and then call it. Its callbacks either replace the list (page 1)
 * or append to it. notifyDataSetChanged switches an editor mode that turns off swipe menus and
 * refresh, turns on drag reordering, and shows a bottom bar. The bar's select-all and delete
 * buttons share the deleteCount tally, which the adapter's selection callbacks keep up to date.
 * Deletes from the swipe menu, a long press or the bar all pass through showDeleteDialog, and a
 * drag reorder is sent to the model on the next mode switch.
 */
package com.fennetec.ui.album;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.adapter.CollectEmotionsItmeAdapter;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.response.AlbumCollectedResponse;
import com.fennetec.modle.response.EmotionAlbumData;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemLongClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import common.support.base.BaseApp;
import common.support.base.BaseFragment;
import common.support.base.dialog.IStandardDialogAction;
import common.support.base.dialog.StandardDialog;
import common.support.net.IGetResultListener;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.widget.DefineLoadMoreView;
import common.support.widget.QJPSwipeRefreshLayout;
import common.support.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏夹表情收藏fragment
 */
public class AlbumCollectFragment extends BaseFragment implements OnItemClickListener, OnItemLongClickListener, ICollectEditStateChanged, IEmotionSelectAction, CollectEmotionsItmeAdapter.OnSelectChanged {

    private SwipeRecyclerView collectRecycleView;
    private QJPSwipeRefreshLayout collectRefreshView;
    private CollectEmotionsItmeAdapter collectEmotionsItmeAdapter;
    /**
     * 1-based page that getData requests. Load-more raises it before the request, and a failed or
     * empty later page lowers it again, so it goes back to the last page that held data.
     */
    private int pageIndex = 1;
    private IExpressionModle expressionModle;
    private LoadingView loadingView;//加载视图
    private RelativeLayout relayAddAlbum;
    private RelativeLayout rootAlbumLayout;
    private LinearLayout emotionEditor;
    private TextView tvSelectAll;
    private TextView tvDelete;
    /**
     * Set by notifyDataSetChanged or setState; while true, taps, long presses and the refresh
     * event are ignored.
     */
    private boolean isEditorMode = false;
    /**
     * Set by a successful drag swap and cleared by handleDrag, which only sends the order when it
     * is set.
     */
    private boolean isDragAction;

    /**
     * Number of currently selected albums, kept by onChanged, selectedAll and unSelectAll. The
     * delete button does nothing while it is 0, and its label shows the number otherwise.
     */
    int deleteCount = 0;
    private List<EmotionAlbumData> defaultAlbum = new ArrayList<>(2);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_collect;
    }

    /**
     * Finds the views and wires every list listener and the adapter, then shows the loading view.
     * The model is created just before the first getData call, because getData uses
     * expressionModle.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        collectRecycleView = mRootView.findViewById(R.id.collectRecycleView);
        collectRefreshView = mRootView.findViewById(R.id.collectRefreshView);
        relayAddAlbum = mRootView.findViewById(R.id.relayAddAlbum);
        emotionEditor = mRootView.findViewById(R.id.emotionEditor);
        tvSelectAll = mRootView.findViewById(R.id.tvSelectAll);
        tvDelete = mRootView.findViewById(R.id.tvDelete);
        rootAlbumLayout = mRootView.findViewById(R.id.rootAlbumLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        collectRecycleView.setLayoutManager(layoutManager);
        collectRecycleView.setSwipeMenuCreator(swipeMenuCreator);
        collectRecycleView.setOnItemMoveListener(onItemMoveListener);
        collectRecycleView.setOnItemStateChangedListener(mOnItemStateChangedListener);
        collectRecycleView.setOnItemClickListener(this);
        collectRecycleView.setOnItemLongClickListener(this);
        collectRecycleView.setOnItemMenuClickListener(mItemMenuClickListener);
        collectEmotionsItmeAdapter = new CollectEmotionsItmeAdapter(getContext(), R.layout.item_my_collect);
        collectRecycleView.setAdapter(collectEmotionsItmeAdapter);
        loadingView = new LoadingView(getContext(), rootAlbumLayout);
        loadingView.displayLoadView();
        // Pull-to-refresh goes back to page 1 and marks the footer as having more to load before
        // fetching.
        collectRefreshView.setOnRefreshListener(() -> {
            pageIndex = 1;
            collectRecycleView.loadMoreFinish(false, true);
            getData();
        });
        // The adapter's isSelectAll flag decides whether this selects or clears every item, and
        // the button label flips to match.
        tvSelectAll.setOnClickListener(v -> {
            if (!collectEmotionsItmeAdapter.isSelectAll) {
                collectEmotionsItmeAdapter.selectAll(AlbumCollectFragment.this);
                tvSelectAll.setText("取消全选");
            } else {
                collectEmotionsItmeAdapter.unSelectAll(AlbumCollectFragment.this);
                tvSelectAll.setText("全选");
            }
        });
        tvDelete.setOnClickListener(v -> {
            // With nothing selected the button is inert; otherwise the dialog gets the adapter's
            // selected ids, with deleteType 2 for the statistics event.
            if (deleteCount == 0) return;
            showDeleteDialog(collectEmotionsItmeAdapter.getSelectAlbum(), 2);
        });
        collectEmotionsItmeAdapter.setOnSelectChanged(this);
        relayAddAlbum.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), EmotionAlbumRecomdActivity.class);
            intent.putExtra("FROM_KEY_K", 1);
            getActivity().startActivity(intent);
            CountUtil.doClick(1, 886);
        });
        // The same custom view is added as a footer and registered as the load-more view, so
        // paging progress and errors show in that one place.
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(getContext());
        collectRecycleView.addFooterView(loadMoreView);
        collectRecycleView.setLoadMoreView(loadMoreView);
        collectRecycleView.setLoadMoreListener(mLoadMoreListener);
        collectRecycleView.loadMoreFinish(false, true);
        // The isRegistered check stops a repeated afterCreate from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        expressionModle = new ExpressionModleImpl(getContext());
        getData();
    }

    /**
     * Inserts a mock album (isMock true) at the front of defaultAlbum, so repeated calls stack
     * mock entries ahead of earlier ones.
     */
    private void addDefaultItem() {
        EmotionAlbumData albumData = new EmotionAlbumData();
        albumData.isMock = true;
        defaultAlbum.add(0, albumData);
    }


    /**
     * 请求数据
     */
    private void getData() {
        // Requests the page in pageIndex; both callbacks first stop the refresh spinner and
        // dismiss the loading view.
        expressionModle.getAlbumsCollect(pageIndex, new IGetResultListener() {
            @Override
            public void success(Object response) {
                collectRefreshView.setRefreshing(false);
                loadingView.dismissLayoutView();
                // The response is cast without a check; a null response leaves the list untouched.
                AlbumCollectedResponse collectResponse = (AlbumCollectedResponse) response;
                if (collectResponse != null) {
                    if (collectResponse.data == null || collectResponse.data.size() <= 0) {
                        // An empty page after the first means the end was reached. For example, an
                        // empty page 3 sets pageIndex back to 2 and hides the footer.
                        if (pageIndex > 1) {
                            pageIndex--;
                            collectRecycleView.loadMoreFinish(false, false);//无更多数据时,将脚部按钮自动隐藏掉
                        } else {

                            // An empty first page still hands its data to the adapter, then shows
                            // the empty view, whose button opens the recommended-albums screen.
                            collectEmotionsItmeAdapter.setNewData(collectResponse.data, isEditorMode);

                            loadingView.displayNoDataView("您还没有收藏专辑???", R.mipmap.ic_app_tianjia,
                                    R.mipmap.ic_wubiaoqing, v -> {
                                        Intent intent = new Intent(getContext(), EmotionAlbumRecomdActivity.class);
                                        intent.putExtra("FROM_KEY_K", 1);
                                        getActivity().startActivity(intent);
                                    });
                        }
                    } else {
                        //设置数据
                        try {

                            // Page 1 replaces the whole list; the add-album entry stays hidden in
                            // editor mode.
                            if (pageIndex == 1) {
                                collectEmotionsItmeAdapter.setNewData(collectResponse.data, isEditorMode);
                                relayAddAlbum.setVisibility(isEditorMode ? View.GONE : View.VISIBLE);
                            } else {
                                collectEmotionsItmeAdapter.mDatas.addAll(collectResponse.data);
                                // beforeSize is read after addAll, so beforeSize - addSize is the
                                // first new index. With 20 rows and 10 added, beforeSize is 30 and
                                // rows 20..29 are reported as inserted.
                                int beforeSize = collectEmotionsItmeAdapter.mDatas.size();
                                int addSize = collectResponse.data.size();
                                // When everything is selected in editor mode, appended rows join
                                // the selection. The tally grows by addSize, and each new item is
                                // flagged selected before the insert notification binds it.
                                if (isEditorMode && collectEmotionsItmeAdapter.isSelectAll) {

                                    selectedAll(deleteCount + addSize);
                                    for (EmotionAlbumData albumData : collectResponse.data) {
                                        albumData.isSelected = true;
                                    }
                                }
                                collectEmotionsItmeAdapter.notifyItemRangeInserted(beforeSize - addSize, addSize);
                                collectRecycleView.loadMoreFinish(false, true);
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
            }

            // A failed load-more shows the error in the footer and rolls pageIndex back. A failed
            // first page shows a retry view in the list area instead.
            @Override
            public void fial(Object error) {
                collectRefreshView.setRefreshing(false);
                loadingView.dismissLayoutView();
                if (pageIndex != 1) {
                    String loadMoreError = error == null ? "加载更多失败" : (String) error;
                    collectRecycleView.loadMoreError(-10000, loadMoreError);
                    pageIndex--;
                } else {
                    // Concatenating with "" turns any error object into text through its toString.
                    String hint = error == null ? "您的网络不见了" : error + "";
                    loadingView.displayNoDataView(hint, R.mipmap.ic_retry_emotion,
                            R.mipmap.ic_wuwangluo, v -> {
                                loadingView.dismissErrorView();
                                loadingView.displayLoadView();
                                getData();
                            });
                }
            }
        });
    }

    /**
     * Builds a confirmation dialog for albumIds. deleteType (0 swipe menu, 1 long press, 2 editor
     * bar) only goes into the statistics map. On success the list reloads from page 1 and the
     * bar's labels and tally are reset.
     */
    private void showDeleteDialog(final List<Long> albumIds, final int deleteType) {
        if (albumIds == null) return;
        StandardDialog dialog = new StandardDialog(getContext(), "确认删除专辑?", new IStandardDialogAction() {
            @Override
            public void clickConfirm() {
                // The ids are copied into a new list for the request, and that copy is what the
                // statistics event records.
                List<Long> selectEmotions = new ArrayList<>();
                selectEmotions.addAll(albumIds);
                expressionModle.disLikeAlbumCollect(selectEmotions, new IGetResultListener() {
                    @Override
                    public void success(Object response) {
                        pageIndex = 1;
                        deleteCount = 0;
                        tvDelete.setText("删除");
                        tvSelectAll.setText("全选");
                        collectRecycleView.loadMoreFinish(false, true);
                        // If the deleted count equals the loaded row count, for example 12 of 12,
                        // the bar is hidden, refresh is re-enabled and the activity's title button
                        // is reset. setState(false) then leaves editor mode without running
                        // handleMode.
                        if (albumIds.size() == collectEmotionsItmeAdapter.mDatas.size()) {
                            emotionEditor.setVisibility(View.GONE);
                            collectRefreshView.setEnabled(true);
                            if (getActivity() != null && getActivity() instanceof ExpressionCollectActivity) {
                                ((ExpressionCollectActivity) getActivity()).resetRightTitle();
                            }
                            setState(false);
                        }
                        // pageIndex is already 1 here, so the list is rebuilt from the first page.
                        getData();
                        ToastUtils.showToast(getContext(), "删除成功");
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("TpgsId", selectEmotions.toString());
                        hashMap.put("type", String.valueOf(deleteType));
                        CountUtil.doCount(BaseApp.getContext(), 1, 856, hashMap);

                    }

                    @Override
                    public void fial(Object error) {
                        String hint = error == null ? "删除失败,请重新尝试" : (String) error;
                        ToastUtils.showToast(getContext(), hint);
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
    }

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Waits 150 ms, then advances pageIndex and fetches; getData undoes the increment if
            // that page fails or comes back empty.
            collectRecycleView.postDelayed(() -> {
                pageIndex++;
                getData();
            }, 150);
        }
    };

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Each row gets one right-side delete button of 97x95 dp, converted to pixels.
        int width = DisplayUtil.dip2px(97);
        int height = DisplayUtil.dip2px(95);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackground(R.drawable.selector_swipe_delete)
                .setText("删除")
                .setTextSize(18)
                .setTextColor(getResources().getColor(R.color.white))
                .setWidth(width)
                .setHeight(height);
        rightMenu.addMenuItem(deleteItem);
    };

    /**
     * 点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Outside editor mode a tap opens that row's album detail and logs its id; position
        // indexes getDatas() directly.
        if (isEditorMode) return;
        Intent intent = new Intent(getContext(), ExpressionAlbumDetailActivity.class);
        EmotionAlbumData albumCollect = collectEmotionsItmeAdapter.getDatas().get(position);
        intent.putExtra("ALBUM_ID", albumCollect.albumId);
        startActivity(intent);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("TpgsId", Long.toString(albumCollect.albumId));
        CountUtil.doClick(BaseApp.getContext(), 1, 855, hashMap);
    }

    /**
     * 长点击事件
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemLongClick(View view, int position) {
        // Outside editor mode a long press asks to delete only that album, reported as deleteType
        // 1. An exception, such as one from a position outside mDatas, is caught here.
        if (isEditorMode) return;
        try {
            long albumId = collectEmotionsItmeAdapter.mDatas.get(position).albumId;
            List<Long> albumIds = new ArrayList<>();
            albumIds.add(albumId);
            showDeleteDialog(albumIds, 1);
        } catch (Exception ex) {

        }
    }

    /**
     * EventBus delivers this on the main thread; it reloads from page 1 unless editor mode is
     * active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectRefreshEvent(AlbumCollectRefreshEvent albumCollectRefreshEvent) {
        try {
            if (isEditorMode) return;
            pageIndex = 1;
            if (loadingView != null) loadingView.dismissLayoutView();
            collectRecycleView.loadMoreFinish(false, true);
            getData();
        } catch (Exception ex) {

        }
    }

    /**
     * 当侧滑删除、上下拖拽时，会回调这个接口的方法。
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = (holder, state) -> {
        // Only logs the drag, swipe and release states.
        if (state == OnItemStateChangedListener.ACTION_STATE_DRAG) {
            Logger.i("SwipView", "状态：拖拽");
        } else if (state == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
            Logger.i("SwipView", "状态：滑动删除");
        } else if (state == OnItemStateChangedListener.ACTION_STATE_IDLE) {
            Logger.i("SwipView", "状态：手指松开");
        }
    };

    /**
     * RecyclerView的Item的Drag和Swipe的监听。
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder,
                                  RecyclerView.ViewHolder targetHolder) {
            try {
                // Adapter positions count header views, so the header count is subtracted to get
                // mDatas indexes. With 1 header, holders at 3 and 4 swap data items 2 and 3.
                int headerCount = collectRecycleView.getHeaderCount();
                int fromPos = srcHolder.getAdapterPosition() - headerCount;
                int toPos = targetHolder.getAdapterPosition() - headerCount;
                //处理自定义的HeaderView 排除影响,只做数据传递
                Collections.swap(collectEmotionsItmeAdapter.mDatas, fromPos, toPos);
                collectEmotionsItmeAdapter.notifyItemMoved(fromPos, toPos);
                // Marks the order as changed so handleDrag uploads it later. Returning true
                // accepts the move, and false after any exception refuses it.
                isDragAction = true;
                Logger.i("SwipView", "状态：拖拽 成功");
                return true;

            } catch (Exception ex) {
                return false;
            }

        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }
    };

    /**
     * Closes the swiped menu first. A right-side menu then asks to delete that row's album as
     * deleteType 0; other directions do nothing.
     */
    private OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            try {
                long albumId = collectEmotionsItmeAdapter.mDatas.get(adapterPosition).albumId;
                List<Long> albumIds = new ArrayList<>();
                albumIds.add(albumId);
                showDeleteDialog(albumIds, 0);
            } catch (Exception ex) {

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration made in afterCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the selection tally and labels, and slides the bar between 150 px below and its
     * resting place over 500 ms. It also switches the adapter's item mode and disables refresh
     * while editing.
     */
    private void handleMode() {
        deleteCount = 0;
        tvDelete.setText("删除");
        if (isEditorMode) {
            ObjectAnimator animator = new ObjectAnimator();
            animator = ObjectAnimator.ofFloat(emotionEditor, "translationY", 150, 0);
            animator.setDuration(500);
            animator.start();
            emotionEditor.setVisibility(View.VISIBLE);
        } else {
            ObjectAnimator animator = new ObjectAnimator();
            animator = ObjectAnimator.ofFloat(emotionEditor, "translationY", 0, 50, 100, 150);
            animator.setDuration(500);
            animator.start();
            emotionEditor.setVisibility(View.GONE);
        }
        collectEmotionsItmeAdapter.editModeData(isEditorMode);
        collectRefreshView.setEnabled(!isEditorMode);
        tvSelectAll.setText("全选");

    }

    @Override
    public void notifyDataSetChanged(boolean isEditorMode) {
        if (collectEmotionsItmeAdapter != null && collectEmotionsItmeAdapter.mDatas.size() > 0) {
            this.isEditorMode = isEditorMode;
            relayAddAlbum.setVisibility(isEditorMode ? View.GONE : View.VISIBLE);
            collectRecycleView.setSwipeItemMenuEnabled(!isEditorMode);
            collectRecycleView.setLongPressDragEnabled(isEditorMode);
            handleMode();
            handleDrag();

        }

    }

    /**
     * Sends the adapter's full id list, in its current order, to the model; both result callbacks
     * are empty, and the flag is cleared even when the list is null.
     */
    private void handleDrag() {
        if (isDragAction) {
            List<Long> allAlbum = collectEmotionsItmeAdapter.getAllAlbumIds();
            if (allAlbum != null) {
                expressionModle.updateAlbumOrder(allAlbum, new IGetResultListener() {
                    @Override
                    public void success(Object response) {

                    }

                    @Override
                    public void fial(Object error) {

                    }
                });
            }
            isDragAction = false;
        }
    }

    @Override
    public boolean getState() {
        return isEditorMode;
    }

    @Override
    public void setState(boolean isEditState) {
        this.isEditorMode = isEditState;
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the adapter exists.
        return collectEmotionsItmeAdapter != null ? collectEmotionsItmeAdapter.mDatas.size() : 0;
    }

    @Override
    public void selectedAll(int selectCount) {
        deleteCount = selectCount;
        tvDelete.setText(String.format("删除(%d)", selectCount));
    }

    @Override
    public void selected() {

    }

    @Override
    public void unSelectAll() {
        deleteCount = 0;
        tvDelete.setText("删除");
    }

    @Override
    public void unSelected() {

    }

    @Override
    public void onChanged(int position, boolean isSelected) {
        if (isSelected) {
            deleteCount++;
        } else {
            deleteCount--;
        }

        // Zero or below shows the plain label without a count.
        if (deleteCount <= 0) {
            tvDelete.setText("删除");
        } else {
            tvDelete.setText(String.format("删除(%s)", deleteCount));
        }
        int itemCount = collectEmotionsItmeAdapter.mDatas.size();
        collectEmotionsItmeAdapter.isSelectAll = (deleteCount == itemCount) ? true : false;
        tvSelectAll.setText(deleteCount == itemCount ? "取消全选" : "全选");
    }
}
