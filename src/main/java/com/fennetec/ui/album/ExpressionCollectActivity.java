/*
 * Shows the user's collected items as two fragment pages, album and emotion, in a ViewPager tied
 * to a TabLayout whose tabs carry custom CollectTabView views. The title bar's right text toggles
 * the current page's managing state through handleCollectAndRightTitle. That method reads the page
 * at selectTabIndex, which starts from the intent extra and is then kept current by the
 * page-change listener. On a focus change when the guide flag is unset or the version code has
 * risen, a chained overlay guide is built around tab and right-button positions. The right button,
 * tab selections and a tip-image click each step that guide forward.
 */
package com.fennetec.ui.album;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fennetec.R;
import com.fennetec.adapter.CollectPageAdapter;
import com.fennetec.widget.GuideLayout;
import com.google.android.material.tabs.TabLayout;

import common.support.base.BaseActivity;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.widget.SwipeControlViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/collect/my")
public class ExpressionCollectActivity extends BaseActivity {
    /**
     * Intent extra key holding the page index to open; a missing extra opens index 0.
     */
    public static final String SELECT_TAB_KEY = "SELECT_TAB_KEY";

    private TabLayout tabcollect;
    private ViewPager mViewPager;
    private GuideLayout guideview;
    /**
     * Index of the current page, read by handleCollectAndRightTitle and getEventNo.
     */
    private int selectTabIndex;
    /**
     * Pages in tab order; a page's index here is both its tab position and its ViewPager position.
     */
    private List<ICollectPageAction> collectTabs = new ArrayList<>(3);
    private CollectPageAdapter collectPageAdapter;
    private AlbumCollectPage albumCollectPage;
    private EmotionCollectPage emotionCollectPage;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {
        handleCollectAndRightTitle(true);
        showNextGuideIfNeeded();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_expression_collect;
    }

    @Override
    protected void initViews() {
        setTitleText("我的收藏");
        setRightText("管理", getResources().getColor(R.color.emotion_collect_title_right), 16);
        selectTabIndex = getIntent().getIntExtra(SELECT_TAB_KEY, 0);
        tabcollect = findViewById(R.id.tl_collect);
        mViewPager = findViewById(R.id.view_pager);
        guideview = findViewById(R.id.guideview);

        ((SwipeControlViewPager) mViewPager).setSwipeEnable(false);
        // A zero-height indicator hides TabLayout's own underline; the selection is shown through
        // CollectTabView.isShowIndicator in the tab listener instead.
        tabcollect.setSelectedTabIndicatorHeight(0);
        albumCollectPage = new AlbumCollectPage();
        emotionCollectPage = new EmotionCollectPage();
        collectTabs.add(albumCollectPage);
        collectTabs.add(emotionCollectPage);
        // Keeps every page alive off screen: with two pages the limit is 1, so neither fragment is
        // dropped while the other is shown.
        mViewPager.setOffscreenPageLimit(collectTabs.size() - 1);
        collectPageAdapter = new CollectPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(collectPageAdapter);
        // Data reaches the adapter before setupWithViewPager, which builds the tabs from the
        // adapter's pages.
        collectPageAdapter.setData(collectTabs);
        tabcollect.setupWithViewPager(mViewPager);
        // Set before either listener is attached, so this first selection logs no click event and
        // does not relabel the right title.
        mViewPager.setCurrentItem(selectTabIndex);
        // Custom tab views are added only after setupWithViewPager, since that call creates the
        // tabs; the starting page's tab is decorated as selected.
        for (int i = 0; i < collectTabs.size(); i++) {
            CollectTabView view = new CollectTabView(this);
            TabLayout.Tab tab = tabcollect.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(view);
                ICollectPageAction collectPageAction = collectTabs.get(i);
                collectPageAction.decorateBottomTab(view, i == selectTabIndex);
            }
        }

