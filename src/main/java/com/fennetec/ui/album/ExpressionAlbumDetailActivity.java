/*
 * Shows one emoji album: its header info, a four-column grid of its images and a row of three
 * recommended albums, and lets the user collect, report or share it. Album data arrives either as
 * a parcelable extra or, when absent, is fetched by ALBUM_ID through IExpressionModle; both paths
 * feed setAlbumData and fillImage. initViews binds the views and adapter, and initData must run
 * afterwards because it creates expressionModle and fills those views. The instance is registered
 * with AlbumTaskStack on creation, and the share dialog calls back into the IEmotionShareDialog
 * methods, which build a ShareObject from _emotionAlbumData.
 */
package com.fennetec.ui.album;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.adapter.AlbumExpressionAdapter;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.AlbumCollectedResponse;
import com.fennetec.modle.response.EmotionAlbumData;
import com.fennetec.modle.response.EmotionAlbumDetailResponse;
import com.fennetec.utily.AlbumTaskStack;
import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.share.ShareWebMedia;

import common.support.ProxyTransit;
import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.base.dialog.IStandardDialogAction;
import common.support.base.dialog.StandardDialog;
import common.support.net.IGetResultListener;
import common.support.net.Urls;
import common.support.share.ShareManager;
import common.support.share.data.ShareObject;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.ToastUtils;
import common.support.widget.decoration.GridSpacingItemDecoration;
import common.support.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/express/emotion/detail")
public class ExpressionAlbumDetailActivity extends BaseActivity implements IEmotionShareDialog {

    /**
     * Intent extra keys; ALBUM_ID alone is enough to open the screen, since initData fetches the
     * rest when ALBUM_DATA is missing.
     */
    public static final String ALBUM_ID = "ALBUM_ID";
    public static final String ALBUM_NAME = "ALBUM_NAME";
    public static final String ALBUM_DATA = "ALBUM_DATA";
    public static final String ALBUM_IS_COLLECT = "ALBUM_IS_COLLECT";

    private RecyclerView albumImgRecycler;

    private LoadingView loadingView;

    private TextView tvAlbumName, tvCollectPeopNum, tvAlbumDescription, tvImageNum;
    private ImageView ivCoslt;

    private String albumName;
    private EmotionAlbumData _emotionAlbumData;
    private RelativeLayout relayAlbumTitle;
    private LinearLayout layAlbum;
    private TextView tvBis;
    private ImageView leftIcon, rightTv;

    private RelativeLayout albumRoot;
    private RelativeLayout albumImage1, albumImage2, albumImage3;
    private NetImageView image1, image2, image3;
    private TextView tvAlbumTitle1, tvAlbumTitle2, tvAlbumTitle3;
    private LinearLayout layChangeGroup;

    private List<NetImageView> netImageViews;
    private List<TextView> textViewList;
    /**
     * Album ids behind the three recommendation slots, index-aligned with netImageViews and
     * textViewList; a 0 entry means the slot was never filled and its click is ignored.
     */
    private long ids[];

    private long albumId;

    private AlbumExpressionAdapter albumDetailAdapter;
    private IExpressionModle expressionModle;

    /**
     * 1 once the album is collected, 0 otherwise; it gates the collect click so a second tap after
     * success does nothing.
     */
    private int isCollectAlbum;
    /**
     * Base share link ending in "?", so getShareObj appends the query parameters directly.
     */
    private String shareUrl = "https://static.emoji-share.example/wap/prod/0131/app_emoj_share.html?";

    List<EmotionBean> imageList;

    /**
     * Sizes ids to match the three recommendation views added in initViews.
     */
    public ExpressionAlbumDetailActivity() {
        netImageViews = new ArrayList<>();
        textViewList = new ArrayList<>();
        ids = new long[3];
        isCollectAlbum = 0;
    }

    public int getStatusBarHeight() {
        Resources resources = this.getResources();
        // 获取状态栏高度的资源id
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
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
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_expression_album_detail;
    }

