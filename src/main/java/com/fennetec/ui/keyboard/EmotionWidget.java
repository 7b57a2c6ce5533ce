/*
 * Hosts an emoji picker inside the keyboard that switches between a collapsed single horizontal
 * row and an expanded four-column grid with pull-to-refresh and load-more. showTop builds the row
 * through createRecyclerView and asks EmotionPresenter for data. The presenter answers through
 * showEmotion or showEmpty, which fill the current EmotionAdapter and stop the XRefreshView
 * animations. Dragging the row or tapping the top-right icon calls showExpanel, which swaps in the
 * grid adapter via changeTab. The back bar, the handler's delayed close message or empty typed
 * text call resetWidget, which removes and nulls the list views, so showTop must run again before
 * the next expansion.
 */
package com.fennetec.ui.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fennetec.KeyBoardContext;
import com.fennetec.R;
import com.fennetec.modle.api.EmotionApi;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.presenter.keyboard.EmotionContract;
import com.fennetec.presenter.keyboard.EmotionPresenter;
import com.fennetec.utily.ExpressionUtily;
import com.fennetec.widget.refresh.XRefreshView;
import com.fennetec.widget.refresh.XRefreshViewFooter;
import com.fennetec.widget.refresh.utils.Utils;

import common.support.base.BaseApp;
import common.support.net.NetUtils;
import common.support.thrid.img.ImageLoaderManager;
import common.support.thrid.img.ImageLoaderOptions;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;
import common.support.utils.ResUtil;
import common.support.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import skin.support.utils.SkinPreference;

/**
 * 表情key
 */
public class EmotionWidget extends FrameLayout implements EmotionContract.View{
    static final String TAG = "EmotionWidget";
    static final int HANDLE_MSG_CLOSE = 1;
    View mBackView;
    XRefreshView mRefreshLayout;
    RecyclerView mRecyclerView;
    private EmotionAdapter mAdapter;
    EmotionPresenter mPresenter;
    OnEmotionListener mListener;
    /**
     * True only while the grid panel is open; when set, dispatchTouchEvent stops watching for
     * drags and a tap on the top-right icon collapses instead of expanding.
     */
    boolean isShowMore = false;
    /**
     * Height the expanded panel takes, passed in by showTop; it stays 0 until showTop runs.
     */
    int mKeyBoardHeight = 0;
    /**
     * Height of the collapsed row, computed once in initView from the screen width.
     */
    int mMinHeight;
    ImageView mMoreView;
    /**
     * Height of the bottom back bar (49dp); the expanded list adds it to its bottom padding so the
     * last row can scroll clear of the bar.
     */
    int mBottomHeight;
    /**
     * System touch slop; a move in the collapsed state that exceeds it on either axis counts as a
     * drag.
     */
    int mTouchSlop;
    //长度的2dp
    int mRecycleViewPadding = 0;
    /**
     * Down-event coordinates that each later move in the collapsed state is measured against.
     */
    float startX = 0, startY = 0;

    public EmotionWidget(Context context) {
        super(context);
        initView(context);
    }

    public EmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmotionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Latest text from the input hook, used by keyword requests, pull-down and load-more; it
     * starts empty, so those calls never receive null.
     */
    String mWord = "";


