/*
 * Runs the keyboard's expression panel as a popup window. A top bar switches between four content
 * panes (emotion pack, face font, emoji, dou tu) by toggling SimpleHolder groups. A second row of
 * tabs switches among recently used, collected, made and per-album collected grids. Album titles
 * are loaded page by page through IExpressionModle, and albumPageIndex is shared by the scroll
 * listener, refreshEmotionList and the request callback. Grid clicks go through onCollectClick to
 * the OnEmotionClickListener, an EventBus subscription closes the window when the soft keyboard
 * hides, and a guide tip sequence built once per app version is stepped through with an index kept
 * in SPUtils.
 */
package com.fennetec.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.adapter.AlbumTitleAdapter;
import com.fennetec.adapter.EmotionKeyboardCollectAdapter;
import com.fennetec.extend.adapter.FaceFontDetailAdapter;
import com.fennetec.extend.ui.EmojiWidget;
import com.fennetec.extend.ui.EmotionTopbarWidget;
import com.fennetec.extend.ui.FaceFontWidget;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.bean.CollectGuideBean;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.response.AlbumCollectedResponse;
import com.fennetec.modle.response.EmotionAlbumData;
import com.fennetec.ui.album.EmotionAlbumRecomdActivity;
import com.fennetec.ui.album.ExpressionCollectActivity;
import com.fennetec.ui.keyboard.DouTuWidget;
import com.fennetec.ui.keyboard.EmotionPackWidget;
import com.fennetec.ui.keyboard.collect.CollectEmotionWidget;
import com.fennetec.ui.keyboard.collect.EmotionAlbumCollectWidget;
import com.fennetec.ui.keyboard.collect.ICollectClick;
import com.fennetec.ui.keyboard.collect.MadedEmotionWidget;
import com.fennetec.ui.keyboard.collect.OnShowSharePanel;
import com.fennetec.ui.keyboard.collect.RecentlyUsedEmotionWidget;
import com.mc.emotion.EmotionSdk;

import common.support.base.BasePopupWindow;
import common.support.model.event.OnSoftVisibleEvent;
import common.support.net.IGetResultListener;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.DisplayUtil;
import common.support.utils.OSUtils;
import common.support.utils.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as the listener for the collect grids' add and item clicks, for share panel requests and
 * for the made-emotion tab's show or hide signal, so the child widgets report back to this window
 * instead of to each other.
 */
public class CollectEmotionWindow extends BasePopupWindow implements EmotionKeyboardCollectAdapter.OnAddClickListener, ICollectClick, OnShowSharePanel, MadedEmotionWidget.IShowOrHideMadedEmotion {

    private Context mContext;
    private IExpressionModle iExpressionModle;
    private OnEmotionClickListener _onEmotionClick;
    private OnShowPermissionListener onShowPermissionListener;

    private CollectEmotionWidget collectEmotionWidget;
    private EmotionAlbumCollectWidget albumCollectWidget;
    private MadedEmotionWidget madedEmotionWidget;
    private RecentlyUsedEmotionWidget recentlyUsedWidget;
    private EmotionTopbarWidget topBar;

    private RelativeLayout relayAdd, relayRecently, relayCollect, relayMaded, relaySet;
    private RecyclerView albumTitleRecycler;
    private AlbumTitleAdapter albumTitleAdapter;
    /**
     * Page of collected albums to request next; starts at 1, goes up by one when the title list is
     * scrolled to its end, and goes back down when a later page comes back empty or fails.
     */
    private int albumPageIndex = 1;

    private ImageView ivRecently, ivCollect, ivMaded;

    private SharePanelWindow sharePanelWindow;
    /**
     * Each holder groups the views one top bar tab shows; initView binds one widget per holder,
     * and only one holder is shown at a time.
     */
    public SimpleHolder emojiHolder = new SimpleHolder();
    public SimpleHolder emotionHolder = new SimpleHolder();
    public SimpleHolder faceFontHolder = new SimpleHolder();
    public SimpleHolder douTuHolder = new SimpleHolder();