    @Override
    protected void initViews() {
        // On API 21+ the layout extends under a transparent status bar; on 19–20 the bar is made
        // translucent instead, and in both cases spaceBarView below takes its height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            Window window = this.getWindow();
            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Sizing this spacer to the status bar height keeps the content from sliding under the bar
        // now that the window draws behind it.
        View spaceBarView = findViewById(R.id.spaceBarView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spaceBarView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = getStatusBarHeight();
        spaceBarView.setLayoutParams(layoutParams);
        albumName = getIntent().getStringExtra(ALBUM_NAME);
        _emotionAlbumData = getIntent().getParcelableExtra(ALBUM_DATA);
        isCollectAlbum = getIntent().getIntExtra(ALBUM_IS_COLLECT, 0);
        // Defaults to 0 when absent; setAlbumData later overwrites it with the id from the loaded
        // data.
        albumId = getIntent().getLongExtra(ALBUM_ID, 0);
        albumRoot = (RelativeLayout) findViewById(R.id.albumRoot);

        leftIcon = (ImageView) findViewById(R.id.leftIcon);
        rightTv = (ImageView) findViewById(R.id.rightTv);
        ivCoslt = findViewById(R.id.ivCoslt);
        tvAlbumName = (TextView) findViewById(R.id.tvAlbumName);
        tvImageNum = findViewById(R.id.tvImageNum);
        tvCollectPeopNum = findViewById(R.id.tvCollectPeopNum);
        tvAlbumDescription = (TextView) findViewById(R.id.tvAlbumDescription);
        albumImgRecycler = (RecyclerView) findViewById(R.id.albumImgRecycler);
        relayAlbumTitle = findViewById(R.id.relayAlbumTitle);
        layAlbum = findViewById(R.id.layAlbum);
        tvBis = findViewById(R.id.tvBis);

        // The stored "key_p_r_d" flag, true when never set, shows or hides the title, album block
        // and tvBis together.
        boolean isVipAlbum = (boolean) SPUtils.get(BaseApp.getContext(), "key_p_r_d", true);
        if (isVipAlbum) {
            relayAlbumTitle.setVisibility(View.VISIBLE);
            layAlbum.setVisibility(View.VISIBLE);
            tvBis.setVisibility(View.VISIBLE);
        } else {
            relayAlbumTitle.setVisibility(View.GONE);
            layAlbum.setVisibility(View.GONE);
            tvBis.setVisibility(View.GONE);
        }
        layChangeGroup = (LinearLayout) findViewById(R.id.layChangeGroup);
        albumImage1 = (RelativeLayout) findViewById(R.id.albumImage1);
        albumImage2 = (RelativeLayout) findViewById(R.id.albumImage2);
        albumImage3 = (RelativeLayout) findViewById(R.id.albumImage3);
        // Each of the three included slot layouts reuses the ids ablumImage and tvAlbumTitle, so
        // they are looked up inside their own parent.
        image1 = (NetImageView) albumImage1.findViewById(R.id.ablumImage);
        tvAlbumTitle1 = (TextView) albumImage1.findViewById(R.id.tvAlbumTitle);
        image2 = (NetImageView) albumImage2.findViewById(R.id.ablumImage);
        tvAlbumTitle2 = (TextView) albumImage2.findViewById(R.id.tvAlbumTitle);
        image3 = (NetImageView) albumImage3.findViewById(R.id.ablumImage);
        tvAlbumTitle3 = (TextView) albumImage3.findViewById(R.id.tvAlbumTitle);
        netImageViews.add(image1);
        netImageViews.add(image2);
        netImageViews.add(image3);
        textViewList.add(tvAlbumTitle1);
        textViewList.add(tvAlbumTitle2);
        textViewList.add(tvAlbumTitle3);

        albumDetailAdapter = new AlbumExpressionAdapter(this, R.layout.album_item_expression);
        // Custom measure so the grid is only as tall as its rows, capped at the height the parent
        // allows.
        albumImgRecycler.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                int width = albumImgRecycler.getMeasuredWidth();
                int maxHeight = albumImgRecycler.getMeasuredHeight();
                int count = state.getItemCount();
                int measuredHeight = 0;
                // Only the first item of each row of four is measured and its height plus margins
                // added, while the running total is still under maxHeight; every child fetched is
                // handed back to the recycler. Example: 10 items with 80px rows and a 1000px cap
                // measure items 0, 4 and 8, giving min(1000, 240) = 240.
                for (int i = 0; i < count; i++) {
                    View child = recycler.getViewForPosition(i);
                    if (child != null) {
                        if (measuredHeight < maxHeight && i%4==0) {
                            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                            child.measure(childWidthSpec, childHeightSpec);
                            measuredHeight += child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

                        }
                        recycler.recycleView(child);
                    }
                }
                setMeasuredDimension(width, Math.min(maxHeight, measuredHeight));
            }
        });
        albumImgRecycler.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dip2px(5), true));
        albumImgRecycler.setAdapter(albumDetailAdapter);

        // Leaving via this icon also removes the instance from AlbumTaskStack, which
        // titleBarLeftClick does not do.
        leftIcon.setOnClickListener(v -> {
            AlbumTaskStack.removeAlbumTask(this);
            finish();
        });
        rightTv.setOnClickListener(v -> showEmotionShareDialog());
        layChangeGroup.setOnClickListener(v -> {
            // Each tap asks for a new recommendation set and records counter event 888.
            getAlbumRecomend();
            CountUtil.doClick(1, 888);
        });
        AlbumTaskStack.addAlbumTask(this);

    }
    /**
     * Offers only the WEIXIN, WEIXIN_CIRCLE and QQ channels, matching the three share callbacks
     * that do work.
     */
    private void showEmotionShareDialog() {
        EmotionAlbumShareDialog emotionShareDialog = new EmotionAlbumShareDialog(this, this);
        emotionShareDialog.setDisControl(false);
        emotionShareDialog.showShareChannel(PlatformType.WEIXIN,PlatformType.WEIXIN_CIRCLE, PlatformType.QQ);
    }

    /**
     * On success it flips the local state and icon, posts an AlbumCollectRefreshEvent carrying
     * albumId for other screens to refresh, and records event 853.
     */
    private void handleCollect() {
        expressionModle.likeAlbumsCollect(albumId, new IGetResultListener() {
            @Override
            public void success(Object retObj) {
                isCollectAlbum = 1;
                ivCoslt.setImageResource(R.mipmap.ic_biaoqing_yi_shoucang);
                ToastUtils.showCustomToast(ExpressionAlbumDetailActivity.this, "收藏成功");
                AlbumCollectRefreshEvent event = new AlbumCollectRefreshEvent();
                event.albumId = albumId;
                EventBus.getDefault().post(event);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("TpgsId", String.valueOf(albumId));
                CountUtil.doClick(BaseApp.getContext(), 1, 853, hashMap);
            }
            @Override
            public void fial(Object retObj) {
                // A null failure object keeps the -10000 sentinel; otherwise the object is cast to
                // an int code, and only 2102 leads to the dialog instead of a failure toast.
                int code = -10000;
                if (retObj != null) {
                    code = (int) retObj;
                }
                if (code == 2102) {
                    showDialog();
                } else {
                    ToastUtils.showCustomToast(ExpressionAlbumDetailActivity.this, "收藏失败");
                }
            }
        });
    }

    /**
     * Confirming opens ExpressionCollectActivity on tab 0; cancel and close do nothing.
     */
    private void showDialog() {
        new StandardDialog(ExpressionAlbumDetailActivity.this,
                "最多收藏100张专辑，去管理", new IStandardDialogAction() {
            @Override
            public void clickConfirm() {
                Intent intent = new Intent(ExpressionAlbumDetailActivity.this, ExpressionCollectActivity.class);
                intent.putExtra("SELECT_TAB_KEY", 0);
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


    /**
     * Replaces albumId with the loaded album's id, so later collect, share and recommendation
     * calls use it.
     */
    private void setAlbumData(EmotionAlbumData emotionAlbumData) {
        albumId = emotionAlbumData.albumId;
        tvAlbumName.setText(emotionAlbumData.albumName);
        tvImageNum.setText(String.format("张数: %s", emotionAlbumData.imageNum));
        // An empty collectionNum is shown as 0 rather than an empty count.
        tvCollectPeopNum.setText(TextUtils.isEmpty(emotionAlbumData.collectionNum) ? "收藏: 0" :  String.format("收藏: %s", emotionAlbumData.collectionNum));
        // INVISIBLE rather than GONE keeps the description's space in the layout when it is empty.
        tvAlbumDescription.setVisibility(TextUtils.isEmpty(emotionAlbumData.albumDescribe) ? View.INVISIBLE : View.VISIBLE);
        tvAlbumDescription.setText(emotionAlbumData.albumDescribe);
        isCollectAlbum = emotionAlbumData.isFavor;
        ivCoslt.setImageResource(emotionAlbumData.isFavor == 1 ? R.mipmap.ic_biaoqing_yi_shoucang : R.mipmap.ic_biaoqing_shoucang);
        // The collect listener is only attached to albums not yet favored; an isFavor of 1 gets
        // the filled icon and no click handling.
        if (emotionAlbumData.isFavor == 0) {
            ivCoslt.setOnClickListener(view -> {
                if (isCollectAlbum == 0) {
                    handleCollect();
                }
            });
        }
    }

    /**
     * Loads the album by albumId; a response with null data leaves the screen as it is.
     */
    private void getData() {
        expressionModle.getEmotionAlbumDetail(albumId, new IGetResultListener() {
            @Override
            public void success(Object retObj) {
                EmotionAlbumDetailResponse albumDataResponse = (EmotionAlbumDetailResponse) retObj;
                if (albumDataResponse.data != null) {
                    // Storing the response here is what lets the share and report callbacks work
                    // after a fetch, since they return early on null data.
                    _emotionAlbumData = albumDataResponse.data;
                    setAlbumData(albumDataResponse.data);
                    fillImage(albumDataResponse.data.imageList);
                }
            }

            @Override
            public void fial(Object retObj) {
                // The failure object, when present, is used as the message; null falls back to the
                // default text.
                String msg = "网络异常，请重试";
                if (retObj != null) {
                    msg = (String) retObj;
                }
                ToastUtils.showSafeToast(BaseApp.getContext(), msg);
            }
        });
    }

    /**
     * Fills one slot per returned album, storing its id in ids and binding a click that opens this
     * activity with only ALBUM_ID, so the new screen fetches through getData. Failures are
     * ignored, leaving the previous slots in place.
     */
    private void getAlbumRecomend() {
        expressionModle.queryRecommendForAlbumDetail(albumId, new IGetResultListener() {
            @Override
            public void success(Object retObj) {
                AlbumCollectedResponse response = (AlbumCollectedResponse) retObj;
                if (response != null && response.data != null && response.data.size() > 0) {
                    List<EmotionAlbumData> dataList = response.data;
                    for (int i = 0; i < dataList.size(); i++) {
                        ids[i] = dataList.get(i).albumId;
                        netImageViews.get(i).display(dataList.get(i).albumCoverUrl, DisplayUtil.dip2px(98), DisplayUtil.dip2px(98));
                        textViewList.get(i).setText(dataList.get(i).albumName);
                        // The loop index is copied to an effectively final variable so the lambda
                        // can capture it; the id itself is read from ids at click time.
                        int j = i;
                        netImageViews.get(i).setOnClickListener(view -> {
                            if (ids[j] != 0) {
                                long id = ids[j];
                                Intent intent = new Intent(ExpressionAlbumDetailActivity.this, ExpressionAlbumDetailActivity.class);
                                intent.putExtra(ExpressionAlbumDetailActivity.ALBUM_ID, id);
                                startActivity(intent);

                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("TpgsId", String.valueOf(id));
                                // Event 887 records which recommended album was opened.
                                CountUtil.doClick(1, 887, hashMap);
                            }
                        });
                    }
                }
            }

            @Override
            public void fial(Object retObj) {

            }
        });
    }

    /**
     * Passed-in data is shown at once without a request; otherwise it is fetched. Recommendations
     * are requested in both cases.
     */
    @Override
    protected void initData() {
        expressionModle = new ExpressionModleImpl(this);
        if (_emotionAlbumData != null) {
            fillImage(_emotionAlbumData.imageList);
            setAlbumData(_emotionAlbumData);
        } else {
            getData();
        }
        getAlbumRecomend();

    }
    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {

    }
    /**
     * A null or empty list leaves the grid unchanged. Clearing the recycled view pool first
     * discards cached item views from the old list before the adapter takes the new data.
     */
    private void fillImage(List<EmotionBean> imageList) {
        if (imageList != null && imageList.size() > 0) {
            Logger.i("AlbumDetail", "update before itemcount:" + albumDetailAdapter.getItemCount());
            albumImgRecycler.getRecycledViewPool().clear();
            albumDetailAdapter.setNewData(imageList);
            Logger.i("AlbumDetail", "update after itemcount:" + albumDetailAdapter.getItemCount());
        }
    }

    private void showErrorView(String msg) {
        loadingView.displayNoDataView(msg,
                R.mipmap.ic_retry_emotion,
                R.mipmap.ic_wuwangluo,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.dismissErrorView();
                        loadingView.displayLoadView();
                        getData();
                    }
                });
    }

    private void showEmptyView() {
        loadingView.displayNoDataView("无表情数据",
                R.mipmap.ic_retry_emotion,
                R.mipmap.ic_wubiaoqing,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.dismissErrorView();
                        loadingView.displayLoadView();
                        getData();
                    }
                });
    }

    // 表情操作：举报、分享、下载
    private boolean isReport() {
        if (_emotionAlbumData != null) {
            return _emotionAlbumData.isReport;
        }
        return false;
    }

    /**
     * The suffix check is case-sensitive, so "x.gif" matches but "x.GIF" does not; an empty or
     * null url is never a gif.
     */
    private boolean checkGif(String emotionUrl) {
        return !TextUtils.isEmpty(emotionUrl) && emotionUrl.endsWith(".gif");
    }

    /**
     * Reporting only sets isReport on the in-memory album object, so a second tap shows the
     * already-reported toast; getData replacing _emotionAlbumData brings back whatever flag the
     * new data holds.
     */
    @Override
    public void emotionReport() {
        if (_emotionAlbumData == null) return;
        if (!isReport()) {
            _emotionAlbumData.isReport = true;
            ToastUtils.showToast(this, "举报成功");

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("TpgsId", String.valueOf(albumId));
            CountUtil.doClick(1, 890, hashMap);

        } else {
            ToastUtils.showToast(this, "该专辑已举报过了");
        }
    }

    @Override
    public void emotionDownLoad() {

    }

    /**
     * Requires _emotionAlbumData to be non-null, which every caller checks first. For a gif cover
     * the thumbnail uses albumCoverFirstUrl, else albumCoverUrl.
     */
    private ShareObject getShareObj() {
        ShareObject shareObject = new ShareObject();
        boolean isGif = checkGif(_emotionAlbumData.albumCoverUrl);
        if (isGif) {
            shareObject.thumbUrl = _emotionAlbumData.albumCoverFirstUrl;
        } else {
            shareObject.thumbUrl = _emotionAlbumData.albumCoverUrl;
        }
        shareObject.title = "这里有个好玩的表情专辑，快来看看~";
        shareObject.content = _emotionAlbumData.albumName;
        // For albumId 42 this yields shareUrl + "albumId=42&env=" followed by the value from
        // Urls.getAlbumShareEnvironment().
        shareObject.webUrl = shareUrl + "albumId=" + _emotionAlbumData.albumId + "&env=" + Urls.getAlbumShareEnvironment();
        Logger.i("AlbumShare", "分享：" + shareObject.toString());
        return shareObject;
    }

    /**
     * Each share callback records event 889 with its own type value: 1 here, 2 for WEIXIN_CIRCLE
     * and 0 for QQ.
     */
    @Override
    public void emotionShareWeiXin() {
        if (_emotionAlbumData == null) return;
        doShare(getShareObj(), PlatformType.WEIXIN);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "1");
        hashMap.put("TpgsId", String.valueOf(albumId));
        CountUtil.doClick(1, 889, hashMap);
    }

    @Override
    public void emotionSharePyQ() {
        if (_emotionAlbumData == null) return;
        doShare(getShareObj(), PlatformType.WEIXIN_CIRCLE);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "2");
        hashMap.put("TpgsId", String.valueOf(albumId));
        CountUtil.doClick(1, 889, hashMap);
    }

    @Override
    public void emotionShareQQ() {
        if (_emotionAlbumData == null) return;
        doShare(getShareObj(), PlatformType.QQ);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "0");
        hashMap.put("TpgsId", String.valueOf(albumId));
        CountUtil.doClick(1, 889, hashMap);
    }

    @Override
    public void emotionShareQQZone() {

    }

    @Override
    public void emotionShareSina() {

    }

    // 拉起分享
    private void doShare(ShareObject shareObject, PlatformType shareMedia) {
        ProxyTransit.setIsFromWXShare(true);
        ShareWebMedia media = new ShareWebMedia();
        media.setTitle(shareObject.title);
        media.setDescription(shareObject.content);
        media.setWebPageUrl(shareObject.webUrl);
        media.setThumbUrl(shareObject.thumbUrl);
        ShareManager.getInstance().doShare(this, media, shareMedia);
    }

    /**
     * Passes the result to LoginXShare first so its share and login callbacks get it, then to the
     * base activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginXShare.getInstance(BaseApp.getContext()).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