    private void initView(final Context context){
        setBackgroundColor(Color.parseColor("#F4F4F4"));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPresenter = new EmotionPresenter(this, new EmotionApi());
        mBottomHeight = DisplayUtil.dip2px(context, 49);
        mRecycleViewPadding = DisplayUtil.dip2px(BaseApp.getContext(),2);
        int itemMargin = DisplayUtil.dip2px(BaseApp.getContext(),1.5f);
        // Row height is the width left after both side paddings and five item margins, divided by
        // 4.5; with a 1080px screen, padding 6 and margin 5 that is (1080 - 12 - 25) / 4.5,
        // truncated to 231.
        mMinHeight = (int)((Utils.getScreenWidth(BaseApp.getContext())-2*mRecycleViewPadding-5*itemMargin)/4.5f);
        mMoreView = new ImageView(context);
        LayoutParams moreParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        moreParams.gravity = Gravity.TOP|Gravity.RIGHT;
        mMoreView.setImageResource(R.mipmap.ic_jianpoan_shouqi);
        addView(mMoreView,moreParams);
        // While expanded, the icon's bitmap is cleared but the view stays clickable, so tapping
        // the same corner collapses the panel.
        mMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowMore){
                    resetWidget();
                }else{
                    showExpanel();
                }
            }
        });

        // Back bar pinned to the bottom at the 49dp height; showExpanel makes it visible, while
        // resetWidget and showTop hide it.
        mBackView = LayoutInflater.from(context).inflate(R.layout.keyboard_emotion_back,null);
        LayoutParams backParams = new LayoutParams(LayoutParams.MATCH_PARENT,mBottomHeight);
        backParams.gravity = Gravity.BOTTOM;
        // Collapsing from the back bar also replays the emotion key animation and logs event 448
        // with "3", the same code the keyword path in showEmpty logs.
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetWidget();
                setIvEmotionAnimation();
                mPresenter.handleBI(448, "3");
            }
        });
        addView(mBackView,backParams);
        // 15dp shadow strip placed 49dp above the bottom so it sits on the back bar's top edge; it
        // is shown only while the panel is expanded.
        shadowView = new View(context);
        shadowView.setBackgroundResource(R.mipmap.icon_shadow);
        LayoutParams shadowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtil.dip2px(15));
        shadowParams.gravity = Gravity.BOTTOM;
        //底部高出49dp
        shadowParams.bottomMargin = DisplayUtil.dip2px(49);
        addView(shadowView,shadowParams);
        shadowView.setVisibility(View.GONE);

        // Java runs field initializers before the constructor body, so mHockInput and mHandler
        // already exist when initView registers the hook here.
        KeyBoardContext.getInstance().setEmotionHockInput(mHockInput);
    }

    View shadowView;

    /**
     * Emotion key icon supplied through setIvEmotion; setIvEmotionAnimation does nothing while it
     * is null.
     */
    private ImageView ivEmotion;

    /**
     * 下拉刷新 上拉加载
     */
    private XRefreshView.SimpleXRefreshListener xRefreshListener = new XRefreshView.SimpleXRefreshListener() {

        // In keyword mode pull-down reloads for mWord. Otherwise it first clears the footer's
        // end-of-list state with setLoadComplete(false), so load-more works again after an earlier
        // end.
        @Override
        public void onRefresh(boolean isPullDown) {
            Logger.d(TAG, "onRefresh begin...");
            //一定是下拉
            if(KeyBoardContext.getInstance().isWordEmotionOpen()){
                mPresenter.pullDownWordEmotion(mWord);
            }else{
                mRefreshLayout.setLoadComplete(false);
                mPresenter.pullDownEmotions();
                HashMap<String,String> map = new HashMap<>();
                map.put("type","0");
            }
        }

        // Uses the same keyword-or-general split as refresh; showEmpty later ends the load with
        // stopLoadMore or marks the end with setLoadComplete(true).
        @Override
        public void onLoadMore(boolean isSilence) {
            Logger.d(TAG, "onLoadMore begin...");
            if(KeyBoardContext.getInstance().isWordEmotionOpen()){
                //关键词表情
                mPresenter.upDownWordEmotion(mWord);
            }else{
                //普通表情
                mPresenter.upDownEmotions();
                HashMap<String,String> map = new HashMap<>();
                map.put("type","1");
            }
        }
    };

    /**
     * 设置表情动画
     */
    public void setIvEmotionAnimation() {
        // Widens the icon to 30dp and plays a GIF, then after 2000 ms restores wrap-content width,
        // the static drawable and the non-clickable state. The cast requires the icon to sit in a
        // LinearLayout; any exception, including a failed cast, is caught and printed.
        try {
            if (ivEmotion != null) {
                final LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) ivEmotion.getLayoutParams();
                iconParams.width = DisplayUtil.dip2px(30);
                ivEmotion.setLayoutParams(iconParams);
                String skinName = SkinPreference.getInstance().getSkinName();
                int skinStrategy = SkinPreference.getInstance().getSkinStrategy();
                // The night GIF is chosen when a skin name is set and the skin strategy is not -1;
                // otherwise the default GIF plays.
                if (!TextUtils.isEmpty(skinName) && skinStrategy != -1) { //皮肤 夜间模式
                    ImageLoaderOptions.Builder ops = new ImageLoaderOptions.Builder(ivEmotion, R.mipmap.ic_jianpan_biaoqing_animation_night).asGif(true);
                    ImageLoaderManager.getInstance().display(ops.build());
                } else { //默认皮肤
                    ImageLoaderOptions.Builder options = new ImageLoaderOptions.Builder(ivEmotion, R.mipmap.ic_jianpan_biaoqing_animation).asGif(true);
                    ImageLoaderManager.getInstance().display(options.build());
                }
                ivEmotion.setClickable(true);
                ivEmotion.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iconParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        ivEmotion.setLayoutParams(iconParams);
                        ivEmotion.setClickable(false);
                        ivEmotion.setImageResource(R.drawable.skin_open_emotion);
                    }
                },2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置表情控件
     *
     * @param emotionForm
     */
    public void setIvEmotion(ImageView emotionForm) {
        this.ivEmotion = emotionForm;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once expanded, touches go straight to the children so the grid can scroll and refresh
        // normally.
        if(isShowMore){
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move past the slop on either axis calls showExpanel, logs 447 with the
                // direction from getOrientation and returns true, so the row never sees that move;
                // it returns true even when showExpanel declines because of mock data.
                float tempX = Math.abs(ev.getX() - startX);
                float tempY = Math.abs(ev.getY() - startY);
                if(tempX > mTouchSlop || tempY > mTouchSlop){
                    showExpanel();
                    int direct = getOrientation(ev.getX() - startX,ev.getY() - startY);
                    mPresenter.handleBI(447, direct+"");
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 详细表情面板
     */
    private void showExpanel() {
        // Needs showTop to have built the row and adapter. While the adapter shows mock
        // placeholders nothing happens, so the panel opens only once cached or loaded emotions are
        // present.
        if(mRefreshLayout != null){
            if(mAdapter != null) {
                if (mAdapter.isMock()){
                    return;
                }
                // changeTab runs first because it replaces mAdapter, which later presenter
                // callbacks fill.
                changeTab();
                isShowMore = true;
                mMoreView.setImageBitmap(null);
                mBackView.setVisibility(VISIBLE);
                mRefreshLayout.setPullLoadEnable(true);
                mRefreshLayout.setPullRefreshEnable(true);
                // The container and the list both grow to the keyboard height, and the list's
                // bottom padding adds the back bar height so the last items are not hidden under
                // the bar.
                mRefreshLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,mKeyBoardHeight));
                mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mKeyBoardHeight));
                mRecyclerView.setPadding(mRecycleViewPadding,0,mRecycleViewPadding,mBottomHeight+mRecycleViewPadding);
                // Full-screen loading (true) goes through the keyword or the general request
                // depending on word mode; showEmotion then enables vertical scrolling.
                if(KeyBoardContext.getInstance().isWordEmotionOpen()){
                    mPresenter.getWordEmotions(mWord,true);
                }else{
                    mPresenter.getEmotions(true);
                }
                // The expand callback and the 447 "0" event fire only when an outside listener is
                // set; a drag has already logged 447 with its direction.
                if (mListener != null){
                    mListener.onExpandListener();
                    mPresenter.handleBI(447, "0");
                }
                if(shadowView != null)
                    shadowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换到详细表情面板
     */
    public void changeTab(){
        // Builds a 4-span grid with vertical scrolling off until showEmotion receives full-screen
        // data. The new adapter starts from the row adapter's list, so items already shown carry
        // over, and the click listener is reattached because it belonged to the old adapter.
        CusStaggeredGridLayoutManager layoutManager = new CusStaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setCanScrollVertically(false);
        mRecyclerView.setLayoutManager(layoutManager);
        List<EmotionBean> list = mAdapter.getmDatas();
        mAdapter = new EmotionAdapter(getContext(),4);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.refreshData(list, true);
        mRecyclerView.setHasFixedSize(true);
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        setOnEmotionClcik();
    }

    /**
     * 表情键重置
     */
    public void resetWidget(){
        // Clears the expanded state, hides the back bar and shadow, restores the icon and cancels
        // any pending close. If the container is already gone it stops there, so onCloseListener
        // fires only when views were actually removed; otherwise the container, list and adapter
        // are dropped for showTop to rebuild.
        isShowMore = false;
        mBackView.setVisibility(GONE);
        if(shadowView != null)
            shadowView.setVisibility(View.GONE);
        mMoreView.setImageResource(R.mipmap.ic_jianpoan_shouqi);
        if(mHandler != null){
            mHandler.removeMessages(HANDLE_MSG_CLOSE);
        }
        if(mRefreshLayout == null){
            return;
        }
        removeView(mRefreshLayout);
        mRefreshLayout = null;
        if(mRecyclerView != null){
            mRecyclerView = null;
        }
        if(mAdapter != null){
            mAdapter = null;
        }
        if(mListener != null)
            mListener.onCloseListener();
    }

    /**
     * 显示键盘
     * @param keyBoardHeight
     */
    public void showTop(int keyBoardHeight) {
        // Rebuilds the collapsed row for a keyboard of the given height; each call discards any
        // previous list.
        mKeyBoardHeight = keyBoardHeight;
        mMoreView.setImageResource(R.mipmap.ic_jianpoan_shouqi);
        mBackView.setVisibility(View.GONE);
        //被销毁
        createRecyclerView();
        setOnEmotionClcik();
        // Requests non-full-screen data, then fills the row at once with the first 16 cached items
        // at most; with 40 cached, positions 0 to 15 show until the presenter answers. Without a
        // cache the adapter shows mock items, which blocks expansion.
        mPresenter.getEmotions(false);//获取表情
        List<EmotionBean> emotionCashList = ExpressionUtily.getInstance().getCashEmotion(BaseApp.getContext());
        if (emotionCashList != null && emotionCashList.size() != 0) {
            try {
                mAdapter.getmDatas().clear();
                mAdapter.getmDatas().addAll(emotionCashList.subList(0, Math.min(16, emotionCashList.size())));
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mAdapter != null) {
                mAdapter.mockData();
            }
        }
    }

    /**
     * 创建表情图表
     */
    private void createRecyclerView() {
        // Removes an existing container first, so repeated showTop calls never stack two lists.
        if(mRefreshLayout != null){
            removeView(mRefreshLayout);
            mRefreshLayout = null;
            mRecyclerView = null;
        }
        // Resets the one-click flag that the item listener sets, allowing one forwarded click for
        // each built row.
        KeyBoardContext.getInstance().setEmotionItemClicked(false);
        mRefreshLayout = new XRefreshView(getContext());
        mRefreshLayout.setPullLoadEnable(false);
        mRefreshLayout.setPullRefreshEnable(false);
        mRefreshLayout.setXRefreshViewListener(xRefreshListener);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,mMinHeight);
        // Index 0 places the list behind the icon, back bar and shadow added in initView.
        addView(mRefreshLayout,0,params);
        mRecyclerView = new RecyclerView(getContext());
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRecyclerView.setMinimumHeight(mMinHeight);
        final int itemPadding = DisplayUtil.dip2px(getContext(),1.5f);
        mRecyclerView.setPadding(mRecycleViewPadding,0,mRecycleViewPadding,mRecycleViewPadding);
        // Each item gets 1.5dp of spacing on all four sides.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = itemPadding;
                outRect.left = itemPadding;
                outRect.top = itemPadding;
                outRect.right = itemPadding;
            }
        });
        //横向单行表情
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Horizontal single row; this adapter is built with 5, while the grid adapter in changeTab
        // is built with 4.
        mAdapter = new EmotionAdapter(getContext(),5);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRefreshLayout.addView(mRecyclerView, recyclerParams);
    }

    /**
     * 表情点击监听
     */
    public void setOnEmotionClcik() {
        // Checks run in order: without network a toast shows and the click stops. With an outside
        // listener, the click is dropped if KeyBoardContext already records a click since the row
        // was built, or if it comes within 1 second of the last accepted click. Clicks that pass
        // are marked type 1, forwarded and recorded as used; postEmotion runs after that, and also
        // when no listener is set.
        mAdapter.setOnEmotionListener(new OnEmotionListener() {
            @Override
            public void onCloseListener() {

            }

            @Override
            public void onExpandListener() {

            }

            @Override
            public void onItemClickListener(EmotionBean bean, int position, String keyword, int type) {
                if (!NetUtils.isInternetUseable(BaseApp.getContext())) {
                    ToastUtils.showToast(BaseApp.getContext(),ResUtil.getString(BaseApp.getContext(),R.string.no_net_expression));
                    return;
                }
                if (mListener != null) {
                    //一次点击事件验证
                    if(KeyBoardContext.getInstance().isEmotionItemClicked())
                        return;
                    KeyBoardContext.getInstance().setEmotionItemClicked(true);
                    if(isMultipleClick()) //多次点击验证
                        return;
                    // In keyword mode the adapter's keyword and type are passed on; in general
                    // mode the listener gets an empty keyword and type 0.
                    if (KeyBoardContext.getInstance().isWordEmotionOpen()) {
                        bean.setSelfImgType(1);
                        mListener.onItemClickListener(bean, position, keyword, type);
                    } else {
                        bean.setSelfImgType(1);
                        mListener.onItemClickListener(bean,position,"",0);
                    }
                    mPresenter.recordUsedEmotion(bean.getImgId(),String.valueOf(bean.getSelfImgType()));
                }
                //处理发送 并记录角标
                mPresenter.postEmotion(bean,position);
            }
        });
    }

    private long mLastClickedTime = 0;
    /**
     * 防抖动
     * @return
     */
    private boolean isMultipleClick(){
        // Returns true for a click within 1000 ms of the last accepted one and leaves the
        // reference time unchanged; with the last accepted click at 3500 ms, a click at 4200 is
        // rejected, and one at 4600 is accepted and becomes the new reference.
        long tempTime = System.currentTimeMillis();
        if(tempTime - mLastClickedTime >1000){//点击间隔大于1秒
            mLastClickedTime = tempTime;
            return false;
        }
        return true;
    }

    /**
     * Releases presenter data, cancels a pending close and removes the container. mRefreshLayout
     * keeps its reference while the list and adapter are dropped, so showEmotion and showEmpty
     * stop at their null checks until showTop rebuilds the row.
     */
    public void cleanData() {
        mPresenter.cleanData();
        if (null != mHandler)
            mHandler.removeMessages(HANDLE_MSG_CLOSE);
        if (mRefreshLayout != null) {
            removeView(mRefreshLayout);
        }
        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    /**
     * 表情数据 显示,刷新
     * @param emotionBeans
     * @param isFullScreen
     * @param isRefresh
     * @param isNeedClearData
     * @param slideType
     *          1 下拉
     *          2 上拉
     *          3 全屏
     *          4 重置 点击键盘后 默认播放
     */
    @Override
    public synchronized void showEmotion(List<EmotionBean> emotionBeans, boolean isFullScreen,boolean isRefresh, boolean isNeedClearData,final int slideType){
        //若页面被销毁则不处理
        if(mRefreshLayout != null && mRecyclerView != null){
            // Vertical scrolling on the grid follows isFullScreen; the collapsed row's
            // LinearLayoutManager is left alone.
            if(mRecyclerView.getLayoutManager() instanceof CusStaggeredGridLayoutManager){
                if(isFullScreen){
                    ((CusStaggeredGridLayoutManager)mRecyclerView.getLayoutManager()).setCanScrollVertically(true);
                }else{
                    ((CusStaggeredGridLayoutManager)mRecyclerView.getLayoutManager()).setCanScrollVertically(false);
                }
            }
            //设置刷新和加载更多 是播放还是暂停
            if(isRefresh){
                // isRefresh picks which XRefreshView animation to stop.
                mRefreshLayout.stopRefresh();
            }else{
                mRefreshLayout.stopLoadMore();
            }
            // The adapter receives the current word before the data. slideType 1 returns the list
            // to the top, 4 calls showLastLayout, and any other value only refreshes the data.
            mAdapter.setWord(mWord);
            mAdapter.refreshData(emotionBeans,isNeedClearData,slideType);
            switch (slideType){
                case 1:
                    mRecyclerView.scrollToPosition(0);
                    break;
                case 4://最后一项
                    mRefreshLayout.showLastLayout();
                    break;
            }

        }
    }

    /**
     * 空列表
     * @param isShowAll  是否显示全部心情 只有在placeholder不为空时才显示
     * @param status 0  placeholder 为空  1 有错误  2 网络错误
     * @param isRefresh
     * @param isCompleted  true 显示 暂无更多结束动画
     */
    @Override
    public synchronized void showEmpty(boolean isShowAll,int status,boolean isRefresh,boolean isCompleted) {
        // Without a container or adapter there is nothing to update, and any pending delayed close
        // is cancelled.
        if(mRefreshLayout == null) {
            mHandler.removeMessages(HANDLE_MSG_CLOSE);
            return;
        }
        if(mAdapter == null){
            mHandler.removeMessages(HANDLE_MSG_CLOSE);
            return;
        }
        //关键词表情失败
        if(status == 0 || status == 2){
            // Status 0 or 2 with non-empty mWord and isShowAll false leaves keyword mode and
            // collapses at once, logging 448 "3". Otherwise only status 0 shows a toast, and a
            // close is scheduled 2 seconds later only when the adapter holds no items; cancelling
            // first keeps at most one close pending.
            if(!TextUtils.isEmpty(mWord) && !isShowAll){
                //输入词语全部处理模式时 直接关闭
                KeyBoardContext.getInstance().setWordEmotionOpen(false);
                resetWidget();
                mPresenter.handleBI(448, "3");
            }else{
                if(status == 0) {
                    ToastUtils.showToast(BaseApp.getContext(),ResUtil.getString(BaseApp.getContext(),R.string.no_expression_hint));
                }

                if(mAdapter == null){
                    mHandler.removeMessages(HANDLE_MSG_CLOSE);
                    return;
                }
                if (mAdapter.getAdapterItemCount() == 0) {//当一页的数据都没有时才去除之前的数据。当有数据时不用再次加载。
                    mHandler.removeMessages(HANDLE_MSG_CLOSE);
                    mHandler.sendEmptyMessageDelayed(HANDLE_MSG_CLOSE,2000);
                }
                if(isRefresh){
                    mRefreshLayout.stopRefresh();
                }else{
                    mRefreshLayout.stopLoadMore();
                }
            }
        }
        else if(isCompleted){
            // Any status other than 0 or 2 lands here; with isCompleted, a load-more marks the
            // footer as complete instead of stopping, while a refresh only stops.
            if(isRefresh){
                mRefreshLayout.stopRefresh();
            }else{
                mRefreshLayout.setLoadComplete(true);
            }
        }else {
            if(isRefresh){
                mRefreshLayout.stopRefresh();
            }else{
                mRefreshLayout.stopLoadMore();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the widget;
     * HANDLE_MSG_CLOSE, sent only from showEmpty, collapses the panel and logs 448 "0".
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == HANDLE_MSG_CLOSE){
                resetWidget();
                mPresenter.handleBI(448, "0");
            }
        }
    };

    /**
     * When no listener is set, item clicks skip the one-click and debounce checks and go straight
     * to postEmotion after the network check.
     */
    public void setEmotionListener(OnEmotionListener listener){
        mListener = listener;
    }


    public interface OnEmotionCollectClickListener{
        void onItemClickListener(EmotionBean bean, int position, String word, int type);
    }

    /**
     * Implemented by outside listeners and by the widget itself for adapter clicks; in the
     * widget's own implementation the close and expand methods are empty.
     */
    public interface OnEmotionListener {        //监听表情
        void onItemClickListener(EmotionBean bean,int position,String keyword, int type);
        void onCloseListener();
        void onExpandListener();
    }

    /**
     * Maps a drag vector to a code for event 447: the larger axis wins, and a tie counts as
     * vertical; right gives 3, left 1, down 4 and up 2, so dx -30, dy 10 gives 1, and dx 20, dy 20
     * gives 4.
     */
    private int getOrientation(float x,float y){
        if(Math.abs(x) > Math.abs(y)){
            return x > 0? 3:1;
        }else{
            return y > 0? 4:2;
        }
    }

    /**
     * 表情键盘输入处理
     */
    private KeyBoardContext.EmotionHockInput mHockInput = new KeyBoardContext.EmotionHockInput() {
        // Empty text leaves keyword mode and collapses with event 448 "0". Any other text requests
        // non-full-screen keyword emotions and stays in mWord for later refresh and load-more.
        @Override
        public void hockInputText(String text) {
            mWord = text;
            if(TextUtils.isEmpty(mWord)) {
                KeyBoardContext.getInstance().setWordEmotionOpen(false);
                resetWidget();
                mPresenter.handleBI(448, "0");
            }else{
                mPresenter.getWordEmotions(text,false);
            }
        }
    };
}
