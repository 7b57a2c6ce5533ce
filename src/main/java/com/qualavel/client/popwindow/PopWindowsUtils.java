/*
 * Creates, positions and tracks the input method's floating popups: two expression hint images, an
 * input-mode guide grid, a cloud or expression permission prompt, and a coin reward animation.
 * Each non-empty show method wraps its content in a RelativePopupWindow and shows it against the
 * anchor when one is given. It also stores the popup in the static `window` field, even when
 * nothing was shown. Several show methods return early while `window` is showing, so those popups
 * never stack. dismissPopup closes and clears both static fields, and a tap in the guide grid
 * persists and switches the keyboard mode before dismissing the guide.
 */
package com.qualavel.client.popwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.inputmethod.R;
import com.lib.pinyincore.IMCoreService;
import com.qualavel.client.pinyin.Environment;
import com.qualavel.client.pinyin.KeyboardManager;
import com.qualavel.client.pinyin.LogInputUtil;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.Settings;
import com.qualavel.client.pinyin.dwsdk.DuoWenInputSdk;
import com.qualavel.client.pinyin.inputmode.InputGuideModeAdapter;
import com.qualavel.client.pinyin.inputmode.InputModeData;
import com.qualavel.client.pinyin.inputmode.ModeItem;

import common.support.base.BaseApp;
import common.support.utils.AppUtils;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.SPUtils;
import common.support.utils.UIUtils;
import common.support.utils.VersionSwitchUtils;
import common.support.widget.RelativePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class PopWindowsUtils {
    private static final Logger logger = Logger.getLogger(PopWindowsUtils.class.getSimpleName());
    /**
     * The popup most recently built by a show method, shared by all callers.
     * showExpressionSettingPop, showInputGuide and showPermissionSwitchPop check it so that they
     * never open over a popup that is still showing.
     */
    public static PopupWindow window = null;
    /**
     * Also holds the guide popup, so showInputGuide can close an old guide even after `window` has
     * been moved to a later popup.
     */
    public static PopupWindow inputGuideWindow = null;
    /**
     * Gate that showExpressionSettingPop reads for PinyinIME contexts. That method clears it each
     * time it builds its popup.
     */
    private static boolean showExpressionSettingPop = false;

    /**
     * Shows an image-only hint below the anchor; a tap on the image closes it. The x offset is
     * half the screen width minus 120dp: on a 1080px-wide screen at density 3 that gives 540 - 360
     * = 180px.
     */
    public static void showExpressionIntroductionPop(final Context context, final View anchorView) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.ic_jianpan_biaoqing_pop);
        RelativePopupWindow window = new RelativePopupWindow(context, imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        imageView.setOnClickListener(v -> {
            if (window.isShowing()) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // With a null anchor the popup is never shown but is still stored below. Its isShowing()
        // stays false, so it blocks none of the guarded show methods.
        if (anchorView != null) {
            window.showAsDropDown(anchorView, Environment.getInstance().getScreenWidth() / 2 - UIUtils.dipToPx(120), 0);
        }
        PopWindowsUtils.window = window;
    }

    /**
     * Shows the second expression hint. For a PinyinIME context it does so only while the gate
     * flag is set, the input view is shown and the candidate container is not visible.
     */
    public static void showExpressionSettingPop(final Context context, final View anchorView) {
        if (context instanceof PinyinIME) {
            PinyinIME pinyinIME = (PinyinIME) context;
            // && binds tighter than ||, so the last test reads "container is non-null and shown";
            // a null container never blocks the hint.
            if (!showExpressionSettingPop || !pinyinIME.isInputViewShown()
                    || pinyinIME.candidateContainerV2 != null && pinyinIME.candidateContainerV2.isShown()) {
                return;
            }
        }

        // Yields to any popup already showing, whatever kind it is.
        if (PopWindowsUtils.window != null && PopWindowsUtils.window.isShowing()) {
            return;
        }

        // The gate is cleared before the popup exists, so a second call on a PinyinIME context
        // returns at the check above even if showing fails.
        showExpressionSettingPop = false;
        ImageView imageView = new ImageView(context);

        imageView.setImageResource(R.mipmap.ic_jianpan_biaoqing_pop2);
        RelativePopupWindow window = new RelativePopupWindow(context, imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        imageView.setOnClickListener(v -> window.dismiss());

        if (anchorView != null) {
            // The y offset is the gold area height plus the candidate bar height, which places the
            // image that far under the anchor's bottom edge.
            window.showAsDropDown(anchorView, UIUtils.dipToPx(8), Environment.getInstance().getGoldAreaHeight() + Environment.getInstance().getHeightForCandidates());
        }
        PopWindowsUtils.window = window;
    }

    /**
     * Shows the keyboard mode guide pinned to the bottom-left of the anchor's window, using the
     * caller's width and height.
     */
    public static void showInputGuide(final PinyinIME context, final View anchorView, int width, int height) {
        // A guide that is still current also sits in `window`, so a second guide call returns here
        // rather than reopening it.
        if(window != null && window.isShowing()){
            return ;
        }
        try{
            // Reached only while `window` is not showing. A guide that is still showing here was
            // therefore displaced from `window` by a later popup, and it is closed before the new
            // one is built; any exception from dismiss is swallowed.
            if(inputGuideWindow != null && inputGuideWindow.isShowing()){
                inputGuideWindow.dismiss();
                inputGuideWindow = null;
            }
        }catch (Exception e){

        }


        View contentView = LayoutInflater.from(context).inflate(R.layout.window_input_guide, null);
        // Fills the grid, and may start an engine, before the popup is created or shown.
        showInputGuideView(context,contentView);
        RelativePopupWindow window = new RelativePopupWindow(context, contentView, width, height, false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        if (anchorView != null) {
            window.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.START, 0, 0);
        }
        // Both fields point at the same guide; dismissPopup relies on this to close it through
        // either reference.
        PopWindowsUtils.window = window;
        inputGuideWindow = window;
    }



    /***
     *  此方法处理开启云服务权限 可以自定义传入过程管理、点击确定是否正常开启了对应的云输入
     * @param context
     * @param anchorView
     */
    public static void showPermissionSwitchPop(final PinyinIME context, final View anchorView, int width, int height, int type, View.OnClickListener cancel, View.OnClickListener ok) {
        // Needs an anchor, and if the input method has a window dialog, that dialog must be
        // showing; otherwise nothing is built and `window` is left as it was.
        if(anchorView == null) return;
        if(context.getWindow() != null && !context.getWindow().isShowing()) return;
        if(window != null && window.isShowing()){
            return ;
        }
        // One map is shared by the show statistic and both buttons. Its "where" value is rewritten
        // per type: 1 is cloud input, 2 is expression with "0", and any other type is expression
        // with "2".
        final Map<String,String> map = new HashMap<>();
        map.put("where", "0");
        View contentView = LayoutInflater.from(context).inflate(R.layout.permission_switch_pop, null);
        View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this prompt (and any guide) before running the caller's cancel callback.
                dismissPopup();
                if(cancel != null){
                    cancel.onClick(v);
                }
                if(type == 1) {
                    CountUtil.doClick(8, 1737,map);
                }else {
                    if(type == 2){
                        map.put("where", "0");
                    }else {
                        map.put("where", "2");
                    }
                    CountUtil.doClick(8, 1740, map);
                }
            }
        };
        contentView.findViewById(R.id.permission_leftbtn).setOnClickListener(cancelOnClickListener);
        contentView.findViewById(R.id.permission_rightbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm first closes the prompt, then saves the flag for the type: the cloud
                // fetch preference for type 1, the expression setting otherwise. The caller's ok
                // callback runs only after that write.
                dismissPopup();
                if(type == 1) {
                    SPUtils.putBoolean(BaseApp.getContext(), "KEY_SETTING_SWITCH_CLOUD_FETCH_NEW", true);
                    CountUtil.doClick(8, 1736,map);
                }else {
                    Settings.setting("setting_expression_new_2",true);
                    if(type == 2){
                        map.put("where", "0");
                    }else {
                        map.put("where", "2");
                    }
                    CountUtil.doClick(8, 1739,map);
                }
                if(ok != null){
                    ok.onClick(v);
                }
            }
        });

        TextView titleTv = contentView.findViewById(R.id.permission_title);
        TextView msgTv = contentView.findViewById(R.id.permission_message);
        // Type 1 gets the cloud text; every other type, including unexpected values, gets the
        // expression text.
        if(type == 1) {
            titleTv.setText("云输入服务");
            msgTv.setText(context.getString(R.string.permission_cloud_msg));
        }else {
            titleTv.setText("表情联想服务");
            msgTv.setText(context.getString(R.string.permission_expression_msg));
        }

        RelativePopupWindow window = new RelativePopupWindow(context, contentView, width, height, false);

        if (anchorView != null) {
            window.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.START, 0, 0);
            // Types 1 and 2 record per version that their prompt was shown and send the show
            // statistic. Type 3 only sends the statistic, with "where" set to "2". Any other type
            // is shown with nothing recorded.
            if(type == 1) {
                VersionSwitchUtils.saveSwitchByVersion("key_cloud_permission_dialog_show", true);
                CountUtil.doShow(8,1735,map);
            }else {
                if(type == 2){
                    VersionSwitchUtils.saveSwitchByVersion("key_expression_permission_dialog_show", true);
                    CountUtil.doShow(8,1738,map);
                }else if(type == 3){
                    map.put("where", "2");
                    CountUtil.doShow(8,1738,map);
                }
            }
        }
        PopWindowsUtils.window = window;
    }

    /**
     * Each field is dismissed and cleared only if it is showing, and exceptions are swallowed.
     * When both fields hold the same guide, dismissing it through `window` leaves
     * `inputGuideWindow` set but not showing, which the isShowing checks tolerate.
     */
    public static void dismissPopup(){
        try{
            if(window != null && window.isShowing()){
                window.dismiss();
                window = null;
            }
            if(inputGuideWindow != null && inputGuideWindow.isShowing()){
                inputGuideWindow.dismiss();
                inputGuideWindow = null;
            }

        }catch (Exception e){

        }

    }

    public static void showTipBottomPopupWindow(final Context context, final View anchorView) {
    }

    public static void showTipGoldOnePopupWindow(final Context context, final View anchorView) {
    }

    /**
     * 表情提示
     *
     * @param context
     * @param anchorView
     */
    public static void showExpressTipPopWindow(Context context, View anchorView) {
        // Reuses the gold animation layout as a static tip shown with the V_ALIGN_BOTTOM and
        // H_LEFT alignment constants. No animation is started for it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_get_gold_animation, null);
        RelativePopupWindow window = new RelativePopupWindow(context, contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        if (anchorView != null) {
            window.showOnAnchor(anchorView, RelativePopupWindow.V_ALIGN_BOTTOM, RelativePopupWindow.H_LEFT);
        }

        PopWindowsUtils.window = window;
    }

    /**
     * 计算PopWindow在屏幕中的位置
     * 原理：根据anchorView位置和contentView的大小计算
     * 1. 默认显示在anchorView的底部，此时y=anchorView上边距+anchorView高度
     * 2. 当contentView在anchorView底部放不下的情况下，y=anchorView上边距-contentView高度-anchorView.getTop()-anchorView.getBottom()-虚拟按键栏高度
     * 3. x以anchorView的中心对齐contentView的中心，contentView宽度小于anchorView时再偏移(contentView宽度-anchorView宽度)/2
     *
     * @param anchorView  需要显示在哪个View的下方
     * @param contentView 需要显示的view
     * @return 0: x, 1: y
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // Example below the anchor: screen height 2000, anchor at y 1000 with height 100, content
        // 300 tall. Then 2000 - 1000 - 100 = 900 is not below 300, so y = 1000 + 100 = 1100.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();
        //屏幕高度(包括虚拟按键栏)
        int screenAllHeight = 0;
        int screenAllWidth = 0;
        //除去虚拟按键栏的屏幕宽高
        int screenhightPx = 0;
        int screenWidthPx = 0;
        // Index 0 is taken as the full width and index 1 as the full height, including any
        // navigation bar.
        int[] screenSize = AppUtils.getScreenSize(anchorView.getContext());
        screenAllHeight = screenSize[1];
        screenAllWidth = screenSize[0];
        common.support.utils.Logger.d("BaiduVoice", "screenAllHeight:" + screenAllHeight + ";screenAllWidth:" + screenAllWidth);
        screenhightPx = DisplayUtil.screenhightPx;
        screenWidthPx = DisplayUtil.screenWidthPx;
        //除去虚拟按键栏的屏幕高度
        int screenHeight = screenhightPx;
        // Height of the navigation bar, taken as the gap between the full screen height and the
        // usable height.
        int realBarHeight = screenAllHeight - screenhightPx;
        common.support.utils.Logger.d("BaiduVoice", "screenHeight:" + screenhightPx + ";screenWidth:" + screenWidthPx);
        // Both measure specs are 0, which is UNSPECIFIED, so the content reports its natural size
        // without any limit.
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        common.support.utils.Logger.d("BaiduVoice", "contentViewHeight:" + windowHeight + ";contentViewWidth:" + windowWidth);
        //底部空间不足时显示在上方
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        // Applied only when the content is narrower than the anchor, and it moves the content left
        // by half the difference.
        final int offsetX = windowWidth < anchorWidth ? (windowWidth - anchorWidth) / 2 : 0;

        //根据上面两个条件判断
        windowPos[0] = anchorLoc[0] + anchorWidth / 2 - windowWidth / 2 + offsetX + 10;
        windowPos[1] = isNeedShowUp ? anchorLoc[1] - windowHeight - anchorView.getTop() - anchorView.getBottom() - realBarHeight : anchorLoc[1] + anchorHeight;
        return windowPos;
    }


    /**
     * Moves the coin image toward the left side of the screen, shrinking it, and then fades it.
     * With the toolbar showing it adds a second, chained sequence that also shows the coin count.
     */
    private static void showAnimation(View contentView, boolean isToolbarShowing, int score, int offsetY) {
        // Captures the popup that the caller has just stored, so the end listener closes that
        // popup and not a later one.
        final PopupWindow goldWindow = window;
        final ImageView giveGoldIv = (ImageView) contentView.findViewById(R.id.get_gold_animation_gold);

        final AnimatorSet set = new AnimatorSet();

        // A single target value animates from the view's current translation.
        final ObjectAnimator translationXAnimator1 = ObjectAnimator.ofFloat(giveGoldIv, "translationX", -DisplayUtil.screenWidthPx / 2 + DisplayUtil.dip2px(30));
        translationXAnimator1.setDuration(750);

        final ObjectAnimator translationYAnimator1 = ObjectAnimator.ofFloat(giveGoldIv, "translationY", offsetY - DisplayUtil.dip2px(40));
        translationYAnimator1.setDuration(750);

        final ObjectAnimator scaleXAnimator1 = ObjectAnimator.ofFloat(giveGoldIv, "scaleX", 1f, 0.4f);
        scaleXAnimator1.setDuration(750);

        final ObjectAnimator scaleYAnimator1 = ObjectAnimator.ofFloat(giveGoldIv, "scaleY", 1f, 0.4f);
        scaleYAnimator1.setDuration(750);

        final ObjectAnimator alpha = ObjectAnimator.ofFloat(giveGoldIv, "alpha", 1f, 0f);
        alpha.setDuration(50);

        // First phase: the move and shrink run together for 750ms, then a 50ms fade, so the whole
        // set ends after 800ms when no toolbar is showing.
        set.play(translationXAnimator1)
                .with(translationYAnimator1)
                .with(scaleXAnimator1)
                .with(scaleYAnimator1)
                .before(alpha);

        // Since before() starts after the play() animator only, the toolbar timeline runs like
        // this. The 50ms x move starts at 800 while alpha2 runs from 800 to 1800. The y lift runs
        // 850-1350 and the flip runs 1350-1650. The drop and shrink run 1650-1750, the count fades
        // in 1750-2750, and it fades out 2750-3050.
        if (isToolbarShowing) {
            final ObjectAnimator translationXAnimator2 = ObjectAnimator.ofFloat(giveGoldIv, "translationX", -DisplayUtil.screenWidthPx / 2 + DisplayUtil.dip2px(50));
            translationXAnimator2.setDuration(50);

            final ObjectAnimator alpha2 = ObjectAnimator.ofFloat(giveGoldIv, "alpha", 0f, 1f);
            alpha2.setDuration(1000);

            final ObjectAnimator translationYAnimator2 = ObjectAnimator.ofFloat(giveGoldIv, "translationY", offsetY - DisplayUtil.dip2px(60));
            translationYAnimator2.setDuration(500);

            final ObjectAnimator rotationYAnimator = ObjectAnimator.ofFloat(giveGoldIv, "rotationY", 0, 180);
            rotationYAnimator.setDuration(100);
            // A repeat count of 2 gives three 100ms runs, each restarting from 0 degrees.
            rotationYAnimator.setRepeatCount(2);

            final ObjectAnimator translationYAnimator3 = ObjectAnimator.ofFloat(giveGoldIv, "translationY", offsetY - DisplayUtil.dip2px(40));
            translationYAnimator3.setDuration(100);

            final ObjectAnimator scaleXAnimator3 = ObjectAnimator.ofFloat(giveGoldIv, "scaleX", 0.4f, 0f);
            scaleXAnimator3.setDuration(100);

            final ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(giveGoldIv, "scaleY", 0.4f, 0f);
            scaleYAnimator3.setDuration(100);

            final TextView giveGoldCountTv = (TextView) contentView.findViewById(R.id.get_gold_animation_gold_number);
            // For a score of 5 the text reads "+5金币"; the count label is set only on this path.
            giveGoldCountTv.setText(String.format("+%s金币", String.valueOf(score)));
            final ObjectAnimator alpha3 = ObjectAnimator.ofFloat(giveGoldCountTv, "alpha", 0f, 1f);
            alpha3.setDuration(1000);

            final ObjectAnimator translationXAnimator4 = ObjectAnimator.ofFloat(giveGoldCountTv, "translationX", DisplayUtil.dip2px(10));
            translationXAnimator4.setDuration(300);

            final ObjectAnimator alpha4 = ObjectAnimator.ofFloat(giveGoldCountTv, "alpha", 1f, 0f);
            alpha4.setDuration(300);

            set.play(alpha).before(translationXAnimator2);
            set.play(translationXAnimator2).with(alpha2).before(translationYAnimator2);
            set.play(translationYAnimator2).before(rotationYAnimator);
            set.play(rotationYAnimator).before(translationYAnimator3);
            set.play(translationYAnimator3).with(scaleXAnimator3).with(scaleYAnimator3).before(alpha3);
            set.play(alpha3).with(translationXAnimator4).before(alpha4);
        }

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Dismisses the gold popup stored when the animation began, even if another
                // show call replaced `window` meanwhile. A cancel dismisses nothing.
                if (goldWindow != null) {
                    goldWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.start();
    }

    /**
     * The popup spans the full width and is offsetY tall. The same offsetY also drives the coin's
     * vertical travel.
     */
    public static void showGetGoldAnimationPopWindow(final Context context, final View anchorView, boolean isToolbarShowing, int receiveCoin, int offsetY) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_get_gold_animation, null);
        RelativePopupWindow window = new RelativePopupWindow(context, contentView, ViewGroup.LayoutParams.MATCH_PARENT, offsetY, false);

        if (anchorView != null) {
            window.showOnAnchor(anchorView, RelativePopupWindow.V_ALIGN_BOTTOM, RelativePopupWindow.H_LEFT);
        }
        // Must come before showAnimation, which reads `window` to know which popup to close when
        // the animation ends.
        PopWindowsUtils.window = window;
        showAnimation(contentView, isToolbarShowing, receiveCoin, offsetY);
    }


    /**
     * Builds a three-column grid of five modes from the InputModeData arrays and marks the saved
     * mode as selected. The engine for the selected mode is started while the grid is built,
     * before any tap.
     */
    private static void showInputGuideView(PinyinIME mIme,View view) {
        RecyclerView inputModeRV = view.findViewById(R.id.input_guide_recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mIme, 3);
        inputModeRV.setLayoutManager(gridLayoutManager);
        InputGuideModeAdapter inputModeAdapter = new InputGuideModeAdapter(mIme);
        inputModeRV.setAdapter(inputModeAdapter);
        List<ModeItem> modeItems = new ArrayList<>();
        int initKBMode = KeyboardManager.getInstance().getKeyBoardMode(mIme);
        common.support.utils.Logger.i("获取的键盘模式 initKBMode ---" + initKBMode);
        // The loop reads indexes 0 to 4, so each InputModeData array needs at least five entries.
        for (int i = 0; i < 5; i++) {
            ModeItem modeItem = new ModeItem();
            modeItem.setIconRes(InputModeData.MODE_ICON[i]);
            modeItem.setModelName(InputModeData.MODE_NAME[i]);
            modeItem.setModelType(InputModeData.MODE_TYPE[i]);
            // The first two modes use the English engine when the switcher reports English on the
            // soft keyboard, and the Pinyin 26 or 9 engine otherwise.
            if (i == 0) {
                modeItem.setEngineType(mIme.mInputModeSwitcher.isEnglishWithSkb() ? "EN_ENGINETYPE" : "PY26_ENGINETYPE");
            } else if (i == 1) {
                modeItem.setEngineType(mIme.mInputModeSwitcher.isEnglishWithSkb() ? "EN_ENGINETYPE" : "PY9_ENGINETYPE");
            } else {
                modeItem.setEngineType(InputModeData.ENGINE_TYPE[i]);
            }
            if (initKBMode == InputModeData.MODE_TYPE[i]) {
                modeItem.setSelected(true);
                common.support.utils.Logger.d("KeyBoardMode", ">>>>" + modeItem.getEngineType() + "<<<<<<<<<<<");

                DuoWenInputSdk.getInstance().initEngine(mIme, modeItem.getEngineType());
            } else {
                modeItem.setSelected(false);
            }
            modeItems.add(modeItem);
        }
        inputModeAdapter.setDatas(modeItems);
        inputModeAdapter.setItemClickListener((pos, item) -> {
            inputModeAdapter.setCurrentSelected(pos);
            // The selection is highlighted at once, and the mode change runs in a later message on
            // this thread's looper.
            new Handler().post(() -> {
                SPUtils.put(BaseApp.getContext(), "keyboard_input_guide_click", true);
                KeyboardManager.getInstance().changeEnglishMode(false);
                KeyboardManager.getInstance().saveKeyBoardMode(mIme, item.getModelType());
                switchKeyBoardMode(mIme,item.getModelType());
                mIme.toolBarServiceInterface.setJianPanIconStatus(true);
                // The guide closes 20ms later, after the keyboard switch queued above.
                new Handler().postDelayed(() -> {
                    dismissPopup();
                },20);
                // The engine is worked out again here because the English state may have changed
                // since the grid was built.
                if (item.getModelType() == 0) {
                    item.setEngineType(mIme.mInputModeSwitcher.isEnglishWithSkb() ? "EN_ENGINETYPE" : "PY26_ENGINETYPE");
                } else if (item.getModelType() == 1) {
                    item.setEngineType(mIme.mInputModeSwitcher.isEnglishWithSkb() ? "EN_ENGINETYPE" : "PY9_ENGINETYPE");
                }
                // Maps the engine to core modes 0 to 4; any other engine type leaves the core mode
                // unchanged.
                if(item.getEngineType().equals("PY26_ENGINETYPE")){
                    IMCoreService.changeCoreMode(0);
                }else if(item.getEngineType().equals("PY9_ENGINETYPE")){
                    IMCoreService.changeCoreMode(1);
                }else if(item.getEngineType().equals("HW_ENGINETYPE")){
                    IMCoreService.changeCoreMode(2);
                }else if(item.getEngineType().equals("SK_ENGINETYPE")){
                    IMCoreService.changeCoreMode(3);
                }else if(item.getEngineType().equals("WB_ENGINETYPE")){
                    IMCoreService.changeCoreMode(4);
                }
                Map<String , String> alerMap = new HashMap<>();
                alerMap.put("KeyboardType", pos + "");
                CountUtil.doClick(54, 1534, alerMap);

                LogInputUtil.INSTANCE.resetLog(mIme);
            });


        });
        // The show statistic is sent when the grid is built, even if the popup is later never
        // shown because the anchor is null.
        CountUtil.doShow(54, 1533);
    }


    /**
     * The switch comes first, then the reset to idle, then the container refresh, so the container
     * reads the new mode.
     */
    private static void switchKeyBoardMode(PinyinIME mIme,int mode){
        mIme.mInputModeSwitcher.switchKeyBoardMode(mode);
        mIme.resetToIdleState(false);
        mIme.mSkbContainer.updateInputMode();
    }

}