    /**
     * Set on dismiss and never reset here; the delayed tip animation checks it so it does not run
     * after the window has closed.
     */
    boolean isDismiss = false;
    ImageView tipVIew = null;
    /**
     * Guide tips in display order, filled by initTip; the persisted "guideIndex" value picks which
     * entry showTip uses.
     */
    List<CollectGuideBean> guideList = new ArrayList<>();

    private FaceFontDetailAdapter.FaceFontItemListener faceFontItemListener;
    private EmojiWidget.OnEmojiDeleteClickListener emojiDeleteListener;

    /**
     * Registers for EventBus before the views exist; initPop must run before initView so the
     * window flags are set before the content view is attached, and setOnDismiss adds the listener
     * that later unregisters this instance.
     */
    public CollectEmotionWindow(Context context, FaceFontDetailAdapter.FaceFontItemListener faceFontItemListener, EmojiWidget.OnEmojiDeleteClickListener emojiDeleteListener) {
        EventBus.getDefault().register(this);
        mContext = context;
        this.faceFontItemListener = faceFontItemListener;
        this.emojiDeleteListener = emojiDeleteListener;
        initPop();
        initView();
        setOnDismiss();
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the top bar's parent in the layout must be a
     * LinearLayout or this throws ClassCastException.
     */
    public void setTopbarHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        params.height = height;
        topBar.setLayoutParams(params);
    }

    /**
     * Returns the panel to the emotion pack pane, the same state initView leaves it in; hiding the
     * tip here also advances the stored guide index.
     */
    public void initDefaultTab() {
        emojiHolder.hide();
        faceFontHolder.hide();
        emotionHolder.show();
        douTuHolder.hide();

        if (topBar != null) {
            topBar.setDefaultSelect();
            hideTip();
        }
    }

    /**
     * The dismiss listener unregisters from EventBus, so a window shown again after a dismiss
     * registers here; the isRegistered check avoids a second registration on the first show, when
     * the constructor has already registered.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateSkin();
    }

    /**
     * In the collection grid, position 0 is treated as the add cell and opens the album
     * recommendation screen; every other position, and position 0 in any other grid, is passed on
     * with an empty source and expression type 0.
     */
    @Override
    public void onCollectClick(EmotionBean emotionInfo, int pos) {
        if (pos == 0 && isEmotionCollectionVisible()) {
            onAddClick();
        } else {
            if (_onEmotionClick != null) {
                _onEmotionClick.onItemClickListener(emotionInfo, pos, "", 0);
            }
        }
    }

    @Override
    public void onShow(View anchor, EmotionBean bean, int pos, int yOffSet) {
        int width = this.getWidth();
        int height = this.getHeight() - topBar.getHeight();
        if (sharePanelWindow == null) {
            sharePanelWindow = new SharePanelWindow(mContext, width, height);
        }
        // A panel already on screen is dismissed first so it can be shown again at the new anchor
        // with the new bean.
        if (sharePanelWindow.isShowing()) {
            sharePanelWindow.dismiss();
        }
        sharePanelWindow.setWidth(width);
        sharePanelWindow.setHeight(height);
        sharePanelWindow.setEmotionBean(bean);
        sharePanelWindow.showAsDropDown(anchor, 0, 1);
        HashMap mapEvent = new HashMap();
        mapEvent.put("TpgId", bean.getImgId());

    }

