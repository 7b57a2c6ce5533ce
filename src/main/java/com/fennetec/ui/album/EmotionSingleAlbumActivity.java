/*
 * Shows one emoji album as a horizontally swiped pager of images with a status-bar spacer, author
 * header, page counter and share, download and report actions. Intent extras choose how getData
 * loads the album, and the first element of emotionAlbumData feeds fillImageData and the
 * ImagePreviewAdapter. The page listener keeps currentItem in step with the pager, and every
 * per-image action (collect, download, report, share) reads currentItem to pick its image. The
 * adapter calls back collectAction, nextAction and collectAlbumAction, and the share dialog calls
 * back the emotionShare and emotionDownLoad methods. Swiping or tapping past the last image opens
 * the recommendation screen and finishes this activity; initViews registers with EventBus and
 * onDestroy unregisters.
 */
package com.fennetec.ui.album;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.fennetec.R;
import com.fennetec.adapter.ImagePreviewAdapter;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.EmotionAlbumData;
import com.fennetec.modle.response.EmotionAlbumDetailResponse;
import com.fennetec.modle.response.EmotionAlbumResponse;
import com.fennetec.presenter.ExpressionPresenterImpl;
import com.fennetec.presenter.IExpressionPresenter;
import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.listener.ShareListener;
import com.jk.lgxs.share.ShareEmojiMedia;
import com.jk.lgxs.share.ShareImageMedia;

import common.support.ProxyTransit;
import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.base.dialog.IStandardDialogAction;
import common.support.base.dialog.StandardDialog;
import common.support.net.IGetResultListener;
import common.support.thrid.img.ImageLoaderManager;
import common.support.thrid.img.ImageLoaderOptions;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.AppModule;
import common.support.utils.CountUtil;
import common.support.utils.DownloadUtil;
import common.support.utils.FileCopyUtils;
import common.support.utils.FileUtils;
import common.support.utils.Logger;
import common.support.utils.MD5Util;
import common.support.utils.RxTools;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.widget.loading.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 表情显示操作页面
 */
@Route(path = "/express/emotion/single")
public class EmotionSingleAlbumActivity extends BaseActivity implements IEmotionShareDialog, IAlbumAction {
    //状态栏占位
    private View titleBar;
    private NestedScrollView scrollEmotion;
    //表情容器
    private HackyViewPager imageViewPager;
    //表情操作对象
    private IExpressionModle expressionModle;
    //表情专辑展示Bean
    private List<EmotionAlbumData> emotionAlbumData;
    //当前图片索引
    private int currentItem;
    //关闭按钮
    private ImageView albumClose;
    //更多按钮
    private ImageView albumMore;
    //用户头像
    private NetImageView userHeader;
    //用户昵称
    private TextView tvNickName;
    //专辑名称
    private TextView tvAlbumName;
    //当前索引下的页脚
    private TextView tvPage;
    //图片适配器
    private ImagePreviewAdapter imagePreviewAdapter;
    //当前专辑id
    private int albumGroupId;
    //推荐专辑Id
    private long albumRecomId;
    //表情操作Prseenter
    private IExpressionPresenter expressionPresenter;
    //微信按钮
    private LinearLayout wechatLayout;
    //微信朋友圈按钮
    private LinearLayout wefriendLayout;
    //QQ分享
    private LinearLayout qqLayout;
    //QQ空间
    private LinearLayout qqZoneLayout;
    //新浪微博分享
    private LinearLayout sinaLayout;
    private RelativeLayout rootemotionAlbum;
    private EmotionAlbumShareDialog emotionAlbumShareDialog;
    private RelativeLayout relayAlbumName;
    private RelativeLayout relayBar;
    private RelativeLayout relyShare;
    private FrameLayout adContainer;
    private LoadingView loadingView;

    /**
     * Intent extra keys read in initViews and onNewIntent; a missing extra reads as 0, and a zero
     * ALBUM_RECOMD_GROUP_ID sends getData down the group-list branch.
     */
    public static final String ALBUM_GROUP_ID = "ALBUM_GROUP_ID";
    public static final String ALBUM_RECOMD_GROUP_ID = "ALBUM_RECOMD_GROUP_ID";
    public static final String FROM_KEY = "FROM_KEY";

    /**
     * One-based page number shown in tvPage; it starts at 1 so the first fillImageData shows
     * "(1/n)" before any page is selected.
     */
    private int currentPageIndex = 1;
    //最后一页
    private boolean isLastPage = false;
    /**
     * True only while the pager reports SCROLL_STATE_DRAGGING; onPageScrolled combines it with
     * isLastPage to detect a pull past the last image.
     */
    private boolean isDragPage = false;

    /**
     * Set from the loaded album in fillImageData; stats and jumpToAlbumRecomd read it, so it holds
     * 0 until the first load succeeds.
     */
    public long currentAlbumId;
    /**
     * Source marker from the intent, passed on to stats and to the recommendation screen under a
     * different extra key.
     */
    private int fromIndex;

