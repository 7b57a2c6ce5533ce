/*
 * Shows a two-tab message screen, with an interactive page and a system page in a ViewPager bound
 * to a TabLayout. Each tab is drawn by a custom view that its page object decorates. The
 * page-change listener keeps the selected index current. The bottom-sheet "read" and "clear"
 * actions use that index to reach the current page's fragment through the adapter. Message items
 * call back into handleJump, which maps a jump code to a route, a home-tab switch event, a policy
 * dialog or a web page. Clicks and dialog closes are counted with fixed numeric ids.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.account.R;
import com.account.modle.MessageDetail;
import com.account.ui.msgbox.CusSystemMsgFragment;
import com.account.ui.msgbox.CusSystemMsgPage;
import com.account.ui.msgbox.IMessageJump;
import com.account.ui.msgbox.IMsgPageAction;
import com.account.ui.msgbox.InteractiveMsgFragment;
import com.account.ui.msgbox.InteractiveMsgPage;
import com.account.ui.msgbox.MessageTabView;
import com.account.ui.msgbox.MsgPageAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;

import common.biz.home.HomeEvents;
import common.support.base.BaseActivity;
import common.support.base.dialog.BaseNiceDialog;
import common.support.base.dialog.NiceDialog;
import common.support.base.dialog.ViewConvertListener;
import common.support.base.dialog.ViewHolder;
import common.support.constant.ConstantLib;
import common.support.helper.ProcessKVHelper;
import common.support.route.ARouterManager;
import common.support.utils.ActivityStack;
import common.support.utils.CountUtil;
import common.support.utils.PolicyUtils;
import common.support.utils.UserUtils;
import common.support.webbean.JsJumpBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/account/messagebox")
public class MessageBoxActivity extends BaseActivity implements IMessageJump {

    /**
     * onPageSelected assigns these values to currentMessage by page index: index 0 maps to
     * INTERACTIVE_MESSAGE and every other index maps to SYSTEM_MESSAGE.
     */
    public static final String INTERACTIVE_MESSAGE = "ACTIVITY";
    public static final String SYSTEM_MESSAGE = "SYSTEM";
    private TabLayout tbMessage;
    private ViewPager messagePager;
    /**
     * The order of this list is the tab order, with index 0 interactive and index 1 system. The
     * index-to-type mapping in onPageSelected depends on it.
     */
    private List<IMsgPageAction> msgTabs = new ArrayList<>(2);
    private MsgPageAdapter msgPageAdapter;
    /**
     * Starts at 0 and changes only in onPageSelected. readNotice and clearNotice use it to choose
     * which page's fragment to act on.
     */
    private int selectTabIndex;
    private String currentMessage = INTERACTIVE_MESSAGE;
    private InteractiveMsgPage interactiveMsgPage;
    private CusSystemMsgPage cusSystemMsgPage;

    @Override
    protected int getContentView() {
        return R.layout.account_layout_message_box;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {
        CountUtil.doClick(91, 1506);

        // Opens the bottom action sheet. Its own click and close counts are recorded inside
        // showMsgActionDialog.
        showMsgActionDialog();
    }

    @Override
    protected void initViews() {
        setTitleText("我的消息");
        setRightIcon(R.mipmap.account_ic_msg_more);

        tbMessage = findViewById(R.id.tbMessage);
        messagePager = findViewById(R.id.messagePager);
        // A zero height hides the stock TabLayout indicator. Each MessageTabView draws its own
        // indicator through isShowIndicator instead.
        tbMessage.setSelectedTabIndicatorHeight(0);

        interactiveMsgPage = new InteractiveMsgPage();
        cusSystemMsgPage = new CusSystemMsgPage();

        msgTabs.add(interactiveMsgPage);
        msgTabs.add(cusSystemMsgPage);

        msgPageAdapter = new MsgPageAdapter(getSupportFragmentManager());
        messagePager.setAdapter(msgPageAdapter);
        msgPageAdapter.setData(msgTabs);

        // setupWithViewPager builds the tabs from the adapter's pages, so the custom views can
        // only be attached after this call, as the loop below does.
        tbMessage.setupWithViewPager(messagePager);
        // At this point selectTabIndex is still 0, so the first page opens.
        messagePager.setCurrentItem(selectTabIndex);

        for (int i = 0; i < msgTabs.size(); i++) {
            final MessageTabView messageTabView = new MessageTabView(this);
            final TabLayout.Tab tab = tbMessage.getTabAt(i);
            // getTabAt returns null when the index is past the tab count, for example if the
            // adapter reports fewer pages than msgTabs holds. Such a page is skipped.
            if (tab == null) {
                continue;
            }
            tab.setCustomView(messageTabView);
            IMsgPageAction iHomePageAction = msgTabs.get(i);
            boolean isCurrentTab = (i == selectTabIndex);
            // Only the tab whose index matches selectTabIndex, which is index 0 at startup, is
            // decorated as current.
            iHomePageAction.decorateBottomTab(messageTabView, isCurrentTab);
        }

        // From here on, page changes keep selectTabIndex in sync, and tab selection toggles each
        // custom view's indicator and selected state.
        messagePager.addOnPageChangeListener(onPageChangeListener);
        tbMessage.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * Builds a bottom-anchored sheet with read, clear and cancel buttons, and each button
     * dismisses it. setOutCancel(false) keeps outside taps from closing it. The dismiss listener
     * records a close count however the sheet is closed.
     */
    private void showMsgActionDialog() {
        NiceDialog niceDialog = NiceDialog.init();
        niceDialog.setLayoutId(R.layout.dialog_msg_action).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                TextView tvRead = holder.getView(R.id.tvMsgAction_Look);
                TextView tvClear = holder.getView(R.id.tvMsgAction_Clear);
                TextView tvCancel = holder.getView(R.id.tvMsgAction_Cancel);

                tvCancel.setOnClickListener(v -> dialog.dismiss());
                tvRead.setOnClickListener(v -> {
                    readNotice();
                    dialog.dismiss();
                });
                tvClear.setOnClickListener(v -> {
                    clearNotice();
                    dialog.dismiss();
                });

            }
        }).setOnDismissListener(dialog -> {
            CountUtil.doClose(91, 1511);
        }).setGravity(Gravity.BOTTOM).setDimAmount(0.8f).setAnimStyle(R.style.EnterExitAnimation).setOutCancel(false);
        // The dialog is skipped while the activity is finishing, so no fragment transaction is
        // started on a screen that is going away.
        if (!isFinishing()) {
            niceDialog.show(getSupportFragmentManager());
        }

        // This click count is recorded even when the dialog was not shown.
        CountUtil.doClick(91, 1507);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            selectTabIndex = index;
            // Example: swiping to index 1 sets selectTabIndex to 1 and currentMessage to
            // SYSTEM_MESSAGE.
            currentMessage = (index == 0) ? INTERACTIVE_MESSAGE : SYSTEM_MESSAGE;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The cast assumes that every tab carries a MessageTabView. initViews attaches one to
            // each tab it finds.
            MessageTabView customView = (MessageTabView) tab.getCustomView();
            customView.isShowIndicator(true);
            customView.setSelected(true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            MessageTabView customView = (MessageTabView) tab.getCustomView();
            customView.isShowIndicator(false);
            customView.setSelected(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    private void readNotice() {
        // The adapter page at selectTabIndex supplies its fragment, which may be null, and then
        // nothing is marked. Any fragment that is not an InteractiveMsgFragment is cast to
        // CusSystemMsgFragment.
        final Fragment fragment = msgPageAdapter.getMessagePages(selectTabIndex).getFragment();
        if (fragment != null) {
            if (fragment instanceof InteractiveMsgFragment) {
                ((InteractiveMsgFragment) fragment).readNotice(true);
            } else {
                ((CusSystemMsgFragment) fragment).readNotice(true);
            }
        }

        CountUtil.doClick(91, 1508);

    }

    private void clearNotice() {
        // Resolves the fragment the same way readNotice does, then asks that fragment to clear its
        // messages. The click is counted whether or not a fragment was found.
        final Fragment fragment = msgPageAdapter.getMessagePages(selectTabIndex).getFragment();
        if (fragment != null) {
            if (fragment instanceof InteractiveMsgFragment) {
                ((InteractiveMsgFragment) fragment).clearNotice();
            } else {
                ((CusSystemMsgFragment) fragment).clearNotice();
            }
        }

        CountUtil.doClick(91, 1509);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void handleJump(MessageDetail messageDetail) {
        // A null detail is ignored. Otherwise jumpCode chooses the destination, and codes not
        // listed fall through to the generic web-page branch.
        if (messageDetail == null) return;
        switch (messageDetail.jumpCode) {
            //我
            case "ME":
                // "ME" just closes this screen, which returns to whatever screen lies beneath it.
                finish();
                break;
            //提现
            case "WITHDRAW":
                ARouterManager.gotoCashActivity(this, 5);
                break;
            // Each home-tab code opens the main route with the ad flag off and
            // FLAG_ACTIVITY_NEW_TASK set, then sends a TabSwitchEvent that names the tab to show.
            case "EARNMONEY":
                ARouter.getInstance().build("/main/index1").withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN, false).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                HomeEvents.TabSwitchEvent.send("makeMoney", true);
                break;
            case "PIG_TTL":
                ARouter.getInstance().build("/main/index1").withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN, false).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                HomeEvents.TabSwitchEvent.send("welfare", true);
                break;
            case "PIG_SAVING":
                ARouter.getInstance().build("/main/index1").withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN, false).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                HomeEvents.TabSwitchEvent.send("smartPig", true);
                break;
            // Opens the sign-detail page full screen with the message's jumpUrl, without checking
            // login.
            case "SIGN_DEATIL":
                ARouter.getInstance().build("/combusiness/signdetail").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .withString("key_h5_url", messageDetail.jumpUrl)
                        .withBoolean("key_h5_is_fullscreen", true)
                        .navigation();
                break;
            case "ACHIEVEMENT":
            // Both codes share one path. A logged-in user goes straight to sign-detail with the
            // back button hidden and refresh on. Anyone else goes to login carrying the target
            // route and the same extras, so the login flow can continue to the page afterwards.
            case "PIG_TURNTABLE":
                if (UserUtils.isLogin()) {
                    ARouter.getInstance().build("/combusiness/signdetail")
                            .withString("key_h5_url", messageDetail.jumpUrl)
                            .withBoolean("key_h5_is_fullscreen", true)
                            .withBoolean("KEY_HIDE_BACK", true)
                            .withBoolean("KEY_H5_REFRESH", true)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/account/login").withString("from", "0")
                            .withString("after_login_to_route", "/combusiness/signdetail")//要去的路由
                            .withBoolean("is_route_intercept", true)//路由是否被拦截了
                            .withString("key_h5_url", messageDetail.jumpUrl)
                            .withBoolean("key_h5_is_fullscreen", true)
                            .withBoolean("KEY_HIDE_BACK", true)
                            .withBoolean("KEY_H5_REFRESH", true)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation();
                }
                break;
            case "FRIEND_MESSAGE":
                ARouter.getInstance().build("/main/index1").withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN, false).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                JsJumpBean jumpBean = new JsJumpBean();
                jumpBean.page = "pigBank";
                jumpBean.action = "open_friend";
                // Unlike the other home cases, this posts the event itself with a JsJumpBean, so
                // the tab switch also carries a page-level action.
                EventBus.getDefault().post(new HomeEvents.TabSwitchEvent("smartPig", jumpBean));
                break;
            case "PRIVACY_POLICY_CHANGE":
                // Only a forced change (force 1) with status 0 shows the policy dialog. Refusing
                // stores false under "i_a_p" and finishes every activity in the stack. Agreeing
                // stores true. Any other combination only opens the policy web page.
                if (messageDetail.force == 1 && messageDetail.status == 0) {
                    PolicyUtils.showPolicyDialog(this, false, () -> {
                        //拒绝
                        ProcessKVHelper.saveBoolean("i_a_p", false);
                        ActivityStack.getInstance().finishAll();
                    }, () -> {
                        //同意
                        ProcessKVHelper.saveBoolean("i_a_p", true);
                    });
                } else {
                    ARouterManager.gotoTaskWebViewActivity(this, messageDetail.jumpUrl, "隐私政策");
                }
                break;
            default:
                // Other codes need a non-empty jumpUrl. When needLogin is 1 and the user is logged
                // out, the login route carries webview as its after-login target. That login route
                // is built without FLAG_ACTIVITY_NEW_TASK.
                if (TextUtils.isEmpty(messageDetail.jumpUrl)) return;
                if (messageDetail.needLogin == 1 && !UserUtils.isLogin()) {
                    ARouter.getInstance().build("/account/login").withString("from", "0")
                            .withString("after_login_to_route", "/combusiness/webview")//要去的路由
                            .withBoolean("is_route_intercept", true)//路由是否被拦截了
                            .withString("key_h5_url", messageDetail.jumpUrl)
                            .withBoolean("key_h5_is_fullscreen", true)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/combusiness/webview").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withString("key_h5_url", messageDetail.jumpUrl)
                            .withBoolean("key_h5_is_fullscreen", true)
                            .navigation();
                }
                break;
        }
    }

    /**
     * The title bar shows both buttons: the left one finishes the screen and the right one opens
     * the action sheet.
     */
    @Override
    protected boolean hasTitleBar() {
        return true;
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
