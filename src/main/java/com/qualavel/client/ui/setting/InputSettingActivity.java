/*
 * Builds one of five settings screens (input, keyboard, permission, push or gold), chosen by the
 * title passed in the KEY_INPUTSWITCHTITLE extra, and shows its rows in a RecyclerView through
 * SettingInputAdapter. initData fills inputSwitchList for that title and hands it to the adapter.
 * The adapter calls back onItemClick for rows that open another page and onItemChange for toggles.
 * Toggle handlers either write an SPUtils key directly, ask in a dialog whose cancel button flips
 * the row back with updateItem, or post the value to the server first. onResume re-reads state
 * that other screens or the server may have changed and writes it back into the rows.
 */
package com.qualavel.client.ui.setting;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotro.ui.FastReplyManagerActivity;
import com.brinotia.inputmethod.R;
import com.lib.pinyincore.IMCoreService;
import com.lzy.okgo.model.HttpParams;
import com.qualavel.client.pinyin.Settings;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.base.dialog.BaseNiceDialog;
import common.support.base.dialog.NiceDialog;
import common.support.base.dialog.ViewConvertListener;
import common.support.base.dialog.ViewHolder;
import common.support.cpc.GoldSuperModeData;
import common.support.cpc.SPAdUtils;
import common.support.fwindow.permission.FloatOVerLaysPermission;
import common.support.model.BaseResponse;
import common.support.model.InputSwitch;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.AppUtils;
import common.support.utils.BasePermissionUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.SPUtils;
import common.support.utils.SettingPermissionUtil;
import common.support.utils.TimeUtils;
import common.support.widget.dialog.PublicDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入设置，键盘设置，权限设置，推送设置，金币设置
 */

@Route(path = "/inputmethod/supercoin")
public class InputSettingActivity extends BaseActivity implements SettingInputAdapter.ItemViewListener, SettingInputAdapter.ItemChangeListener {

    private RecyclerView recycleView;
    /**
     * Rows of the current screen, rebuilt from scratch by the init*Data method matching title and
     * handed to the adapter in initData; onItemChange writes switch states back into it by adapter
     * position, so its order must match the adapter's rows.
     */
    private List<InputSwitch> inputSwitchList = new ArrayList<>();
    /**
     * Screen selector taken from the launching intent; getData, onResume, onItemClick and
     * onItemChange all branch on its exact Chinese text, and any other value produces an empty
     * list.
     */
    private String title;
    private SettingInputAdapter settingInputAdapter;
    /**
     * Set only when the overlay system settings page is opened, so that the next onResume reports
     * the result once and then clears it.
     */
    private boolean isJumpToSettingOverLays = false;

