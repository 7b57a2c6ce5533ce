/*
 * Edits the user's profile. It shows the portrait, nickname, gender and birthday held by
 * UserUtils, opens a separate screen for the nickname, and uses bottom picker dialogs for gender
 * and birthday. A picker's confirm button hands the choice to its callback and closes the picker
 * at once. The callback then posts only that one field through CQRequestTool. Only a successful
 * response updates the label and the value in UserUtils, while a failure shows the server message.
 * The nickname label is re-read in onResume and after an OK result with REQUEST_CODE.
 */
package com.account.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.base.dialog.BaseNiceDialog;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.Logger;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@Route(path = "/account/edituserinfo")
public class UserInfoEditActivity extends BaseActivity {
    /**
     * onActivityResult refreshes the nickname only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE = 10001;
    private RelativeLayout relayNiChen;
    private RelativeLayout relaySex;
    private RelativeLayout relayBirthday;
    private NetImageView userPhoto;
    private OptionsPickerView pvCustomOptions;
    /**
     * Holds the label last picked, "男" or "女". onSuccess reads this field, not its sex parameter,
     * when it updates the view and UserUtils.
     */
    private String gender;
    private TextView tvNickName;
    private TextView tvSex;
    private TextView tvBirthday;
    /**
     * A new picker is built on every birthday tap. The lambdas read this field, so they always act
     * on the newest picker.
     */
    TimePickerView pvCustomLunar;

    @Override
    protected int getContentView() {
        return R.layout.account_edit_user_info;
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
        userPhoto = findViewById(R.id.userPhoto);
        relayNiChen = (RelativeLayout) findViewById(R.id.relayNiChen);
        relaySex = (RelativeLayout) findViewById(R.id.relaySex);
        relayBirthday = (RelativeLayout) findViewById(R.id.relayBirthday);

        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        relayNiChen.setOnClickListener(this::onClick);
        relaySex.setOnClickListener(this::onClick);
        relayBirthday.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        setTitleText("编辑资料");
        // Portrait, gender and birthday are filled once here. The nickname is set in onResume
        // instead, so it refreshes after returning from the nickname editor.
        userPhoto.display(UserUtils.getPortrait());
        tvSex.setText(getUserGender());
        tvBirthday.setText(UserUtils.getBirthDay());
    }

    @Override
    public void onResume() {
        super.onResume();
        tvNickName.setText(UserUtils.getNickname());
    }


    /**
     * Maps the stored code to a label: 0 gives "男", 1 gives "女", and any other value gives an
     * empty string.
     */
    private String getUserGender() {
        int gender = UserUtils.getGender();
        if (gender == 0) {
            return "男";
        } else if (gender == 1) {
            return "女";
        } else {
            return "";
        }
    }

