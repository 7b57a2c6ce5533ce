/*
 * A keyboard toolbar view whose child buttons open settings, switch the keyboard mode, close the
 * keyboard and open a red-packet entry. initControl must run after the layout is inflated, because
 * it binds every child view and sets this object as their click listener. onClick forwards actions
 * to the ChoiceNotifier or the PinyinIME service set through the setters. getPackageConfig shows
 * or hides the red-packet entry from config, then fetches its status over the network to set the
 * icon, wave animation and count label. onMeasure forces a fixed size taken from Environment.
 */
package com.qualavel.client.pinyin.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.fennetec.KeyBoardContext;
import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.ChoiceNotifier;
import com.qualavel.client.pinyin.Environment;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.widiget.wave.WaveHelper;
import com.qualavel.client.pinyin.widiget.wave.WaveProgress;

import common.support.model.config.ParameterConfig;
import common.support.model.redpackage.PackageReceiveBean;
import common.support.model.redpackage.PackageReceiveResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;

import java.util.HashMap;

/**
 * Toolbar  Home
 */
public class QMIMEPureToolBarContainer extends RelativeLayout implements View.OnClickListener {

    private LinearLayout clickExpressLayout; //表情状态
    private LinearLayout clickSettingLayout;  //键盘设置入口
    private LinearLayout clickJianPanLayout; //键盘 正常模式  九宫格模式 切换
    private LinearLayout clickCloseLayout; //关闭键盘
    private LinearLayout redPackageLayout; //红包    图标
    public ImageView redPackageImage; //红包   图标
    private ConstraintLayout red_package; //红包   根
    private TextView txt_package_label; //红包   次数
    /**
     * Set through setClickLisenter; while null, settings and mode-switch clicks do nothing.
     */
    private ChoiceNotifier mChoiceNotifier;
    private PinyinIME _methodService;
    private ImageView ivJianPanSwitch;
    private ImageView ivKBSetting;
    private LinearLayout blankView;
    private WaveHelper mWaveHelper;
    private WaveProgress mWaveView;
    /**
     * Last status from the red-packet request, read by the click analytics; it stays null until a
     * request succeeds with data.
     */
    private PackageReceiveBean packageReceiveBean;

    public QMIMEPureToolBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every view field is null until this runs, so other methods that touch views need it first.
     */
    public void initControl() {

        ivKBSetting = (ImageView) findViewById(R.id.ivKBSetting);
        ivJianPanSwitch = (ImageView) findViewById(R.id.ivJianPanSwitch);
        blankView = (LinearLayout)findViewById(R.id.blankView);


        redPackageImage = findViewById(R.id.redPackageImage);
        mWaveView = findViewById(R.id.redPackageImage_wave);
        // The helper drives the wave view's animation; start, cancel and doAnim are called from
        // the network callback.
        mWaveHelper = new WaveHelper(mWaveView);

        red_package = findViewById(R.id.red_package);
        txt_package_label = findViewById(R.id.txt_package_label);

        redPackageLayout = findViewById(R.id.redPackageLayout);

        mWaveView.setShapeType(WaveProgress.ShapeType.SQUARE_RAD);
        // The pair of colours is transparent and wave_red, so only the red wave is visible over
        // the icon.
        mWaveView.setWaveColor(
                ContextCompat.getColor(getContext(), R.color.transparent),
                ContextCompat.getColor(getContext(), R.color.wave_red)
        );

        clickSettingLayout = (LinearLayout) findViewById(R.id.clickSettingLayout);
        clickJianPanLayout = (LinearLayout) findViewById(R.id.clickJianPanLayout);
        clickExpressLayout = (LinearLayout) findViewById(R.id.clickExpressLayout);
        clickCloseLayout = (LinearLayout) findViewById(R.id.clickCloseLayout);
        // These five layouts share this listener, and onClick tells them apart by view id.
        clickSettingLayout.setOnClickListener(this);
        clickCloseLayout.setOnClickListener(this);
        clickJianPanLayout.setOnClickListener(this);
        redPackageLayout.setOnClickListener(this);
        clickExpressLayout.setOnClickListener(this);
    }

    public void refreshExpressIcon() {

    }

    public void initConfig() {


    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initConfig();
    }

    public void setInputMethodService(PinyinIME e) {
        _methodService = e;
    }

    public void setClickLisenter(ChoiceNotifier choiceNotifier) {
        mChoiceNotifier = choiceNotifier;
    }