    @Override
    protected int getContentView() {
        return R.layout.layout_setting;
    }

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
        return false;
    }

    @Override
    protected void titleBarLeftClick() {
        finish();
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected void initViews() {
        // The title must be read here, before initData, because getData and setTitleText both
        // depend on it.
        title = getTitleData();
        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        settingInputAdapter = new SettingInputAdapter(this);
        recycleView.setAdapter(settingInputAdapter);
        settingInputAdapter.setItemViewListener(this);
        settingInputAdapter.setItemChangeListener(this);
        // Show event for this page, paired with the close event sent in onDestroy.
        CountUtil.doShow(BaseApp.getContext(), 44, 384);
    }

    private String getTitleData() {
        Intent intent = getIntent();
        return intent.getStringExtra("KEY_INPUTSWITCHTITLE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fuzzy-syllable toggle lives on ThirdInSettingActivity, so every return to the input
        // screen re-reads its stored state and pushes it both into the input engine and into this
        // screen's row.
        if ("输入设置".equals(title)) {
            boolean switchStatus = (boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_FUZZY_SYLLABLES", false);
            int dataStatus = (int) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_FRZZY_SYLLABLES_DATA", 0);
            if (BasePermissionUtils.checkIsDefault(BaseApp.getContext()) && BaseApp.isInitSoSuccess) {
                boolean errorCorrect = (boolean) SPUtils.get(BaseApp.getContext(), "KEY_SETTING_SWITCH_ERRORCORRECT", true);
                // The engine receives the fuzzy data only while the switch is on; for example,
                // switch off with stored data 5 calls setOptions(errorCorrect, 0). The call is
                // skipped unless checkIsDefault returns true and BaseApp.isInitSoSuccess is set.
                IMCoreService.setOptions(errorCorrect, switchStatus ? dataStatus : 0);
            }
            if (settingInputAdapter != null) {
                List<InputSwitch> inputSwitchs = settingInputAdapter.getInputSwitchs();
                if (inputSwitchs != null && inputSwitchs.size() > 0) {
                    for (InputSwitch switchItem : inputSwitchs) {
                        // Only the first row with this title is updated; the loop stops there.
                        if ("模糊音设置".equals(switchItem.getTitle())) {
                            switchItem.setSwitchStatus(switchStatus);
                            break;
                        }
                    }
                    // Runs whenever the adapter list is non-empty, even if no fuzzy row was found.
                    settingInputAdapter.notifyDataSetChanged();
                }
            }
        } else if ("推送设置".equals(title)) {
            getPushNoticesStatus();
        } else if ("金币设置".equals(title)) {
            getSuperGoldModeStatus();
        }

        // Reached after the user comes back from the system overlay page opened in onItemClick;
        // the flag is cleared so returning again does not report twice.
        if (isJumpToSettingOverLays) {
            FloatOVerLaysPermission.reportOverLays(0);
            isJumpToSettingOverLays = false;
        }
    }

    @Override
    protected void onDestroy() {
        CountUtil.doClose(BaseApp.getContext(), 44, 655);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Assumes title was already set by initViews; getData fills inputSwitchList, and the
        // adapter only receives it afterwards.
        setTitleText(title);
        setTitleTextColor(Color.BLACK);
        getData();
        if (inputSwitchList != null) {
            settingInputAdapter.setInputSwitchs(inputSwitchList);
        }
    }

    public void getSuperGoldModeStatus() {
        // Fetches the server's super coin mode, where data 1 means on and anything else off,
        // caches it under key_g_s_ch, and mirrors it into the first row.
        CQRequestTool.getSuperCoinMode(BaseApp.getContext(), GoldSuperModeData.class, new NetUtils.OnGetNetDataListener<GoldSuperModeData>() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }

            @Override
            public void onSuccess(GoldSuperModeData resp) {
                if (resp != null) {
                    int mode = resp.data;
                    SPUtils.put(BaseApp.getContext(), "key_g_s_ch", mode == 1);
                    // The reply is asynchronous, so the row is only touched while the activity is
                    // not finishing.
                    if (!isFinishing() && settingInputAdapter != null) {
                        List<InputSwitch> inputSwitchs = settingInputAdapter.getInputSwitchs();
                        if (inputSwitchs != null && inputSwitchs.size() > 0) {
                            // Index 0 is the super coin row, because initGoldSetting adds it
                            // first; onFail is empty, so the row keeps the cached value.
                            settingInputAdapter.updateItem(0, mode == 1);
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, GoldSuperModeData resp) {

            }
        });
    }

    public void getPushNoticesStatus() {
        // Reads the server-side notification status, where 1 means on, caches it under key_p_s_s,
        // and sets row 0, which initPushSettingData fills with the push toggle.
        CQRequestTool.getNoticesStatus(BaseApp.getContext(), NoticeProfileData.class, new NetUtils.OnGetNetDataListener<NoticeProfileData>() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }

            @Override
            public void onSuccess(NoticeProfileData resp) {
                // Each nested value is checked so that unboxing notificationStatus in the
                // comparisons below cannot throw.
                if (resp != null && resp.data != null && resp.data.notificationStatus != null) {
                    Integer status = resp.data.notificationStatus;
                    Logger.i("jackZhu----->", "getPushNoticesStatus success status:" + status);
                    SPUtils.put(BaseApp.getContext(), "key_p_s_s", status == 1);
                    if (!isFinishing() && settingInputAdapter != null) {
                        List<InputSwitch> inputSwitchs = settingInputAdapter.getInputSwitchs();
                        if (inputSwitchs != null && inputSwitchs.size() > 0) {
                            settingInputAdapter.updateItem(0, status == 1);
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, NoticeProfileData resp) {
                Logger.i("jackZhu----->", "getPushNoticesStatus onFail code:" + code + ";msg:" + msg);
            }
        });
    }

    /**
     * 点击事件
     *
     * @param position
     * @param inputSwitch
     */
    @Override
    public void onItemClick(int position, InputSwitch inputSwitch) {
        // Dispatches first on the screen title, then on the tapped row's title; rows without a
        // matching case do nothing.
        switch (title) {
            case "输入设置":
                switch (inputSwitch.getTitle()) {
                    case "模糊音设置":
                        Bundle it = new Bundle();
                        it.putString("KEY_INPUTSWITCHTITLE", inputSwitch.getTitle());
                        // Opens the fuzzy-syllable sub-page with the row title as that page's own
                        // title; onResume re-syncs the row when the user comes back.
                        PageUtil.jumpToActivity(InputSettingActivity.this, ThirdInSettingActivity.class, it);
                        CountUtil.doClick(BaseApp.getContext(), 44, 385);
                        break;
                    case "快捷短语":
                        FastReplyManagerActivity.startFastReplyManagerActivity(this);
                        CountUtil.doClick(BaseApp.getContext(), 44, 1294);
                        break;
                    default:
                        break;
                }
                break;
            case "权限设置":

                if (inputSwitch.getTitle().equals("允许打开悬浮窗功能")) {//由于没有允许打开悬浮窗功能，因此需要跳到系统去操作
                    // Below API 23 nothing happens on this tap and the flag stays as it was.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        FloatOVerLaysPermission.openOverLaysSetting(this);
                        isJumpToSettingOverLays = true;
                    }
                } else {
                    // Any other permission row clears the flag and lets SettingPermissionUtil take
                    // over.
                    isJumpToSettingOverLays = false;
                    SettingPermissionUtil settingPermissionUtil = new SettingPermissionUtil(this);
                    settingPermissionUtil.start();
                }
                break;
            case "推送设置":
                // Failures to open the system notification page are swallowed, and the click
                // report after it is then skipped too.
                try {
                    AppUtils.openSystemNoticeSetting(this);

                    CountUtil.doClick(8, 1625);
                } catch (Exception ex) {
                }

                break;
            case "键盘设置":
                switch (inputSwitch.getTitle()) {
                    case "按键反馈":
                        // These pages are started from the application context, not from this
                        // activity.
                        PageUtil.jumpToActivity(BaseApp.getContext(), SoundVibraActivity.class);
                        CountUtil.doClick(BaseApp.getContext(), 44, 381);
                        break;
                    case "候选字大小":
                        PageUtil.jumpToActivity(BaseApp.getContext(), TextSizeSettingActivity.class);
                        CountUtil.doClick(BaseApp.getContext(), 44, 382);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开关切换
     *
     * @param position
     * @param isChecked
     * @param inputSwitch
     */
    @Override
    public void onItemChange(int position, boolean isChecked, InputSwitch inputSwitch) {
        // The new state is stored in the list before the fast-click check, so a toggle arriving
        // while TimeUtils.isFastClick_300ms() reports true still changes the row but skips
        // storage, reporting and dialogs below.
        inputSwitchList.get(position).setSwitchStatus(isChecked);
        if (TimeUtils.isFastClick_300ms()) {
            return;
        }
        // Shared by the cases that report the new state, as "1" for on and "0" for off.
        HashMap<String, String> map = new HashMap<>();
        switch (inputSwitch.getTitle()) {
            case "英文全键数字键盘":
                map.put("state", isChecked ? "1" : "0");
                CountUtil.doClick(BaseApp.getContext(), 44, 380, map);
                break;
            case "候选区显示剪切板内容":
                map.put("state", isChecked ? "1" : "0");
                CountUtil.doClick(BaseApp.getContext(), 44, 383, map);
                break;
            case "中文联想":
                map.put("state", isChecked ? "1" : "0");
                CountUtil.doClick(BaseApp.getContext(), 44, 389, map);
                // These input toggles are stored here directly; the input-settings screen only
                // uses the error-correct key again, in onResume.
                SPUtils.put(BaseApp.getContext(), "KEY_SETTING_SWITCH_THINKS", isChecked);
                break;
            case "空格键选择联想词":
                map.put("state", isChecked ? "1" : "0");
                CountUtil.doClick(BaseApp.getContext(), 44, 390, map);
                SPUtils.put(BaseApp.getContext(), "KEY_SETTING_SWITCH_SPACE_THINKS", isChecked);
                break;
            case "智能纠错":
                map.put("state", isChecked ? "1" : "0");
                CountUtil.doClick(BaseApp.getContext(), 44, 391, map);
                SPUtils.put(BaseApp.getContext(), "KEY_SETTING_SWITCH_ERRORCORRECT", isChecked);
                break;

            case "云输入服务":
                // Type 1 selects the cloud input texts and the SPUtils store; type 2 selects the
                // expression texts and the Settings store.
                showCloudAndExpressionPermissionDialog(1, position, isChecked, inputSwitch);
                break;

            case "表情联想服务":
                showCloudAndExpressionPermissionDialog(2, position, isChecked, inputSwitch);
                break;
            case "用户体验改进计划":
                showUserExperienceDialog(position, isChecked, inputSwitch);
                break;
            case "个性化推荐":
                showPersonReconmendDialog(position, isChecked, inputSwitch);
                break;
            case "超级金币模式":
                updateSuperGoldModeStatus(position, isChecked, inputSwitch);
                break;
            case "获取应用列表":
                // Stored straight away, without a dialog or a server call.
                SPUtils.put(BaseApp.getContext(), "key_enable_app_list", isChecked);
                break;
            case "推送消息通知":
                showPushDialogTip(position, isChecked, inputSwitch);
                break;
            default:
                break;
        }
    }

    private void getData() {
        // Throws if title is null, since a String switch dereferences it.
        switch (title) {
            case "输入设置":
                initInputData();
                break;
            case "键盘设置":
                initKeyboardData();
                break;
            case "权限设置":
                initPermissionData();
                break;
            case "推送设置":
                initPushSettingData();
                break;
            case "金币设置":
                initGoldSetting();
                break;
            default:
                break;
        }
    }

    private void initGoldSetting() {
        inputSwitchList.clear();
        // Defaults to on when the server state has not been cached yet; getSuperGoldModeStatus,
        // called from onResume, overwrites it with the server value.
        boolean superCoinMode = (boolean) SPUtils.get(BaseApp.getContext(), "key_g_s_ch", true);
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "超级金币模式", "key_g_s_ch", superCoinMode, false, false));
        // Second row of type 4 with no title or save key; no handler in this class reacts to it.
        inputSwitchList.add(SettingUtil.getInputSwitch(4, "", "", false, false, false));
        // Opening this screen clears the IS_SHOW_RED_GOLD_POINT flag.
        SPUtils.putBoolean(BaseApp.getContext(), "IS_SHOW_RED_GOLD_POINT", false);
    }

    private void showUserExperienceDialog(int position, boolean isChecked, InputSwitch inputSwitch) {
        // If the requested state already equals the stored one (default off), no dialog is shown.
        if (isChecked == SPUtils.getBoolean(BaseApp.getContext(), inputSwitch.getSaveKey(), false)) {
            return;
        }

        // In both branches the value is stored only when the user confirms; cancelling moves the
        // row back to its previous state. For example, switching off and tapping cancel calls
        // updateItem(position, true), and the key stays true.
        if (!isChecked) {

            //不同意逻辑
            PublicDialogUtils.getInstance()
                    .showTwoButtonAlertDialog("关闭此开关，可能会影响输入体验",
                            "", this, "取消", "确认关闭", v -> {
                                PublicDialogUtils.getInstance().dismissDialog();
                                InputSettingActivity.this.settingInputAdapter.updateItem(position, true);
                            }, v -> {
                                PublicDialogUtils.getInstance().dismissDialog();
                                SPUtils.putBoolean(BaseApp.getContext(), inputSwitch.getSaveKey(), false);
                            });

        } else {
            //同意弹框
            PublicDialogUtils.getInstance()
                    .showTwoButtonAlertDialog("用户体验改进计划",
                            getString(R.string.permission_user_experience_msg),
                            this, "否", "是", v -> {
                                PublicDialogUtils.getInstance().dismissDialog();
                                InputSettingActivity.this.settingInputAdapter.updateItem(position, false);
                            }, v -> {
                                PublicDialogUtils.getInstance().dismissDialog();
                                SPUtils.putBoolean(BaseApp.getContext(), inputSwitch.getSaveKey(), true);
                            });
        }
    }

    private void showPersonReconmendDialog(int position, boolean isChecked, InputSwitch inputSwitch) {
        // Only turning off asks for confirmation; turning on is stored at once. Cancelling the off
        // dialog restores both the row and the stored key to true.
        if (!isChecked) {
            //不同意逻辑
            PublicDialogUtils.getInstance()
                    .showTwoButtonAlertDialog("关闭此开关，可能会影响用户体验", "", this,
                            "取消", "确认关闭", v -> {
                                PublicDialogUtils.getInstance().dismissDialog();
                                InputSettingActivity.this.settingInputAdapter.updateItem(position, true);
                                SPUtils.put(BaseApp.getContext(), inputSwitch.getSaveKey(), true);
                            }, v -> {
                                PublicDialogUtils.getInstance().dismissDialog();
                                SPUtils.put(BaseApp.getContext(), inputSwitch.getSaveKey(), false);
                            });

        } else {
            SPUtils.put(BaseApp.getContext(), inputSwitch.getSaveKey(), true);
        }
    }

    /**
     * 推送消息弹窗提示逻辑
     *
     * @param position
     * @param isChecked
     * @param inputSwitch
     */
    private void showPushDialogTip(int position, boolean isChecked, InputSwitch inputSwitch) {
        // Turning off opens a dialog that cannot be dismissed by touching outside it. Its first
        // button keeps notifications on, both in the row and in key_p_s_s. Its second button sends
        // the off state to the server. Both buttons report a click with the resulting state.
        if (!isChecked) {
            NiceDialog.init()
                    .setLayoutId(R.layout.dialog_push_tip)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                            TextView tips = (TextView) holder.getView(R.id.tvICancel);
                            TextView cons = (TextView) holder.getView(R.id.tvICons);
                            tips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    InputSettingActivity.this.settingInputAdapter.updateItem(position, true);
                                    SPUtils.put(BaseApp.getContext(), inputSwitch.getSaveKey(), true);

                                    Map<String, String> map = new HashMap<>();
                                    map.put("state", "1");
                                    CountUtil.doClick(8, 1622, map);
                                }
                            });
                            cons.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    InputSettingActivity.this.updatePushNoticeStatus(false);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("state", "0");
                                    CountUtil.doClick(8, 1622, map);
                                }
                            });
                        }
                    })
                    .setDimAmount(0.8f)
                    .setOutCancel(false)
                    .setAnimStyle(R.style.EnterExitAnimation)
                    .show(getSupportFragmentManager());

            CountUtil.doShow(8, 1623);
        } else {
            // Turning on needs no confirmation; the server is updated first and key_p_s_s is
            // written only once that call succeeds.
            updatePushNoticeStatus(true);
            Map<String, String> map = new HashMap<>();
            map.put("state", "1");

            CountUtil.doClick(8, 1622, map);
        }
    }

    private void updatePushNoticeStatus(boolean isOpen) {
        CQRequestTool.updateNoticesStatus(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener<BaseResponse>() {
            @Override
            public HashMap<String, Object> onParams(HashMap httpParams) {
                // The server expects the status as the string "1" for on or "0" for off.
                httpParams.put("status", isOpen ? "1" : "0");
                return httpParams;
            }

            @Override
            public void onSuccess(BaseResponse resp) {
                Logger.i("jackZhu----->", "updatePushNoticeStatus success");
                // Only a successful reply changes the local cache; on failure nothing is stored
                // and the row is not reverted.
                SPUtils.put(BaseApp.getContext(), "key_p_s_s", isOpen);
            }

            @Override
            public void onFail(int code, String msg, BaseResponse resp) {
                Logger.i("jackZhu----->", "updatePushNoticeStatus fail code:" + code + ";msg:" + msg);
            }
        });
    }

    private void showCloudAndExpressionPermissionDialog(int type, int position, boolean isChecked, InputSwitch inputSwitch) {
        // Enabling requires consent. "否" moves the row back off, and "是" stores true in the store
        // chosen by type. Disabling is stored at once without a dialog.
        if (isChecked) {
            Map<String, Object> map = new HashMap<>();
            // The same map, with "where" set to "1", is attached to the show event and to both
            // click events.
            map.put("where", "1");
            String msg;
            // This local title only labels the dialog and hides the screen-title field inside this
            // method.
            String title;
            if (type == 1) {
                msg = getString(R.string.permission_cloud_msg);
                CountUtil.doShow(8, 1735, map);
                title = "云输入服务";
            } else {
                msg = getString(R.string.permission_expression_msg);
                CountUtil.doShow(8, 1738, map);
                title = "表情联想服务";
            }

            PublicDialogUtils.getInstance()
                    .showTwoButtonAlertDialog(title,
                            msg,
                            this, "否", "是", v -> {
                                PublicDialogUtils.getInstance().dismissDialog();
                                InputSettingActivity.this.settingInputAdapter.updateItem(position, false);
                                if (type == 1) CountUtil.doClick(8, 1737, map);
                                else CountUtil.doClick(8, 1740, map);
                            }, v -> {
                                PublicDialogUtils.getInstance().dismissDialog();
                                if (type == 1) {
                                    SPUtils.putBoolean(BaseApp.getContext(), inputSwitch.getSaveKey(), true);
                                    CountUtil.doClick(8, 1736, map);
                                } else {
                                    Settings.setting(inputSwitch.getSaveKey(), true);
                                    CountUtil.doClick(8, 1739, map);
                                }
                            });
        } else {
            if (type == 1) {
                SPUtils.putBoolean(BaseApp.getContext(), inputSwitch.getSaveKey(), false);
            } else {
                Settings.setting(inputSwitch.getSaveKey(), false);
            }
        }
    }

    public void updateSuperGoldModeStatus(int position, boolean isOpen, InputSwitch inputSwitch) {
        // Posts the new mode first. On success the choice is saved and the CPC switch updated; on
        // failure both the row and the saved key are set back to the opposite value, so the toggle
        // returns to where it was.
        CQRequestTool.updateSuperCoinMode(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener<BaseResponse>() {
            @Override
            public HashMap<String, Object> onParams(HashMap httpParams) {
                httpParams.put("superCoinModelStatus", isOpen ? "1" : "0");
                return httpParams;
            }

            @Override
            public void onSuccess(BaseResponse resp) {
                SPUtils.putBoolean(BaseApp.getContext(), inputSwitch.getSaveKey(), isOpen);
                SPAdUtils.updateCpcSwitch(isOpen);

                Map<String, Object> map = new HashMap<>();
                // ClickState is inverted relative to the switch: opening reports 0 and closing
                // reports 1.
                map.put("ClickState", isOpen ? 0 : 1);
                CountUtil.doClick(8, 1687, map);
            }

            @Override
            public void onFail(int code, String msg, BaseResponse resp) {
                settingInputAdapter.updateItem(position, !isOpen);
                SPUtils.put(BaseApp.getContext(), inputSwitch.getSaveKey(), !isOpen);
            }
        });
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    /**
     * Rows of type 2 are the ones onItemClick routes on, and rows of type 3 carry the save keys
     * matched in onItemChange; the fuzzy row has both a save key and a click target. Toggle
     * defaults here are literals rather than SPUtils reads.
     */
    private void initInputData() {
        inputSwitchList.clear();
        inputSwitchList.add(SettingUtil.getInputSwitch(1, "中文输入", "", false, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "模糊音设置", "KEY_SETTING_SWITCH_FUZZY_SYLLABLES", false, true, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "中文联想", "KEY_SETTING_SWITCH_THINKS", true, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "空格键选择联想词", "KEY_SETTING_SWITCH_SPACE_THINKS", false, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "智能纠错", "KEY_SETTING_SWITCH_ERRORCORRECT", true, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(1, "手势输入", "", false, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "上滑输入数字或符号", "KEY_SETTING_SWITCH_SLIDING_UP_INPUT", true, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "左右横滑移动光标", "KEY_SETTING_SWITCH_MOVE_CURSOR", true, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "左滑删除键清空候选", "KEY_SETTING_SWITCH_SLIDING_DELETE", true, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "快捷短语", "", false, false, false));
    }

    private void initKeyboardData() {
        inputSwitchList.clear();
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "英文全键数字键盘", "KEY_SETTING_SWITCH_QWENUMER", true, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "按键反馈", "", false, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "候选字大小", "", false, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "候选区显示剪切板内容", "KEY_SETTING_SWITCH_CLIPBOARD", true, false, false));
    }

    private void initPermissionData() {
        inputSwitchList.clear();
        // Every permission row here has an empty save key and a final argument of true, and taps
        // on them are routed through onItemClick's permission branch.
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许查看电话信息", "", false, false, true));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许访问信息位置", "", false, false, true));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许使用相机功能", "", true, false, true));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许使用文件存储和访问", "", false, false, true));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许使用麦克风功能", "", true, false, true));
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许打开悬浮窗功能", "", true, false, true));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "用户体验改进计划", "KEY_SETTING_SWITCH_USER_EXPERIENCE_NEW_2", false, false, false));
        // Unlike the literal defaults above, these three values are read from SPUtils, defaulting
        // to on when nothing has been stored.
        boolean personalizedRecommend = (boolean) SPUtils.get(BaseApp.getContext(), "key_p_r_d", true);
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "个性化推荐", "key_p_r_d", personalizedRecommend, false, false));

        boolean clipboardCache = (boolean) SPUtils.get(BaseApp.getContext(), "key_clipboard_enable", true);
        // No case in onItemChange matches this title: SettingInputAdapter stores the toggle.
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "剪切板开关", "key_clipboard_enable", clipboardCache, false, false));

        boolean appListEnable = (boolean) SPUtils.get(BaseApp.getContext(), "key_enable_app_list", true);
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "获取应用列表", "key_enable_app_list", appListEnable, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "云输入服务", "KEY_SETTING_SWITCH_CLOUD_FETCH_NEW", true, false, false));
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "表情联想服务", "setting_expression_new_2", false, false, false));
    }

    private void initPushSettingData() {
        inputSwitchList.clear();
        // Starts from the cached server status, defaulting to on; getPushNoticesStatus in onResume
        // refreshes it.
        boolean notice = (boolean) SPUtils.get(BaseApp.getContext(), "key_p_s_s", true);
        inputSwitchList.add(SettingUtil.getInputSwitch(3, "推送消息通知", "key_p_s_s", notice, false, false));
        // Tapping this row opens the system notification settings through onItemClick.
        inputSwitchList.add(SettingUtil.getInputSwitch(2, "允许使用推送功能", "", true, false, true));
    }
}