    @Override
    public void isShowMadedEmotion(boolean isShow) {
        if (isShow && relayMaded.getVisibility() == View.GONE) {
            relayMaded.setVisibility(View.VISIBLE);
            showTip();
        } else if (!isShow) {
            relayMaded.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads each tab's background and icon through SkinCompatResources so the current skin
     * applies; showAsDropDown calls it on every show, and the null checks cover calls made before
     * initView has found the views.
     */
    public void updateSkin() {
        if (relayRecently != null) {
            relayRecently.setBackground(SkinCompatResources.getDrawable(mContext, R.drawable.item_express_select_bg));
            ivRecently.setImageDrawable(SkinCompatResources.getDrawable(mContext, R.mipmap.ic_keyboard_changyong));
        }
        if (relayCollect != null) {
            relayCollect.setBackground(SkinCompatResources.getDrawable(mContext, R.drawable.item_express_select_bg));
            ivCollect.setImageDrawable(SkinCompatResources.getDrawable(mContext, R.mipmap.ic_keyboard_love));
        }
        if (relayMaded != null) {
            relayMaded.setBackground(SkinCompatResources.getDrawable(mContext, R.drawable.item_express_select_bg));
            ivMaded.setImageDrawable(SkinCompatResources.getDrawable(mContext, R.mipmap.ic_keyboard_yuanchuang));
        }
    }

    public interface OnEmotionClickListener {
        void onItemClickListener(EmotionBean bean, int pos, String source, int expressionType);
    }

    public interface OnShowPermissionListener {
        void onShowPermissionTip();
    }

    /**
     * Besides storing the listener, routes the four grids' clicks into onCollectClick, so the
     * position-0 add rule applies to all of them before anything reaches the listener.
     */
    public void setOnEmotionClickListener(OnEmotionClickListener onEmotionClickListener) {
        this._onEmotionClick = onEmotionClickListener;

        collectEmotionWidget.setCollectClick(this::onCollectClick);
        recentlyUsedWidget.setCollectClick(this::onCollectClick);
        albumCollectWidget.setCollectClick(this::onCollectClick);
        madedEmotionWidget.setCollectClick(this::onCollectClick);
    }

    /**
     * Only the collect and made grids receive the listener; the relaySet and add paths read the
     * stored field when a background start is not allowed.
     */
    public void setOnShowPermissionListener(OnShowPermissionListener onShowPermissionListener) {
        this.onShowPermissionListener = onShowPermissionListener;
        collectEmotionWidget.setOnShowPermissionListener(onShowPermissionListener);
        madedEmotionWidget.setOnShowPermissionListener(onShowPermissionListener);
    }

    private EmotionPackWidget emotionPackContainer;
    private DouTuWidget douTuWidget;

    public void setEmotionPackWidgetCallback(EmotionPackWidget.Callback callback) {
        emotionPackContainer.bindCallback(callback);
    }

    public void setDouTuWidgetCallback(DouTuWidget.Callback callback) {
        douTuWidget.bindCallback(callback);
    }

    private CollectEmotionWindow.ActionCallback actionCallback;

    public interface ActionCallback {
        void navSearch();
    }

    public void setActionCallback(CollectEmotionWindow.ActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * On dismiss the share panel's bean is set to null, isDismiss stops any pending tip animation,
     * the current tip is removed, and the EventBus registration is dropped until the next
     * showAsDropDown.
     */
    private void setOnDismiss() {
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                if (sharePanelWindow != null) {
                    sharePanelWindow.setEmotionBean(null);
                }

                isDismiss = true;
                hideTip();
                EventBus.getDefault().unregister(CollectEmotionWindow.this);
            }
        });
    }