    /**
     * Switches red_package between VISIBLE and GONE, and only when the current state differs. Any
     * exception is printed rather than thrown.
     */
    public void setPackageVisiable(boolean isVisiable) {

        // 红包开关
        try {
            if (isVisiable) {

                if (red_package.getVisibility() != VISIBLE) {
                    red_package.setVisibility(VISIBLE);
                }

            } else {

                if (red_package.getVisibility() == VISIBLE) {
                    red_package.setVisibility(GONE);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }


    public void getPackageConfig(boolean isFirstLoad) {
        ParameterConfig config = ConfigUtils.getConfig();
        if (config== null){
            setPackageVisiable(false);
            return;
        }
        // Only status 1 shows the entry and starts the request; any other value, or no config,
        // hides it.
        if (config.keyboardRedPacketReceiveStatus == 1) {
            setPackageVisiable(true);

            // The entry is already visible before the reply, and the icon, wave and label change
            // later in the callback.
            CQRequestTool.getRedPackageConfig(getContext(), PackageReceiveResponse.class, new NetUtils.OnPostNetDataListener() {

                @Override
                public void onSuccess(Object entity) {
                    if (entity != null) {
                        try {
                            PackageReceiveResponse packageReceiveResponse = (PackageReceiveResponse) entity;
                            packageReceiveBean = packageReceiveResponse.data;
                            if (packageReceiveBean != null) {
                                // Status 0 gives the gray icon with a running wave. Any other
                                // status gives the default icon, stops the wave and runs doAnim on
                                // the image.
                                if (packageReceiveBean.receiveStatus == 0) {
                                    redPackageImage.setImageResource(R.mipmap.ic_jianpan_package_gray);
                                    mWaveView.setShowWave(true);
                                    mWaveHelper.start();
                                } else {
                                    redPackageImage.setImageResource(R.mipmap.ic_moren);
                                    mWaveView.setShowWave(false);
                                    mWaveHelper.cancel();
                                    mWaveHelper.doAnim(redPackageImage);
                                }

                                txt_package_label.setVisibility(VISIBLE);
                                // For example, doubleNum 2 shows "x2".
                                txt_package_label.setText("x" + packageReceiveBean.doubleNum);
                            } else {
                                txt_package_label.setVisibility(GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg, Object obj) {
                    // A failed request leaves the icon and label as they were; a toast appears
                    // only when the message is non-empty.
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.showToast(getContext(), errMsg);
                    }
                }

                @Override
                public HashMap<String, Object> onParams(HashMap params) {
                    // Request parameters pass through unchanged.
                    return params;
                }
            });


        } else {
            setPackageVisiable(false);
        }

    }

    /**
     * Ignores the parent's specs and measures at exactly the screen width by the candidate line
     * height plus top padding. For example, width 1080, line height 120 and padding 10 measure
     * 1080 by 130.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Environment environment = Environment.getInstance();
        int width = environment.getScreenWidth(); // Full screen width
        int height = environment.getHeightForCandidates(); // Line height
        height += getPaddingTop();
        int measuredWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measureHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(measuredWidth, measureHeight);
    }

    /**
     * Runs at the start of every click. If the switch icon is selected, setJianPanIconStatus(true)
     * calls setSelected(false), which clears it.
     */
    private void resetSwitchKeyboardStatus() {
        boolean isNameTouch = ivJianPanSwitch.isSelected();
        Logger.i("PureToolBar", "switchkeyboard status is :" + isNameTouch);
        if (isNameTouch) {
            setJianPanIconStatus(true);
        }
    }


    @Override
    public void onClick(View v) {
        resetSwitchKeyboardStatus();
        switch (v.getId()) {

            case R.id.clickSettingLayout: //进入设置
                // While KeyBoardContext reports a pending mode switch, settings and mode clicks
                // return early.
                if (KeyBoardContext.getInstance().isNeedToSwitchToOtherMode()) {
                    return;
                }
                if (mChoiceNotifier != null) {
                    mChoiceNotifier.onKBSetting();
                }
                break;
            case R.id.clickCloseLayout: //关闭键盘

                if (_methodService != null) {
                    _methodService.dismissPopOrHidenSelf();
                }

                break;
            case R.id.clickJianPanLayout: //键盘模式切换

                if (KeyBoardContext.getInstance().isNeedToSwitchToOtherMode()) {
                    return;
                }

                if (mChoiceNotifier != null) {
                    mChoiceNotifier.onKBModeChange();
                }

                break;
            case R.id.redPackageLayout: // 福利 入口

                // The height change runs before the analytics and the debounce, so a tap that gets
                // here always triggers it.
                clickRedPackage();

                HashMap<String, String> dataExt = new HashMap<>();
                ConfigUtils.getConfig();
                String tips = null;
                String status = null;

                if (packageReceiveBean != null) {
                    tips = "" + packageReceiveBean.doubleNum;
                    status = "" + packageReceiveBean.receiveStatus;
                }

                // Both values stay null when no status has been fetched, and they are put into the
                // map as null.
                dataExt.put("type", status);
                dataExt.put("times", tips);

                CountUtil.doClick(getContext(), 9, 917, dataExt);

                // Disables the entry for 1500 ms so quick repeat taps are ignored; postDelayed on
                // the same view turns it back on.
                redPackageLayout.setEnabled(false);
                redPackageLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        redPackageLayout.setEnabled(true);
                    }
                }, 1500);
                break;

            default:
                break;
        }
    }

    /**
     * Asks the service's expressionService to change its full-screen height. A null service or
     * null expressionService skips this, and exceptions are printed.
     */
    public void clickRedPackage() {

        try {
            if (_methodService != null) {
                if (_methodService.expressionService != null) {
                    _methodService.expressionService.changeFullScreenHeight();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selected means the non-normal mode here, the inverse of setSettingStatus, where selected
     * means normal.
     */
    public void setJianPanIconStatus(boolean isNormalStatus) {
        ivJianPanSwitch.setSelected(!isNormalStatus);
    }

    public void setSettingStatus(boolean isNormalStatus) {
        ivKBSetting.setSelected(isNormalStatus);
    }

    /**
     * Takes a View visibility constant and applies it to redPackageLayout, a separate view from
     * the red_package root that setPackageVisiable toggles.
     */
    public void setRedPackageVisible(int visible) {
        if (redPackageLayout != null) {
            redPackageLayout.setVisibility(visible);
        }
    }

}