    //下载任务集合,防止用户重复点击下载按钮
    private Map<String, Boolean> taskDownLoadMap = new HashMap<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_single_emotion_albuml;
    }

    /**
     * Drives both page bookkeeping and the jump to the next album; onPageSelected and
     * onPageScrollStateChanged write the flags that onPageScrolled reads.
     */
    private ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.i("EmotionAlbum", "onPageScrolled");
            // A single-image album has no page to move to, so any scroll callback counts as a
            // request for the next album; the fast-click check keeps a burst of callbacks from
            // starting the jump more than once.
            if (emotionAlbumData.get(0).imageList.size() == 1) {
                //表示只有一张图片，滑动直接去专辑列表
                if (!TimeUtils.isFastClick_300ms()) {
                    jumpToAlbumRecomd();
                }
                return;
            }
            // Worked case with 5 images: on position 4 isLastPage is true, and a drag that leaves
            // positionOffsetPixels at 0 means the user is pulling past the end, so the
            // recommendation screen opens.
            if (isLastPage && isDragPage && positionOffsetPixels == 0) {
                //跳转下个专辑
                if (!TimeUtils.isFastClick_300ms()) {
                    jumpToAlbumRecomd();
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Any exception while reading the album, such as a null imageList, is swallowed so a
            // bad page cannot crash the pager callback.
            try {
                // The last-page flag is only recomputed here; with 5 images, position 4 sets it
                // true and any earlier position clears it.
                isLastPage = (position == emotionAlbumData.get(0).imageList.size() - 1);

                currentItem = position;

                updatePage();

                HashMap<String,String> statParams = new HashMap<>();
                statParams.put("TpgId",emotionAlbumData.get(0).imageList.get(currentItem).getImgId());
                statParams.put("TpgsId",String.valueOf(currentAlbumId));
                statParams.put("from",String.valueOf(fromIndex));

                Logger.i("EmotionAlbum", "onPageSelected position:" + position);

            } catch (Exception e) {

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.i("EmotionAlbum", "onPageScrollStateChanged");
            // Settling and idle states both clear the flag, so a fling that ends on the last page
            // does not count as a drag there.
            isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING;
        }
    };

    /**
     * Looks up the platform's status bar dimension by name; getIdentifier returns 0 when the name
     * is unknown, and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public int getStatusBarHeight() {
        Resources resources = getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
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
    protected void titleBarLeftClick() {

    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        // From Lollipop the status bar is made transparent and the layout is drawn under it; on
        // KitKat only the translucent flag is set. In both cases content starts under the status
        // bar, which is why titleBar is sized to the bar height below.
        final int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The spacer view takes exactly the status bar height so the header is pushed below the
        // system bar.
        titleBar = findViewById(R.id.spaceBarView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getStatusBarHeight();
        titleBar.setLayoutParams(params);

        albumClose = (ImageView) findViewById(R.id.albumClose);
        albumMore = (ImageView) findViewById(R.id.albumMore);
        userHeader = (NetImageView) findViewById(R.id.userHeader);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvAlbumName = (TextView) findViewById(R.id.tvAlbumName);
        tvPage = (TextView) findViewById(R.id.tvPage);
        imageViewPager = (HackyViewPager) findViewById(R.id.imageViewPager);

        wechatLayout = (LinearLayout) findViewById(R.id.wechatLayout);
        qqLayout = (LinearLayout) findViewById(R.id.qqLayout);
        wefriendLayout = (LinearLayout) findViewById(R.id.wefriendLayout);
        qqZoneLayout = (LinearLayout) findViewById(R.id.qqZoneLayout);
        sinaLayout = (LinearLayout) findViewById(R.id.sinaLayout);
        rootemotionAlbum = (RelativeLayout) findViewById(R.id.rootemotionAlbum);
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        relayAlbumName = (RelativeLayout) findViewById(R.id.relayAlbumName);
        relayBar = (RelativeLayout) findViewById(R.id.relayBar);
        relyShare = (RelativeLayout) findViewById(R.id.relyShare);


        // Every button routes to the single onClick below; this::onClick and this register the
        // same handler.
        albumClose.setOnClickListener(this);
        albumMore.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wefriendLayout.setOnClickListener(this);
        qqZoneLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this::onClick);
        relayAlbumName.setOnClickListener(this::onClick);

        // The model is built before the presenter because the presenter takes it as an argument;
        // the model performs all network calls in this class.
        expressionModle = new ExpressionModleImpl(this);
        expressionPresenter = new ExpressionPresenterImpl(this, expressionModle);

        albumGroupId = getIntent().getIntExtra(ALBUM_GROUP_ID, 0);
        albumRecomId = getIntent().getLongExtra(ALBUM_RECOMD_GROUP_ID, 0);
        fromIndex = getIntent().getIntExtra(FROM_KEY, 0);
        // The adapter receives this activity as its IAlbumAction, so its per-page collect, next
        // and album-collect buttons call back into collectAction, nextAction and
        // collectAlbumAction.
        imagePreviewAdapter = new ImagePreviewAdapter(this);
        imageViewPager.setAdapter(imagePreviewAdapter);
        imagePreviewAdapter.setAlbumAction(this);
        imageViewPager.addOnPageChangeListener(onPageChangeListener);

        // The loading overlay stays until getData succeeds or shows the empty or error view.
        loadingView = new LoadingView(this, rootemotionAlbum);
        loadingView.displayLoadView();

        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void updateLikeStatus() {
        if (isHaveEmotionAlbumData()) {
            List<EmotionBean> listData = emotionAlbumData.get(0).imageList;
            if (isIndexOutOf()) {
                return;
            }
            listData.size();
        }
    }

    /**
     * Marks the report only in the in-memory list, so the flag lasts until getData replaces
     * emotionAlbumData.
     */
    private void updateReportStatus() {
        if (isHaveEmotionAlbumData()) {
            List<EmotionBean> listData = emotionAlbumData.get(0).imageList;
            if (isIndexOutOf()) {
                return;
            }
            listData.get(currentItem).isReport = true;
        }
    }

    /**
     * With no data or an out-of-range index this returns false, so emotionReport treats the image
     * as not yet reported.
     */
    private boolean checkIsReport() {
        if (isHaveEmotionAlbumData()) {
            List<EmotionBean> listData = emotionAlbumData.get(0).imageList;
            if (isIndexOutOf()) {
                return false;
            }
            return listData.get(currentItem).isReport;
        }
        return false;
    }

    /**
     * Worked case: currentItem 2 in a 5-image album gives currentPageIndex 3 and the text "(3/5)";
     * when the one-based index equals the adapter count, the next button text and the album view
     * switch to their next-album state.
     */
    private void updatePage() {
        if (isHaveEmotionAlbumData()) {
            int size = emotionAlbumData.get(0).imageList.size();
            currentPageIndex = currentItem + 1;
            tvPage.setText(String.format("(%s/%s)", currentPageIndex, size));
            boolean isNext = currentPageIndex == imagePreviewAdapter.getCount();
            imagePreviewAdapter.updateNextViewText(currentItem, isNext ? "下一专辑" : "下一张");
            imagePreviewAdapter.updateAlbumView(currentItem, emotionAlbumData.get(0).isFavor == 1, isNext);
        }
    }

    /**
     * The album id and source go out under the keys ALBUM_P and FROM_KEY_K, and finish() removes
     * this screen, so Back from the recommendation screen does not return here.
     */
    private void jumpToAlbumRecomd() {
        Intent intent = new Intent(this, EmotionAlbumRecomdActivity.class);
        intent.putExtra("ALBUM_P", currentAlbumId);
        intent.putExtra("FROM_KEY_K", fromIndex);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Two loading paths fill the same field: with no recommended id, the album list for
     * albumGroupId is requested; otherwise one album's detail is requested and wrapped into a
     * one-element list, so the rest of the class can always read element 0.
     */
    public void getData() {
        if (albumRecomId == 0) {
            //根据相册组Id获取数据
            Logger.i("EmotionSignleAlbum", "post api /favorite/list ");
            // In this branch albumRecomId is 0, so the ternary yields the empty string and
            // String.valueOf passes "" as the first argument.
            expressionModle.getEmotionAlbumList(String.valueOf(albumRecomId != 0 ? Long.valueOf(albumRecomId) : ""), albumGroupId, true, new IGetResultListener() {
                @Override
                public void success(Object obj) {
                    // A failed cast or a null response lands in the catch and is shown as the
                    // network-lost error view with its retry button.
                    try {
                        loadingView.dismissLoadView();
                        EmotionAlbumResponse emotionAlbumResponse = (EmotionAlbumResponse) obj;
                        emotionAlbumData = emotionAlbumResponse.data;
                        if (emotionAlbumData != null && emotionAlbumData.size() > 0) {
                            loadingView.removeView();
                            fillImageData();
                        } else {
                            showNoData();
                        }
                    } catch (Exception e) {
                        showErrorView("您的网络不见了");
                    }
                }

                @Override
                public void fial(Object obj) {
                    loadingView.dismissLoadView();
                    showErrorView((String) obj);
                }
            });
        } else {
            //根据推荐的专辑组获取数据
            Logger.i("EmotionSignleAlbum", "post api /favorite/album/ " + albumRecomId);
            expressionModle.getEmotionAlbumDetail(albumRecomId, new IGetResultListener() {
                @Override
                public void success(Object obj) {
                    try {
                        loadingView.dismissLoadView();
                        EmotionAlbumDetailResponse emotionAlbumDetailResponse = (EmotionAlbumDetailResponse) obj;
                        // The list is created on first use, then cleared and refilled with the
                        // single detail object, so a reload replaces the old album instead of
                        // appending to it.
                        if (emotionAlbumData == null) {
                            emotionAlbumData = new ArrayList<>();
                        }
                        emotionAlbumData.clear();
                        emotionAlbumData.add(emotionAlbumDetailResponse.data);

                        if (emotionAlbumData != null && emotionAlbumData.size() > 0) {
                            loadingView.removeView();
                            fillImageData();
                        } else {
                            showNoData();
                        }
                    } catch (Exception e) {
                        showErrorView("您的网络不见了");
                    }
                }

                @Override
                public void fial(Object obj) {
                    loadingView.dismissLoadView();
                    showErrorView((String) obj);
                }
            });
        }
    }

    private void fillImageData() {
        try {
            // Only the first album in the list is ever shown. Its id is kept in currentAlbumId for
            // stats and for the recommendation screen.
            EmotionAlbumData album = emotionAlbumData.get(0);
            currentAlbumId = album.albumId;
            imagePreviewAdapter.setImageData(album.imageList);
            // currentItem is reset directly as well, because selecting the page that is already
            // current need not fire onPageSelected.
            imageViewPager.setCurrentItem(0);
            currentItem = 0;

            userHeader.display(album.avatarUrl);
            tvNickName.setText(album.nickname);
            tvAlbumName.setText(album.albumName);
            // The counter uses currentPageIndex rather than currentItem, so it reads "(1/n)" on a
            // first load.
            tvPage.setText(String.format("(%s/%s)", currentPageIndex, album.imageList.size()));
            // Shows the control bar that showNoData and showErrorView hide.
            setCotrolVis(true);
            if (isIndexOutOf()) {
                return;
            }
            // This map is built but not handed to CountUtil here.
            HashMap<String, String> param = new HashMap<>();
            param.put("TpgId", album.imageList.get(currentItem).getImgId());
            param.put("TpgsId", String.valueOf(album.albumId));
            param.put("from", String.valueOf(fromIndex));
        } catch (Exception e) {

        }

    }

    /**
     * Only the bar container is toggled; the pager and header keep their visibility.
     */
    private void setCotrolVis(boolean isShow) {
        relayBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The retry button swaps the empty view back to the loading view and runs the same getData
     * path as the first load.
     */
    public void showNoData() {
        setCotrolVis(false);
        loadingView.displayNoDataView("无表情数据", R.mipmap.ic_retry_emotion, R.mipmap.ic_wubiaoqing, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.dismissErrorView();
                loadingView.displayLoadView();
                getData();
            }
        });
    }

    /**
     * Same retry path as showNoData, with the message taken from the caller, either the model's
     * failure payload or the fixed network text.
     */
    public void showErrorView(String msg) {
        setCotrolVis(false);
        loadingView.displayNoDataView(msg, R.mipmap.ic_retry_emotion, R.mipmap.ic_wuwangluo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.dismissErrorView();
                loadingView.displayLoadView();
                getData();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        albumGroupId = getIntent().getIntExtra(ALBUM_GROUP_ID, 0);
        albumRecomId = getIntent().getLongExtra(ALBUM_RECOMD_GROUP_ID, 0);
        fromIndex = getIntent().getIntExtra(FROM_KEY, 0);
        initData();
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * The guard used before nearly every read of element 0: the list must be non-null and
     * non-empty and its first album must have at least one image.
     */
    private boolean isHaveEmotionAlbumData() {
        return emotionAlbumData != null && emotionAlbumData.size() > 0 &&
                emotionAlbumData.get(0).imageList != null && emotionAlbumData.get(0).imageList.size() > 0;
    }

    /**
     * True on the last image or with no data; with 5 images, currentItem 4 returns true and
     * currentItem 3 returns false.
     */
    public boolean isNextOutOfIndex() {
        return !isHaveEmotionAlbumData() || (currentItem >= emotionAlbumData.get(0).imageList.size() - 1);
    }

    /**
     * True with no data, or when currentItem has reached the list size; with 3 images, currentItem
     * 3 returns true.
     */
    public boolean isIndexOutOf() {
        if (isHaveEmotionAlbumData()) {
            List<EmotionBean> listData = emotionAlbumData.get(0).imageList;
            return currentItem >= listData.size();
        }
        return true;
    }

    /**
     * Any non-zero isFavor value counts as collected.
     */
    private boolean isCollectedEmotion() {
        if (isHaveEmotionAlbumData()) {
            List<EmotionBean> listData = emotionAlbumData.get(0).imageList;
            if (isIndexOutOf()) {
                return false;
            }
            return listData.get(currentItem).getIsFavor() != 0;

        }
        return false;
    }

    /**
     * Reads the favor flag of the given index instead of currentItem; clickCollect uses it to
     * choose between collecting and uncollecting.
     */
    private boolean isCollectedEmotion(int index) {
        if (isHaveEmotionAlbumData()) {
            List<EmotionBean> listData = emotionAlbumData.get(0).imageList;
            if (isIndexOutOf()) {
                return false;
            }
            return listData.get(index).getIsFavor() != 0;

        }
        return false;
    }

    /**
     * Returns a one-element list holding the current image id parsed as an Integer, or null when
     * there is no data or the id is not numeric (the NumberFormatException is caught); callers
     * show a failure toast on null.
     */
    private List<Integer> getEmotionId() {
        List<Integer> list = null;
        try {
            if (isHaveEmotionAlbumData()) {
                list = new ArrayList<>();
                list.add(Integer.valueOf(emotionAlbumData.get(0).imageList.get(currentItem).getImgId()));
                return list;
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void updateLocalEmotionsCollectStatus(boolean isCollect) {
        updateLocalEmotionsCollectStatus(currentItem, isCollect);
    }

    /**
     * Updates the stored flag first and then the adapter's view at that position; an exception,
     * for example an index no longer valid after a reload, is swallowed and leaves both unchanged.
     */
    private void updateLocalEmotionsCollectStatus(int item, boolean isCollect) {
        if (isHaveEmotionAlbumData()) {
            try {
                emotionAlbumData.get(0).imageList.get(item).setIsFavor(isCollect ? 1 : 0);
                imagePreviewAdapter.updateCollectViewStatus(item, isCollect);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Central click handler for the header and share-row buttons; collect and next buttons inside
     * pages are handled through the adapter callbacks instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.albumClose) {
            // The close stat is only sent when a current image exists; otherwise the screen just
            // closes.
            if (isHaveEmotionAlbumData()) {
                if (isIndexOutOf()) {
                    finish();
                    return;
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("TpgId", emotionAlbumData.get(0).imageList.get(currentItem).getImgId());
                param.put("TpgsId", String.valueOf(currentAlbumId));
                CountUtil.doClick(BaseApp.getContext(), 69, 603, param);
            }
            finish();
        } else if (v.getId() == R.id.albumMore) {
            showEmotionShareDialog();
        } else if (v.getId() == R.id.clocectFrame || v.getId() == R.id.nextFrame) {
            // 收藏和下一张由适配器回调处理
        } else if (v.getId() == R.id.wechatLayout) {
            emotionShareWeiXin();
        } else if (v.getId() == R.id.qqLayout) {
            emotionShareQQ();
        } else if (v.getId() == R.id.wefriendLayout) {
            emotionSharePyQ();
        } else if (v.getId() == R.id.qqZoneLayout) {
            emotionShareQQZone();
        } else if (v.getId() == R.id.sinaLayout) {
            //sina微博
            emotionShareSina();
        } else if (v.getId() == R.id.relayAlbumName) {
            if (isHaveEmotionAlbumData()) {
                // putExtra accepts the whole album object only because EmotionAlbumData is
                // Serializable or Parcelable; the name, favor flag and id are also sent as
                // separate extras.
                Intent intent = new Intent(this, ExpressionAlbumDetailActivity.class);
                intent.putExtra("ALBUM_NAME", emotionAlbumData.get(0).albumName);
                intent.putExtra("ALBUM_IS_COLLECT", emotionAlbumData.get(0).isFavor);
                intent.putExtra("ALBUM_ID", emotionAlbumData.get(0).albumId);
                intent.putExtra("ALBUM_DATA", emotionAlbumData.get(0));
                startActivity(intent);
                HashMap<String, String> param = new HashMap<>();
                param.put("TpgsId", String.valueOf(emotionAlbumData.get(0).albumId));
                CountUtil.doClick(BaseApp.getContext(), 69, 852, param);
            }
        }
    }

    private void clickCollect(int index) {
        // The index is captured before the async request so its callback updates the image that
        // was current at tap time, even if the user has swiped on since.
        final int collectItem = currentItem;
        if (isCollectedEmotion(index)) {
            //取消收藏
            List<Integer> list = getEmotionId();
            if (list != null) {
                expressionModle.disLikeEmotionCollect(list, new IGetResultListener() {
                    @Override
                    public void success(Object result) {
                        updateLocalEmotionsCollectStatus(collectItem, false);
                    }

                    @Override
                    public void fial(Object errorMsg) {
                        ToastUtils.showToast(EmotionSingleAlbumActivity.this, "取消收藏失败");
                    }
                });
            } else {
                ToastUtils.showToast(this, "取消收藏失败");
            }
        } else {
            List<Integer> list = getEmotionId();
            if (list != null) {
                // The collect call takes the id as a string, so the Integer from getEmotionId is
                // turned back into text.
                expressionModle.likeEmotionCollect(String.valueOf(list.get(0)), new IGetResultListener() {
                    @Override
                    public void success(Object result) {
                        updateLocalEmotionsCollectStatus(collectItem, true);
                    }

                    @Override
                    public void fial(Object errorCode) {
                        // Here the failure payload is read as an Integer code, and null becomes
                        // -10000 so it falls through to the generic toast.
                        int code = errorCode == null ? -10000 : (int) errorCode;
                        // 表情收藏数已达上限
                        if (code == 2101) {
                            showDialog(false);
                        } else {
                            ToastUtils.showToast(EmotionSingleAlbumActivity.this, "收藏失败");
                        }
                    }
                });
            } else {
                ToastUtils.showToast(this, "收藏失败");
            }
        }
        // The click stat is sent right after the request starts, whatever its outcome.
        if (isHaveEmotionAlbumData()) {
            if (isIndexOutOf()) {
                return;
            }
            HashMap<String, String> param = new HashMap<>();
            param.put("TpgId", emotionAlbumData.get(0).imageList.get(currentItem).getImgId());
            param.put("TpgsId", String.valueOf(currentAlbumId));
            param.put("from", String.valueOf(fromIndex));
            CountUtil.doClick(BaseApp.getContext(), 69, 604, param);
        }
    }

    /**
     * The flag picks both the message and the tab opened on ExpressionCollectActivity: 0 for
     * albums, 1 for single emotions; cancel and close do nothing.
     */
    private void showDialog(final boolean isAlbum) {
        new StandardDialog(this, isAlbum ? "最多收藏100张专辑，去管理" :
                "最多收藏500张表情，去管理"
                , new IStandardDialogAction() {
            @Override
            public void clickConfirm() {
                Intent intent = new Intent(EmotionSingleAlbumActivity.this, ExpressionCollectActivity.class);
                intent.putExtra("SELECT_TAB_KEY", isAlbum ? 0 : 1);
                startActivity(intent);
            }

            @Override
            public void clickCancel() {

            }

            @Override
            public void clickClose() {

            }
        });
    }

    private void showEmotionShareDialog() {
        // A new dialog is built on every tap, with this activity as its action callback; the Sina
        // channel is not among the channels offered.
        emotionAlbumShareDialog = new EmotionAlbumShareDialog(this, this);
        emotionAlbumShareDialog.showShareChannel(PlatformType.WEIXIN, PlatformType.WEIXIN_CIRCLE, PlatformType.QQ, PlatformType.QZONE);
    }

    /**
     * Returns an empty string instead of null so the stat maps always get a value.
     */
    private String getAlbumID() {
        if (isHaveEmotionAlbumData()) {
            return String.valueOf(emotionAlbumData.get(0).albumId);
        }
        return "";
    }

    /**
     * Returns an empty string when there is no data or currentItem is out of range, which keeps
     * stat building from throwing.
     */
    private String getImageID() {
        if (isHaveEmotionAlbumData()) {
            if (isIndexOutOf()) {
                return "";
            }
            return emotionAlbumData.get(0).imageList.get(currentItem).getImgId();
        }
        return "";
    }

    /**
     * The download only starts when the storage permission is already held; after an earlier
     * denial only a toast is shown, otherwise the system request is made with request code 1. The
     * download stat is sent on every path when data exists.
     */
    @Override
    public void emotionDownLoad() {
        try {
            if (ActivityCompat.checkSelfPermission(BaseApp.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showToast(this, "您拒绝了相册存储权限，下载失败！");
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            } else {
                downloadCurrentImg();
            }
            if (isHaveEmotionAlbumData()) {
                HashMap<String, String> param = new HashMap<>();
                param.put("TpgId", getImageID());
                param.put("TpgsId", getAlbumID());
                CountUtil.doClick(BaseApp.getContext(), 69, 606, param);
            }
        } catch (NoSuchMethodError e) {
            Logger.i(e.getMessage());
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
    }

    /**
     * Downloads the current image and copies it into the camera folder. taskDownLoadMap holds true
     * per URL while a download runs, so a second tap on the same image only shows a toast; the
     * entry is removed on failure and on success.
     */
    private void downloadCurrentImg() {
        try {
            if (!isHaveEmotionAlbumData()) {
                return;
            }
            if (isIndexOutOf()) {
                return;
            }

            EmotionBean emotionModle = emotionAlbumData.get(0).imageList.get(currentItem);
            final String imageUrl = emotionModle.getUrl();

            if (TextUtils.isEmpty(imageUrl)) {
                ToastUtils.showToast(this, "下载失败");
                return;
            }

            if (taskDownLoadMap.containsKey(imageUrl) &&
                    taskDownLoadMap.get(imageUrl).booleanValue()) {
                //任务正在下载中...
                Logger.i("EmotionDownLoad", "this is  task is loading");
                ToastUtils.showToast(this, "该图片正在下载中....");
                return;
            }
            // The URL is marked busy before the async download starts, so a tap during the
            // download sees the entry.
            taskDownLoadMap.put(imageUrl, true);
            Logger.i("EmotionDownLoad", "add download task url:" + imageUrl);
            DownloadUtil.downloadPicture(this, imageUrl, emotionModle.getIsGif(), new DownloadUtil.DownloadPictureListener() {
                @Override
                public void beginDownLoad() {
                    ToastUtils.showToast(EmotionSingleAlbumActivity.this, "开始下载...");
                }

                @Override
                public void downFailed() {
                    if (taskDownLoadMap != null) {
                        taskDownLoadMap.remove(imageUrl);
                    }
                    ToastUtils.showToast(EmotionSingleAlbumActivity.this, "保存失败");
                }

                @Override
                public void downLoadSuccess(String filePath) {
                    Logger.i("EmotionDownLoad", "downLoadSuccess filePath:" + filePath);
                    File descFile = null;
                    try {
                        File sFile = new File(filePath);
                        // The file keeps its downloaded name; a download saved as abc.gif ends up
                        // as <external storage>/DCIM/Camera/abc.gif, and an existing file with
                        // that name is deleted first.
                        String descFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/Camera/" + sFile.getName();
                        descFile = new File(descFilePath);
                        if (descFile.exists()) {
                            descFile.delete();
                        }
                        FileCopyUtils.copyFile(sFile, descFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        descFile = null;
                    }
                    // A copy that threw or produced no file counts as a failure, and the URL is
                    // freed so the user can retry.
                    if (descFile == null || !descFile.exists()) {
                        if (taskDownLoadMap != null) {
                            taskDownLoadMap.remove(imageUrl);
                        }
                        ToastUtils.showToast(EmotionSingleAlbumActivity.this, "保存失败");
                        return;
                    }
                    // From KitKat the file is scanned through MediaScannerConnection and a
                    // scan-file broadcast follows with the returned uri; older versions broadcast
                    // ACTION_MEDIA_MOUNTED for the parent folder, a broadcast that newer versions
                    // reserve for the system.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        MediaScannerConnection.scanFile(EmotionSingleAlbumActivity.this,
                                new String[]{descFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(final String path, final Uri uri) {
                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        mediaScanIntent.setData(uri);
                                        sendBroadcast(mediaScanIntent);
                                    }
                                });
                    } else {
                        String relationDir = descFile.getParent();
                        File file = new File(relationDir);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
                    }
                    if (taskDownLoadMap != null) {
                        taskDownLoadMap.remove(imageUrl);
                        Logger.i("EmotionDownLoad", "download task by removed url:" + imageUrl);
                    }
                    ToastUtils.showToast(EmotionSingleAlbumActivity.this, "图片已成功保存到系统相册");
                }
            });
        } catch (Exception e) {
            // An exception before the callbacks run clears every pending URL, not only this one,
            // so all download buttons become usable again.
            taskDownLoadMap.clear();
            ToastUtils.showToast(EmotionSingleAlbumActivity.this, "下载失败");
        }
    }

    @Override
    public void emotionReport() {
        if (!checkIsReport()) {
            //可以举报
            updateReportStatus();
            ToastUtils.showToast(EmotionSingleAlbumActivity.this, "举报成功");
        } else {
            //当前表情已举报
            ToastUtils.showToast(EmotionSingleAlbumActivity.this, "该表情已举报过了");
        }
        if (isHaveEmotionAlbumData()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("TpgId", getImageID());
            param.put("TpgsId", getAlbumID());
            CountUtil.doClick(BaseApp.getContext(), 69, 612, param);
        }
    }

    @Override
    public void emotionShareWeiXin() {
        // The WeChat-side flag is set to true only for the WEIXIN and WEIXIN_CIRCLE channels;
        // every failure path in handleEmotionImageShare and share resets it to false.
        ProxyTransit.setIsFromWXShare(true);
        handleEmotionImageShare(PlatformType.WEIXIN);
        if (isHaveEmotionAlbumData()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("TpgId", getImageID());
            param.put("TpgsId", getAlbumID());
            CountUtil.doClick(BaseApp.getContext(), 69, 607, param);
        }
    }

    @Override
    public void emotionShareQQ() {
        ProxyTransit.setIsFromWXShare(false);
        handleEmotionImageShare(PlatformType.QQ);
        if (isHaveEmotionAlbumData()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("TpgId", getImageID());
            param.put("TpgsId", getAlbumID());
            CountUtil.doClick(BaseApp.getContext(), 69, 609, param);
        }
    }

    @Override
    public void emotionSharePyQ() {
        ProxyTransit.setIsFromWXShare(true);
        handleEmotionImageShare(PlatformType.WEIXIN_CIRCLE);
        if (isHaveEmotionAlbumData()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("TpgId", getImageID());
            param.put("TpgsId", getAlbumID());
            CountUtil.doClick(BaseApp.getContext(), 69, 608, param);
        }
    }

    @Override
    public void emotionShareQQZone() {
        ProxyTransit.setIsFromWXShare(false);
        handleEmotionImageShare(PlatformType.QZONE);
        if (isHaveEmotionAlbumData()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("TpgId", getImageID());
            param.put("TpgsId", getAlbumID());
            CountUtil.doClick(BaseApp.getContext(), 69, 610, param);
        }
    }

    @Override
    public void emotionShareSina() {
        // Unlike the other channels, no handleEmotionImageShare call is made here, so only the
        // flag reset and the click stat happen.
        ProxyTransit.setIsFromWXShare(false);
        if (isHaveEmotionAlbumData()) {
            HashMap<String, String> param = new HashMap<>();
            param.put("TpgId", getImageID());
            param.put("TpgsId", getAlbumID());
            CountUtil.doClick(BaseApp.getContext(), 69, 611, param);
        }
    }

    /**
     * Written by the background step in handleEmotionImageShare and read in its onDone, which
     * passes it on to share.
     */
    boolean isGif;

    /**
     * True only for a non-empty path ending in lowercase ".gif"; "a.GIF" returns false.
     */
    private boolean checkGif(String path) {
        return !TextUtils.isEmpty(path) && path.endsWith(".gif");
    }

    /**
     * Builds a shareable file for the current image in a worker, then hands it to share in onDone.
     * With no data the flag is reset and nothing is shared; a null file from the worker makes
     * share show its failure toast.
     */
    private void handleEmotionImageShare(PlatformType type) {
        if (!isHaveEmotionAlbumData()) {
            ProxyTransit.setIsFromWXShare(false);
            return;
        }
        RxTools.newThread(new RxTools.IRxNewThread<File>() {
            @Override
            public File onExecute(Object request) {
                // The sendPic folder is created if needed and then emptied, so after each run it
                // holds only the files for this share. currentItem is read when the worker runs,
                // not when the button was tapped.
                File photoDir = new File(AppModule.getStorageDirectory(BaseApp.getContext()) + "/sendPic/");
                EmotionBean localEmotion = emotionAlbumData.get(0).imageList.get(currentItem);
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                if (photoDir.exists()) {
                    FileUtils.deleteAllInDir(photoDir);
                }
                String url = localEmotion.getUrl();
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                try {
                    // The image loader's cached file is the source; a null result makes the worker
                    // return null.
                    File resourceFile = ImageLoaderManager.getInstance().getFile(new ImageLoaderOptions
                            .Builder(EmotionSingleAlbumActivity.this, url).build());
                    if (resourceFile != null) {
                        isGif = "1".equals(localEmotion.getIsGif());
                        String resourceFilePath = resourceFile.getPath();
                        // The name is the MD5 of the cached file's name plus the extension: a
                        // cache file named x gives md5(x).gif for a GIF and md5(x).jpeg otherwise.
                        String emotionFileName = MD5Util.encode(resourceFile.getName()) + (isGif ? ".gif" : ".jpeg");
                        File emotionFolderFile = new File(photoDir, emotionFileName);
                        File emotionFolderJpgFile = null;
                        if (isGif) {
                            // For GIFs a companion .jpeg with the same MD5 base name is written
                            // next to the GIF; share finds it by swapping the extension and uses
                            // it as the thumbnail.
                            emotionFolderJpgFile = new File(AppModule.getStorageDirectory(BaseApp.getContext()) + "/sendPic/", MD5Util.encode(resourceFile.getName()) + ".jpeg");
                        }
                        if (isGif) {
                            // future.get() blocks until Glide finishes the download at the image's
                            // stored width and height, which is why this runs in the worker and
                            // not on the main thread.
                            FutureTarget<File> future = Glide.with(EmotionSingleAlbumActivity.this).load(url).downloadOnly(localEmotion.getWidth(), localEmotion.getHeight());
                            File cacheFile = future.get();
                            FileUtils.copyFile(cacheFile.getPath(), emotionFolderJpgFile.getPath());
                            if (!emotionFolderFile.exists()) {
                                emotionFolderFile.createNewFile();
                                FileUtils.copyFile(resourceFilePath, emotionFolderFile.getPath());
                            }
                        } else {
                            if (!emotionFolderFile.exists()) {
                                emotionFolderFile.createNewFile();
                                FileUtils.copyFile(resourceFilePath, emotionFolderFile.getPath());
                            }
                        }
                        return emotionFolderFile;
                    }
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            public void onDone(File file) {
                share(type, file, isGif);
            }
        });
    }

    /**
     * Sends the prepared file through LoginXShare: GIFs go as emoji media with the .jpeg
     * thumbnail, other images as plain image media. Each early exit resets the WeChat-side flag
     * and shows a toast.
     */
    private void share(PlatformType type, File emotionFile, boolean isGif) {
        try {
            if (emotionFile == null || !emotionFile.exists()) {
                ProxyTransit.setIsFromWXShare(false);
                ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, "表情分享失败");
                return;
            }
            if (isGif) {
                // A GIF aimed at WEIXIN_CIRCLE is refused with a toast saying GIFs can only go to
                // WeChat friends; the other channels continue.
                if (PlatformType.WEIXIN_CIRCLE == type) {
                    ProxyTransit.setIsFromWXShare(false);
                    ToastUtils.showToast(EmotionSingleAlbumActivity.this, "gif动图目前仅支持微信好友分享", Gravity.CENTER);
                    return;
                }

                if (!emotionFile.exists()) {
                    ProxyTransit.setIsFromWXShare(false);
                    ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, "表情分享失败");
                    return;
                }
                // The thumbnail path comes from swapping the extension: /.../sendPic/abc.gif
                // becomes /.../sendPic/abc.jpeg. String.replace swaps every ".gif" in the whole
                // path, not only the last one.
                String thumbImgUrl = emotionFile.getPath().replace(".gif", ".jpeg");
                File thum = new File(thumbImgUrl);
                if (!thum.exists()) {
                    ProxyTransit.setIsFromWXShare(false);
                    ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, "表情分享失败");
                    return;
                }
                ShareEmojiMedia shareGif = new ShareEmojiMedia();
                shareGif.setEmojiImgPath(emotionFile.getPath());
                shareGif.setThumbImgUrl(thum.getPath());
                // Only errors reach the user, as a toast with the SDK's message; cancel and
                // complete are ignored.
                LoginXShare.getInstance(BaseApp.getContext()).doShare(EmotionSingleAlbumActivity.this, type, shareGif, new ShareListener() {

                    @Override
                    public void onError(PlatformType platformType, String message) {
                        ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, message);
                    }

                    @Override
                    public void onCancel(PlatformType platformType) {
                    }

                    @Override
                    public void onComplete(PlatformType platformType) {
                    }
                });
            } else {
                String emotionImgUrl = emotionFile.getPath();
                if (!emotionFile.exists()) {
                    ProxyTransit.setIsFromWXShare(false);
                    ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, "表情分享失败");
                    return;
                }
                File imgFile = new File(emotionImgUrl);
                if (!imgFile.exists()) {
                    ProxyTransit.setIsFromWXShare(false);
                    ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, "表情分享失败");
                    return;
                }
                ShareImageMedia shareImageMedia = new ShareImageMedia();
                shareImageMedia.setImagePath(emotionFile.getPath());
                LoginXShare.getInstance(BaseApp.getContext()).doShare(EmotionSingleAlbumActivity.this, type, shareImageMedia, new ShareListener() {

                    @Override
                    public void onError(PlatformType platformType, String message) {
                        ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, message);
                    }

                    @Override
                    public void onCancel(PlatformType platformType) {
                    }

                    @Override
                    public void onComplete(PlatformType platformType) {
                    }
                });
            }
        } catch (Exception e) {
            // On an exception the flag is reset at once and again 500 ms later through a Handler
            // on the current thread's looper.
            ProxyTransit.setIsFromWXShare(false);
            ToastUtils.showToast(EmotionSingleAlbumActivity.this, "分享出错了,请再重试一次", Gravity.CENTER);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProxyTransit.setIsFromWXShare(false);
                }
            }, 500);
        }

    }

    @Override
    public void collectAction(int index) {
        clickCollect(index);
    }

    /**
     * Moves to the next image, or at the end opens the next album. isLastPage is only set by
     * onPageSelected, so in a one-image album it stays false and the single-image branch does the
     * jump. The next-click stat is sent even with no data.
     */
    @Override
    public void nextAction(int index) {
        if (isHaveEmotionAlbumData()) {
            if (isNextOutOfIndex()) {
                //在当前专辑的索引之外
                if (isLastPage) {
                    //跳转下个专辑
                    if (!TimeUtils.isFastClick_300ms()) {
                        jumpToAlbumRecomd();
                    }
                } else {
                    if (isHaveEmotionAlbumData()) {
                        List<EmotionBean> listData = emotionAlbumData.get(0).imageList;
                        //专辑只有一张图片
                        if (listData != null && listData.size() == 1 && !TimeUtils.isFastClick_300ms()) {
                            jumpToAlbumRecomd();
                        }
                    }
                }
            } else {
                // The pre-increment updates currentItem before the pager moves; onPageSelected
                // then sets it to the same value again.
                imageViewPager.setCurrentItem(++currentItem);
            }
        }
        CountUtil.doClick(BaseApp.getContext(), 69, 605);
    }

    @Override
    public void collectAlbumAction() {
        if (!isHaveEmotionAlbumData()) {
            return;
        }
        boolean isCollected = emotionAlbumData.get(0).isFavor == 1;
        if (isCollected) {
            List<Long> list = new ArrayList<>();
            list.add(emotionAlbumData.get(0).albumId);
            expressionModle.disLikeAlbumCollect(list, new IGetResultListener() {
                @Override
                public void success(Object result) {
                    emotionAlbumData.get(0).isFavor = 0;
                    imagePreviewAdapter.updateAlbumView(currentItem, false, true);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("TgpsId", String.valueOf(currentAlbumId));
                    param.put("type", "1");
                    CountUtil.doClick(BaseApp.getContext(), 69, 908, param);
                    AlbumCollectRefreshEvent event = new AlbumCollectRefreshEvent();
                    EventBus.getDefault().post(event);
                }

                @Override
                public void fial(Object errorMsg) {
                    ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, "取消收藏失败");
                }
            });
        } else {
            expressionModle.likeAlbumsCollect(emotionAlbumData.get(0).albumId, new IGetResultListener() {
                @Override
                public void success(Object obj) {
                    emotionAlbumData.get(0).isFavor = 1;
                    imagePreviewAdapter.updateAlbumView(currentItem, true, true);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("TgpsId", String.valueOf(currentAlbumId));
                    param.put("type", "0");
                    CountUtil.doClick(BaseApp.getContext(), 69, 908, param);
                    AlbumCollectRefreshEvent event = new AlbumCollectRefreshEvent();
                    EventBus.getDefault().post(event);
                }

                @Override
                public void fial(Object errorCode) {
                    // The failure payload is read as an Integer code; the limit code opens the
                    // album variant of the limit dialog.
                    int code = errorCode == null ? -10000 : (int) errorCode;
                    // 专辑收藏数已达上限
                    if (code == 2102) {
                        showDialog(true);
                    } else {
                        ToastUtils.showCustomToast(EmotionSingleAlbumActivity.this, "收藏失败");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        //刷新表情收藏列表
        EventBus.getDefault().post(new EmotionCollectRefreshEvent());
        super.onDestroy();
        // Pairs with the guarded register in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LoginXShare gets the result first so the share SDK can complete its callback flow before
        // the base class handles it.
        LoginXShare.getInstance(BaseApp.getContext()).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread. Only an event whose albumId matches the loaded album sets
     * isFavor to 1; events for other albums are ignored, and the adapter view is not redrawn here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectRefreshEvent(AlbumCollectRefreshEvent collectRefreshEvent) {
        if (isHaveEmotionAlbumData()) {
            if (emotionAlbumData.get(0).albumId == collectRefreshEvent.albumId) {
                emotionAlbumData.get(0).isFavor = 1;
            }
        }
    }

}