    /**
     * Not focusable and not outside-touchable, so the window neither takes input focus nor closes
     * on outside taps; clipping is off so it may extend past the screen edges, and the background
     * is transparent.
     */
    private void initPop() {
        this.setOutsideTouchable(false);
        this.setFocusable(false);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        // The layout is inflated with no parent, so its root layout params are not applied by
        // inflation; the window's own size comes from the caller.
        iExpressionModle = new ExpressionModleImpl(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.window_collect_emotion, null);
        this.setContentView(contentView);

        FaceFontWidget faceFontWidget = contentView.findViewById(R.id.faceFontContainer);
        View emotionPacketLayout = contentView.findViewById(R.id.emotionContainer);
        EmojiWidget emojiWidget = contentView.findViewById(R.id.emojiContainer);
        emotionPackContainer = contentView.findViewById(R.id.emotionPackContainer);
        // Both pack and dou tu widgets get their data sources from the EmotionSdk singleton before
        // they are bound to holders.
        emotionPackContainer.bindRepo(EmotionSdk.INSTANCE.getEmotionPackWidgetRepo());

        douTuWidget = contentView.findViewById(R.id.douTuWidget);
        douTuWidget.bindRepo(EmotionSdk.INSTANCE.getDouTuWidgetRepo());
        faceFontHolder.bindView(faceFontWidget);
        emotionHolder.bindView(emotionPackContainer);
        emojiHolder.bindView(emojiWidget);
        douTuHolder.bindView(douTuWidget);


        faceFontWidget.setFaceFontItemListener(faceFontItemListener);
        emojiWidget.setFaceFontItemListener(faceFontItemListener);
        emojiWidget.setOnEmojiDeleteListener(emojiDeleteListener);

        topBar = contentView.findViewById(R.id.topBar);
        collectEmotionWidget = contentView.findViewById(R.id.collectEmotionWidget);
        albumCollectWidget = contentView.findViewById(R.id.albumCollectWidget);
        madedEmotionWidget = contentView.findViewById(R.id.madedEmotionWidget);
        recentlyUsedWidget = contentView.findViewById(R.id.recentlyUsedWidget);
        relayAdd = contentView.findViewById(R.id.relayAdd);
        relayCollect = contentView.findViewById(R.id.relayCollect);
        relayMaded = contentView.findViewById(R.id.relayMaded);
        relaySet = contentView.findViewById(R.id.relaySet);
        relayRecently = contentView.findViewById(R.id.relayRecently);
        albumTitleRecycler = contentView.findViewById(R.id.albumCollectRecycler);
        ivCollect = contentView.findViewById(R.id.ivCollect);
        ivMaded = contentView.findViewById(R.id.ivMaded);
        ivRecently = contentView.findViewById(R.id.ivRecently);
        madedEmotionWidget.setShowOrHideMadedEmotion(this);
        // Each top bar tab shows exactly one holder and hides the other three; the face font,
        // emoji and dou tu tabs also close an open share panel, while the emotion pack tab leaves
        // it open.
        topBar.setOnItemClickListener(new EmotionTopbarWidget.OnItemClickListener() {
            @Override
            public void onItemClick(int position, EmotionTopbarWidget.ItemEntity itemEntity) {
                // reported tab type; face font, dou tu and unknown tabs all report "2"
                String key = "2";
                switch (itemEntity.getType()) {
                    case EmotionTopbarWidget.TYPE_EMOTION_PACK:
                        emojiHolder.hide();
                        emotionHolder.show();
                        faceFontHolder.hide();
                        douTuHolder.hide();
                        key = "0";
                        break;
                    case EmotionTopbarWidget.TYPE_FACE_FONT:
                        emojiHolder.hide();
                        emotionHolder.hide();
                        faceFontHolder.show();
                        douTuHolder.hide();
                        dismissSharePanel();
                        key = "2";
                        break;
                    case EmotionTopbarWidget.TYPE_EMOJI:
                        emojiHolder.show();
                        emotionHolder.hide();
                        faceFontHolder.hide();
                        douTuHolder.hide();
                        emojiWidget.flushView();
                        key = "1";
                        dismissSharePanel();
                        break;
                    case EmotionTopbarWidget.TYPE_DOU_TU:
                        emojiHolder.hide();
                        emotionHolder.hide();
                        faceFontHolder.hide();
                        douTuHolder.show();
                        douTuWidget.renderingLayoutEmotionBrainSwitchUI();
                        dismissSharePanel();
                        break;
                }
                Map<String, String> map = new HashMap<>();
                map.put("type",key);
                CountUtil.doClick(70, 900 ,map);
            }

            @Override
            public void onClickSearch() {
                if (actionCallback != null) {
                    actionCallback.navSearch();
                }
            }
        });
        relayAdd.setOnClickListener(v -> onAddClick());
        // The three fixed tabs share one pattern: clear any album title selection, mark only the
        // tapped tab selected, and make only its grid visible before asking that grid to load.
        relayRecently.setOnClickListener(v -> {
            if (albumTitleAdapter != null) {
                albumTitleAdapter.clearStatus();
            }
            relayRecently.setSelected(true);
            relayCollect.setSelected(false);
            relayMaded.setSelected(false);
            recentlyUsedWidget.setVisibility(View.VISIBLE);
            collectEmotionWidget.setVisibility(View.GONE);
            albumCollectWidget.setVisibility(View.GONE);
            madedEmotionWidget.setVisibility(View.GONE);
            recentlyUsedWidget.showRecentlyEmotions();
            CountUtil.doClick(70, 868);
        });
        relayCollect.setOnClickListener(v -> {
            if (albumTitleAdapter != null) {
                albumTitleAdapter.clearStatus();
            }
            relayCollect.setSelected(true);
            relayRecently.setSelected(false);
            relayMaded.setSelected(false);
            recentlyUsedWidget.setVisibility(View.GONE);
            collectEmotionWidget.setVisibility(View.VISIBLE);
            madedEmotionWidget.setVisibility(View.GONE);
            albumCollectWidget.setVisibility(View.GONE);
            // The collect tab passes false here, while initView and refreshEmotionList pass true
            // when they load it.
            collectEmotionWidget.showCollectEmotion(false);
        });
        relayMaded.setOnClickListener(v -> {
            if (albumTitleAdapter != null) {
                albumTitleAdapter.clearStatus();
            }
            relayCollect.setSelected(false);
            relayRecently.setSelected(false);
            relayMaded.setSelected(true);
            recentlyUsedWidget.setVisibility(View.GONE);
            collectEmotionWidget.setVisibility(View.GONE);
            albumCollectWidget.setVisibility(View.GONE);
            madedEmotionWidget.setVisibility(View.VISIBLE);
            madedEmotionWidget.showMadedEmotion(true);
            CountUtil.doClick(70, 1069);
        });
        // Opening the settings screen needs background activity start permission; without it the
        // permission tip is shown instead and nothing is started or counted.
        relaySet.setOnClickListener(v -> {
            if (!OSUtils.canBackgroundStart(mContext)) {
                if (onShowPermissionListener != null) {
                    onShowPermissionListener.onShowPermissionTip();
                }
                return;
            }
            Intent intent = new Intent(mContext, ExpressionCollectActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is not necessarily an Activity,
            // and starting an activity from another context without it throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            CountUtil.doClick(mContext, 70, 858);
        });
        // The collect tab starts selected, matching the collect grid loaded with
        // showCollectEmotion(true) at the end of initView.
        relayCollect.setSelected(true);
        albumTitleAdapter = new AlbumTitleAdapter(mContext, R.layout.item_album_title);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        albumTitleRecycler.setLayoutManager(manager);
        albumTitleRecycler.setAdapter(albumTitleAdapter);
        // Tapping an album title deselects all three fixed tabs and shows that album's grid; the
        // entry is cast to EmotionAlbumData to read albumId, and any exception from the lookup or
        // the widgets is swallowed, leaving the view as it was at the point of failure.
        albumTitleAdapter.setOnItemClickListener((view, position, entity) -> {
            try {
                albumTitleAdapter.updateItemSelectStatus(position);
                relayCollect.setSelected(false);
                relayRecently.setSelected(false);
                relayMaded.setSelected(false);
                long albumId = ((EmotionAlbumData) albumTitleAdapter.mDatas.get(position)).albumId;
                collectEmotionWidget.setVisibility(View.GONE);
                recentlyUsedWidget.setVisibility(View.GONE);
                madedEmotionWidget.setVisibility(View.GONE);
                albumCollectWidget.setVisibility(View.VISIBLE);
                albumCollectWidget.showEmotionAlbumCollect(albumId, false);
            } catch (Exception e) {
            }
        });
        albumTitleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = albumTitleRecycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int total = albumTitleRecycler.getAdapter().getItemCount();
                    int lastVisiblePos = linearManager.findLastVisibleItemPosition();
                    int visibleCount = albumTitleRecycler.getChildCount();
                    // load the next page once the last album title is reached
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePos == --total && visibleCount > 0) {
                        albumPageIndex += 1;
                        getAlbumsItems();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Startup state: the collect grid is loaded, page 1 of album titles is requested, and the
        // emotion pack pane is the visible top bar tab.
        collectEmotionWidget.showCollectEmotion(true);
        getAlbumsItems();
        emojiHolder.hide();
        faceFontHolder.hide();
        emotionHolder.show();
        douTuHolder.hide();
    }

    public void initTip(boolean isPortrait) {
        // "CollectIsFirst" holds the version number the guides were last built for; -1 when
        // absent, so any version counts as newer on first run.
        int lastGuideVersion = SPUtils.getInt(mContext, "CollectIsFirst", -1);

        // Strips the dots from the version name and parses the rest, so "3.2.1" becomes 321; a
        // name with other non-digit characters throws NumberFormatException here.
        int versionNumber = Integer.valueOf(DeviceUtils.getVersionName(mContext).replace(".", "")).intValue();
        if (isPortrait) {
            // Guides are built at most once per newer version, because the version is written back
            // before the list is filled; in landscape nothing is built.
            if (versionNumber != lastGuideVersion && versionNumber > lastGuideVersion) {
                SPUtils.putInt(mContext, "CollectIsFirst", versionNumber);
                // The made-emotion guide is added first, so it becomes index 0 when the make
                // feature is on; the collection guide always follows it.
                if (ConfigUtils.showExpressionMakeEnter()) {
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DisplayUtil.dip2px(194), DisplayUtil.dip2px(30.5f));
                    params.bottomToTop = R.id.tip_layout;
                    params.leftToLeft = R.id.relayMaded;
                    params.rightToRight = R.id.relayMaded;
                    guideList.add(new CollectGuideBean(R.mipmap.expression_collection_guide2, R.id.relayMaded, params));
                }

                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(DisplayUtil.dip2px(187), DisplayUtil.dip2px(30.5f));
                params.bottomToTop = R.id.tip_layout;
                params.rightToRight = R.id.emotionContainer;
                guideList.add(new CollectGuideBean(R.mipmap.expression_collection_guide1, R.id.tip_layout, params));

            }
        }

        // In landscape any tip on screen is removed, which also advances the stored guide index.
        if (!isPortrait) {
            hideTip();
        }
    }