    /**
     * The inverse of getUserGender: "男" stores 0, "女" stores 1, and any other string, including an
     * empty one, stores -1.
     */
    private void updateUsetGender(String sexs) {
        if (sexs.equals("男")) {
            UserUtils.setGender(0);
        } else if (sexs.equals("女")) {
            UserUtils.setGender(1);
        } else {
            UserUtils.setGender(-1);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row opens its own editor: the nickname screen, the gender picker or the date
        // picker.
        if (v.getId() == R.id.relayNiChen) {
            EditUserNickNameActivity.createUserNickNameActivity(this);
        } else if (v.getId() == R.id.relaySex) {
            handleSex();
        } else if (v.getId() == R.id.relayBirthday) {
            initPicker();
        }
    }

    private void initPicker() {
        // The picker opens on today's date and shows only year, month and day columns, with empty
        // labels.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        // Calendar months count from zero, so 1 is February and the range ends at 2069-02-01. The
        // start is 1970-01-01.
        endDate.set(2069, 1, 1);
        pvCustomLunar = new TimePickerBuilder(this, (date, v) -> {
            final String birthDay = getTime(date);
            // Passing an empty sex means only the birthday is sent and updated.
            handleUserInfoPost("", birthDay, pvCustomLunar);
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.acount_date_picker_dialog, view -> {

                    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Stretches the custom layout to the full screen width.
                    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
                    view.setLayoutParams(layoutParams);

                    final TextView tvSubmit = (TextView) view.findViewById(R.id.tvSaveEdit);
                    final TextView ivCancel = (TextView) view.findViewById(R.id.tvCancelEdit);
                    ivCancel.setOnClickListener(v -> {
                        pvCustomLunar.dismiss();
                    });
                    tvSubmit.setOnClickListener(v -> {
                        // returnData fires the selection callback, which starts the post. The
                        // picker is dismissed right away, without waiting for the response.
                        pvCustomLunar.returnData();
                        pvCustomLunar.dismiss();
                    });
                })
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#eeeeee"))
                .setLineSpacingMultiplier(2.5f)
                .isDialog(true)
                .setItemVisibleCount(4)
                .setLabel("", "", "", "", "", "")
                .build();
        // In dialog mode the picker's container is resized to full screen width, anchored at the
        // bottom with no side margins. The dialog window, when present, gets bottom gravity and
        // the shared enter and exit animation.
        Dialog mDialog = pvCustomLunar.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomLunar.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(common.support.R.style.EnterExitAnimation);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pvCustomLunar.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Produces strings such as "2000-03-05". This is the format shown in tvBirthday and passed
        // to TimeUtils.getYYMMDDTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void handleSex() {
        ArrayList<String> sexs = new ArrayList<>();
        sexs.add("男");
        sexs.add("女");
        pvCustomOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // The option index maps into sexs: 0 gives "男" and 1 gives "女".
            gender = sexs.get(options1);
            handleUserInfoPost(gender, "", pvCustomOptions);

        })

                .setLayoutRes(R.layout.account_dialog_sex, v -> {
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tvSaveEdit);
                    final TextView ivCancel = (TextView) v.findViewById(R.id.tvCancelEdit);
                    tvSubmit.setOnClickListener(v1 -> {
                        // As with the date picker, the selection callback runs first and the
                        // dialog closes at once.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    });
                    ivCancel.setOnClickListener(v2 -> {
                        pvCustomOptions.dismiss();
                    });
                })
                .setTextColorOut(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setDividerColor(Color.parseColor("#eeeeee"))
                .setLineSpacingMultiplier(2.5f)
                .isDialog(true)
                .setOutSideCancelable(false)
                .build();
        Dialog mDialog = pvCustomOptions.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(common.support.R.style.EnterExitAnimation);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        // The option list is set just before showing, so the wheel opens already filled.
        pvCustomOptions.setPicker(sexs);
        pvCustomOptions.show();

    }

    /**
     * Posts only the non-empty field. Local views and UserUtils change only after success.
     * closeTarget is the picker or dialog to close on success, and other types are ignored.
     */
    private void handleUserInfoPost(String sex, String birthDay, Object closeTarget) {
        CQRequestTool.subMitUserInfo(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public HashMap<String, Object> onParams(HashMap params) {
                if (!TextUtils.isEmpty(sex)) {
                    // "男" is sent as 0 and any other non-empty label as 1, matching the codes that
                    // updateUsetGender stores.
                    params.put("userGender", "男".equals(sex) ? 0 : 1);
                }
                if (!TextUtils.isEmpty(birthDay)) {
                    // The birthday is sent in the form TimeUtils.getYYMMDDTime returns for the
                    // "yyyy-MM-dd" string, not as raw text.
                    params.put("userBirthday", TimeUtils.getYYMMDDTime(birthDay));
                }
                return params;
            }

            @Override
            public void onSuccess(Object respnose) {
                ToastUtils.showSafeToast(UserInfoEditActivity.this, "修改成功");
                if (!TextUtils.isEmpty(sex)) {
                    // Uses the gender field, which matches sex unless another pick has happened
                    // since this request was sent.
                    tvSex.setText(gender);
                    updateUsetGender(gender);
                }
                if (!TextUtils.isEmpty(birthDay)) {
                    tvBirthday.setText(birthDay);
                    UserUtils.setBirthDay(birthDay);
                }
                if (closeTarget instanceof BaseNiceDialog) {
                    ((BaseNiceDialog) closeTarget).dismiss();
                } else if (closeTarget instanceof TimePickerView) {
                    ((TimePickerView) closeTarget).dismiss();
                } else if (closeTarget instanceof OptionsPickerView) {
                    ((OptionsPickerView) closeTarget).dismiss();
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                // The picker was already closed by its confirm button, so this toast is the user's
                // only sign that the change failed, and the labels keep their old values.
                ToastUtils.showSafeToast(UserInfoEditActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Logger.i("AlexLin", "modify nickname ok");
            tvNickName.setText(UserUtils.getNickname());
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return true;
    }

    /**
     * There is no right button, which is why titleBarRightClick does nothing.
     */
    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }
}