        mViewPager.addOnPageChangeListener(onPageChangeListener);
        tabcollect.addOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guide runs when its flag is unset or the installed version code is above the stored
        // one. Both values are then saved, so later focus changes skip the guide until the version
        // rises again. Screen positions are read at this point, once the window has focus, on the
        // basis that the views have been laid out.
        boolean isShow = SPUtils.getBoolean(this, "emotionGuideShowed");
        int currVersionCode = DeviceUtils.getVersionCode(this);
        int beforeVersionCode = SPUtils.getInt(this, "versionCode", 0);
        if (!isShow || currVersionCode > beforeVersionCode) {
            initGuide();
            guideview.showNextGuide();
            SPUtils.putBoolean(this, "emotionGuideShowed", true);
            SPUtils.putInt(this, "versionCode", currVersionCode);
        }
    }

    /**
     * Queues up to two guide steps: one circling the tab at index 2 when more than two tabs exist,
     * then one circling the title's right text when it is not GONE. Each circle is centered on its
     * view's on-screen center with a dp radius, and each tip image gets a dp size and offset.
     */
    private void initGuide() {
        if (tabcollect.getTabCount() > 2) {
            TabLayout.Tab tab = tabcollect.getTabAt(2);
            if (tab == null || tab.getCustomView() == null) {
                return;
            }
            View tabCustomView = tab.getCustomView();
            int[] location = new int[2];
            // getLocationOnScreen gives the top-left corner; adding half the width and height
            // gives the center, e.g. a 120x60 view at (300,40) centers at (360,70).
            tabCustomView.getLocationOnScreen(location);
            int w = tabCustomView.getWidth();
            int h = tabCustomView.getHeight();
            GuideLayout.GuideBean guideBean = guideview.getGuideBean();
            guideBean.centerX = location[0] + w * 0.5f;
            guideBean.centerY = location[1] + h * 0.5f;
            guideBean.radius = DisplayUtil.dip2px(this, 36f);
            GuideLayout.ImageBean imageBean = guideview.getImageBean();
            imageBean.imageRes = R.mipmap.collect_guide_tip1;
            imageBean.width = DisplayUtil.dip2px(this, 260f);
            imageBean.height = DisplayUtil.dip2px(this, 127f);
            imageBean.offsetX = DisplayUtil.dip2px(this, 61.5f);
            imageBean.offsetY = DisplayUtil.dip2px(this, 114.5f);
            guideBean.image.add(imageBean);
            guideview.addGuideChain(guideBean);
        }
        if (rightTv.getVisibility() != View.GONE) {
            int[] location = new int[2];
            rightTv.getLocationOnScreen(location);
            int w = rightTv.getWidth();
            int h = rightTv.getHeight();
            GuideLayout.GuideBean guideBean = guideview.getGuideBean();
            guideBean.centerX = location[0] + w * 0.5f;
            guideBean.centerY = location[1] + h * 0.5f;
            guideBean.radius = DisplayUtil.dip2px(this, 27f);
            //第一个guide
            GuideLayout.ImageBean imageBeanFirst = guideview.getImageBean();
            imageBeanFirst.imageRes = R.mipmap.collect_guide_tip2;
            imageBeanFirst.width = DisplayUtil.dip2px(this, 251.5f);
            imageBeanFirst.height = DisplayUtil.dip2px(this, 127f);
            imageBeanFirst.offsetX = DisplayUtil.dip2px(this, 62f);
            imageBeanFirst.offsetY = DisplayUtil.dip2px(this, 56f);
            guideBean.image.add(imageBeanFirst);
            //第二个guide
            GuideLayout.ImageBean imageBeanSecond = guideview.getImageBean();
            imageBeanSecond.imageRes = R.mipmap.collect_guide_tip3;
            imageBeanSecond.width = DisplayUtil.dip2px(this, 175f);
            imageBeanSecond.height = DisplayUtil.dip2px(this, 66f);
            imageBeanSecond.offsetX = DisplayUtil.dip2px(this, 100f);
            imageBeanSecond.offsetY = DisplayUtil.dip2px(this, 257f);
            // Clicking this tip moves the chain on to its next step.
            imageBeanSecond.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextGuideIfNeeded();
                }
            };
            guideBean.image.add(imageBeanSecond);
            guideview.addGuideChain(guideBean);
        }
    }

    /**
     * Advances the guide only while the overlay is not GONE, so callers that fire after the guide
     * has ended do nothing.
     */
    private void showNextGuideIfNeeded() {
        if (guideview != null && guideview.getVisibility() != View.GONE) {
            guideview.showNextGuide();
        }
    }

    public void resetRightTitle() {
        setRightText("管理");
    }

    /**
     * Syncs the right text with the current page's managing state, for either fragment type. With
     * isNotifyData true it flips the state and redraws the list, so the text reads "完成" while
     * managing and "管理" otherwise. With false it only relabels, as after a page change. An empty
     * list resets the text to "管理" without flipping.
     */
    private void handleCollectAndRightTitle(boolean isNotifyData) {
        ICollectPageAction collectPageAction = collectPageAdapter.getCollectPage(selectTabIndex);
        if (collectPageAction == null) {
            return;
        }
        // A page with no fragment yet, or a fragment of neither known type, leaves the title
        // unchanged.
        Fragment fragment = collectPageAction.getFragment();
        if (fragment == null) {
            return;
        }
        if (fragment instanceof AlbumCollectFragment) {
            AlbumCollectFragment albumCollectFragment = (AlbumCollectFragment) fragment;
            boolean state = albumCollectFragment.getState();
            int itemCount = albumCollectFragment.getItemCount();
            if (itemCount <= 0) {
                resetRightTitle();
                return;
            }
            if (isNotifyData) {
                albumCollectFragment.setState(!state);
                // state holds the value before the flip: false means the page is entering managing
                // mode, so the text turns to "完成".
                setRightText(state ? "管理" : "完成");
                albumCollectFragment.notifyDataSetChanged(!state);
            } else {
                setRightText(state ? "完成" : "管理");
            }
        } else if (fragment instanceof EmotionCollectFragment) {
            EmotionCollectFragment emotionCollectFragment = (EmotionCollectFragment) fragment;
            boolean state = emotionCollectFragment.getState();
            int itemCount = emotionCollectFragment.getItemCount();
            if (itemCount <= 0) {
                resetRightTitle();
                return;
            }
            if (isNotifyData) {
                emotionCollectFragment.setState(!state);
                setRightText(state ? "管理" : "完成");
                emotionCollectFragment.notifyDataSetChanged(!state);
            } else {
                setRightText(state ? "完成" : "管理");
            }
        }

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Logger.i("MyCollect", "select position: " + position);
            // Keeps selectTabIndex in step with the pager before relabeling and counting the page
            // view.
            selectTabIndex = position;
            handleCollectAndRightTitle(false);
            CountUtil.doClick(1, getEventNo(selectTabIndex));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tabs must carry the CollectTabView set in initViews; the selected tab shows its
            // indicator, and the guide advances.
            CollectTabView collectTabView = (CollectTabView) tab.getCustomView();
            collectTabView.isShowIndicator(true);
            collectTabView.setSelected(true);
            showNextGuideIfNeeded();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            CollectTabView collectTabView = (CollectTabView) tab.getCustomView();
            collectTabView.isShowIndicator(false);
            collectTabView.setSelected(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Maps a page index to the event id passed to CountUtil.doClick; indexes other than 0 to 2
     * fall back to the index-0 id.
     */
    private int getEventNo(int selectTabIndex) {
        switch (selectTabIndex) {
            case 0:
                return 884;
            case 1:
                return 885;
            case 2:
                return 1071;
            default:
                return 884;
        }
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

}