    /**
     * Shows the guide at the persisted index and animates it in; it returns early when the index
     * is past the list, when the guide's anchor view is GONE, or when the guide has no params.
     */
    private void showTip() {
        int index = SPUtils.getInt(mContext, "guideIndex", 0);
        if (index >= guideList.size()) {
            return;
        }

        CollectGuideBean bean = guideList.get(index);

        ConstraintLayout constraintLayout = getContentView().findViewById(R.id.emotionContainer);
        // A hoverView of 0 means no anchor check; otherwise the tip is skipped while its anchor
        // (for example the made tab) is hidden.
        if (bean.hoverView != 0) {
            View view = constraintLayout.findViewById(bean.hoverView);
            if (view.getVisibility() == View.GONE)
                return;
        }

        tipVIew = new ImageView(mContext);
        tipVIew.setImageResource(bean.guideRes);

        ConstraintLayout.LayoutParams params = bean.params;
        if (params == null)
            return;

        // The tip starts at zero scale so it stays invisible until the delayed animation grows it.
        tipVIew.setScaleX(0.0f);
        tipVIew.setScaleY(0.0f);
        if (constraintLayout.indexOfChild(tipVIew) == -1) {
            constraintLayout.addView(tipVIew, params);
        } else {
            tipVIew.setLayoutParams(params);
        }

        // Tapping the tip removes it and tries the next guide in the list.
        tipVIew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTip(true);
            }
        });
        // The 32 ms delay lets the newly added view be laid out so getWidth returns its real width
        // for the pivot; the pivot is 23 dp in from the right edge, and the tip grows to full size
        // over 750 ms.
        constraintLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDismiss)
                    return;

                tipVIew.setPivotX(tipVIew.getWidth() - DisplayUtil.dip2px(23));
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tipVIew, "scaleX", 0, 1.0f);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tipVIew, "scaleY", 0, 1.0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(scaleXAnim, scaleYAnim);
                set.setInterpolator(new SpringScaleInterpolator(0.4f));
                set.setDuration(750);
                set.start();

            }
        }, 32);
    }

    private void hideTip() {
        hideTip(false);
    }

    /**
     * Every call advances the stored guide index, whether or not a tip is on screen. With two
     * guides the stored value moves 0 to 1 to 2 and then stays at 2, because with index 3 the
     * check 2 > 2 fails; once the value equals the list size showTip has nothing left to show.
     */
    private void hideTip(boolean showNext) {
        int index = SPUtils.getInt(mContext, "guideIndex", 0);
        index++;
        if (guideList.size() > index - 1) {
            SPUtils.putInt(mContext, "guideIndex", index);
        }
        // The tip is removed from the emotionContainer layout, the same parent showTip added it
        // to.
        if (tipVIew != null) {
            ((ViewGroup) getContentView().findViewById(R.id.emotionContainer)).removeView(tipVIew);
        }
        if (showNext) {
            showTip();
        }
    }

    private void dismissSharePanel() {
        if (sharePanelWindow != null && sharePanelWindow.isShowing()) {
            sharePanelWindow.dismiss();
        }
    }

    /**
     * Resets the album paging and the tab selection to the collect tab with its grid visible, then
     * reloads page 1; a page-1 response replaces the title list. Any exception is swallowed.
     */
    public void refreshEmotionList() {
        try {
            albumPageIndex = 1;
            relayCollect.setSelected(true);
            relayRecently.setSelected(false);
            relayMaded.setSelected(false);
            albumTitleAdapter.clearStatus();
            collectEmotionWidget.setVisibility(View.VISIBLE);
            albumCollectWidget.setVisibility(View.GONE);
            recentlyUsedWidget.setVisibility(View.GONE);
            madedEmotionWidget.setVisibility(View.GONE);
            collectEmotionWidget.showCollectEmotion(true);
            getAlbumsItems();
        } catch (Exception e) {
        }
    }

    /**
     * Recalculates column counts for the collect, album and recent grids after a size or
     * orientation change, then re-evaluates the guide tips for the new orientation; exceptions,
     * including a failed version parse in initTip, are swallowed.
     */
    public void refreshEmotionSpanCount(boolean isPortrait) {
        try {
            collectEmotionWidget.refreshEmotionSpanCount();
            albumCollectWidget.refreshEmotionSpanCount();
            recentlyUsedWidget.refreshEmotionSpanCount();
            initTip(isPortrait);
        } catch (Exception e) {
        }
    }

    /**
     * Used by onCollectClick to decide whether position 0 is the add cell.
     */
    public boolean isEmotionCollectionVisible() {
        return collectEmotionWidget.getVisibility() == View.VISIBLE;
    }

    /**
     * True only when the made grid is visible and the expression-make feature is switched on.
     */
    public boolean isEmotionMakeVisible() {
        boolean isExpApkExist = ConfigUtils.showExpressionMakeEnter();
        return madedEmotionWidget.getVisibility() == View.VISIBLE && isExpApkExist;
    }

    /**
     * requestPage records which page this request was for, so the callback can tell if
     * albumPageIndex was reset to 1 while the request was in flight.
     */
    private void getAlbumsItems() {
        final int requestPage = albumPageIndex;
        iExpressionModle.getAlbumsCollect(albumPageIndex, new IGetResultListener() {
            @Override
            public void success(Object t) {
                if (requestPage > albumPageIndex) {
                    return;
                }
                AlbumCollectedResponse response = (AlbumCollectedResponse) t;
                if (response != null && response.data != null && response.data.size() > 0) {
                    // Page 1 replaces the title list and later pages append to it. A response for
                    // a page past albumPageIndex (a refresh went back to page 1) is ignored.
                    if (albumPageIndex == 1) {
                        albumTitleAdapter.setDatas(response.data);
                    } else {
                        albumTitleAdapter.mDatas.addAll(response.data);
                        albumTitleAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page clears both the titles and the album grid; an empty
                    // later page steps the index back so the next scroll to the end asks for the
                    // same page again.
                    if (albumPageIndex == 1) {
                        albumTitleAdapter.mDatas.clear();
                        albumCollectWidget.clearData();
                        albumTitleAdapter.notifyDataSetChanged();
                    } else if (albumPageIndex > 1) {
                        albumPageIndex -= 1;
                    }
                }
            }

            @Override
            public void fial(Object error) {
                if (albumPageIndex > 1) {
                    albumPageIndex -= 1;
                }
            }
        });
    }

    public void checkIfMadedTabShow() {

    }

    /**
     * Delivered on the main thread, so dismissing the windows here touches views on the UI thread;
     * when the soft keyboard hides, the share panel and this window both close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVisible(OnSoftVisibleEvent event) {
        if (!event.isShow) {
            if (sharePanelWindow != null && sharePanelWindow.isShowing()) {
                sharePanelWindow.dismiss();
            }
            CollectEmotionWindow.this.dismiss();
        }
    }

    /**
     * Hides the current tip first, which advances the guide index, then needs background start
     * permission before opening the album recommendation screen with FROM_KEY_K set to 1;
     * exceptions are printed and swallowed.
     */
    @Override
    public void onAddClick() {
        try {
            hideTip();
            if (!OSUtils.canBackgroundStart(mContext)) {
                if (onShowPermissionListener != null) {
                    onShowPermissionListener.onShowPermissionTip();
                }
                return;
            }
            CountUtil.doClick(mContext, 70, 857);
            Intent intent = new Intent(mContext, EmotionAlbumRecomdActivity.class);
            intent.putExtra("FROM_KEY_K", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lets a group of views be shown or hidden together; bindView appends, so binding the same
     * view twice makes it toggle twice per call, and release drops all views without changing
     * their visibility.
     */
    class SimpleHolder {
        private List<View> pannelViews;

        public SimpleHolder() {
            pannelViews = new ArrayList<>();
        }

        public void release() {
            pannelViews.clear();
        }

        public void bindView(View... views) {
            pannelViews.addAll(Arrays.asList(views));
        }

        public void show() {
            for (View view : pannelViews) {
                view.setVisibility(View.VISIBLE);
            }
        }

        public void hide() {
            for (View view : pannelViews) {
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Spring-like easing for the tip's scale: 2^(-10t) * sin((t - f/4) * 2π / f) + 1. With factor
     * 0.4, t = 0 gives sin(-π/2) = -1 and so 0; t = 0.2 gives 0.25 * 1 + 1 = 1.25, an overshoot; t
     * = 1 gives about 1.001. Smaller factors give faster, more frequent wobbles, and the 2^(-10t)
     * term shrinks each wobble toward 1.
     */
    public class SpringScaleInterpolator implements Interpolator {
        private float factor;

        public SpringScaleInterpolator(float factor) {
            this.factor = factor;
        }

        @Override
        public float getInterpolation(float time) {
            return (float) (Math.pow(2, -10 * time) * Math.sin((time - factor / 4) * (2 * Math.PI) / factor) + 1);
        }
    }
}
