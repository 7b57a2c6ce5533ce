/*
 * Dialog shown when a carry withdrawal needs more coupons than the user has. It shows the amount,
 * the coupons needed and a progress bar of the coupons already held. The Builder writes fields
 * directly, and show() binds them to the views, so every setter must run before show. Each of the
 * three buttons dismisses the dialog; the get button and the video button also call their listener
 * first.
 */
package com.business.carry;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.business.R;

import common.support.utils.CountUtil;

public class CarryCashNotEnoughDialog extends Dialog {

    private boolean isShowVideo;
    private Context context;
    private ImageView ivCarryClose;
    private TextView tvTitle, tvSubTitle;
    private TextView tvReceiverCarry, tvNeedCarry;
    private TextView tvCarryGet;
    private ProgressBar carryProgress;
    private RelativeLayout toVideoCarry;
    private double amount;
    private int couponNum;
    private int totalCouponNum;
    private ICarryJumpToMoreListener carryJumpToMoreListener;
    private ICarryToVideo carryToVideo;

    /**
     * Back and outside touches are disabled, so only the dialog's buttons close it. The context
     * must be an AppCompatActivity because of the cast used to read the display width, which the
     * window then spans.
     */
    public CarryCashNotEnoughDialog(Context context) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_carry_cash_enough);
        initView();
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowScaleAlphaAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        Display display = ((AppCompatActivity) context)
                .getWindowManager().getDefaultDisplay();
        lp.width = display.getWidth(); //设置宽度
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.75f;
        window.setAttributes(lp);
    }

    private void initView() {
        ivCarryClose = findViewById(R.id.ivCarryClose);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvReceiverCarry = findViewById(R.id.tvReceiverCarry);
        tvNeedCarry = findViewById(R.id.tvNeedCarry);
        tvCarryGet = findViewById(R.id.tvCarryGet);
        carryProgress = findViewById(R.id.carryProgress);
        toVideoCarry = findViewById(R.id.toVideoCarry);
    }

    /**
     * Example: with couponNum 10 and totalCouponNum 4, the bar shows 4 of 10 and the text asks for
     * 6 more. The flag overload of Html.fromHtml and animated progress are used only on Android N
     * and later.
     */
    private void initData() {
        String title = String.format("<a><b>提现<font color=\"#FF809E\">%s</font>元</b></a>", CashCarryHelper.getAmount(amount));
        String subTitle = String.format("<a>需要消耗<font color=\"#FF809E\">%s</font>枚提现券</a>", couponNum);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvTitle.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
            tvSubTitle.setText(Html.fromHtml(subTitle, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvTitle.setText(Html.fromHtml(title));
            tvSubTitle.setText(Html.fromHtml(subTitle));
        }
        // ProgressBar clamps the progress to the max, so a total above couponNum shows a full bar.
        carryProgress.setMax(couponNum);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            carryProgress.setProgress(totalCouponNum, true);
        } else {
            carryProgress.setProgress(totalCouponNum);
        }
        tvReceiverCarry.setText(String.format("已获%s枚提现券", totalCouponNum));
        tvNeedCarry.setText(String.format("还需%s枚提现券", couponNum - totalCouponNum));
        // The video entry is shown only when the builder allowed it.
        toVideoCarry.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        ivCarryClose.setOnClickListener(view -> {
            dismiss();
        });
        // Calls the jump listener if one is set, sends the click report and then dismisses.
        tvCarryGet.setOnClickListener(view -> {
            if (carryJumpToMoreListener != null) {
                carryJumpToMoreListener.onJumpToCarryMiddle();
            }
            CountUtil.doClick(2, 1798);
            dismiss();
        });
        toVideoCarry.setOnClickListener(v -> {
            if (carryToVideo != null) {
                carryToVideo.onCarryVideo();
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        // Views are bound on each show, so values set on the builder before this call take effect
        // and the click listeners are rebound each time.
        initData();
        super.show();
    }

    /**
     * The dialog and its views are created in the builder's constructor. The setters only write
     * fields, and build returns that same instance every time.
     */
    public static class Builder {
        private final CarryCashNotEnoughDialog carryCashNotEnoughDialog;

        public Builder(Context context) {
            carryCashNotEnoughDialog = new CarryCashNotEnoughDialog(context);
        }

        public Builder setShowVideo(boolean showVideo) {
            carryCashNotEnoughDialog.isShowVideo = showVideo;
            return this;
        }

        public Builder setAmount(double amount) {
            carryCashNotEnoughDialog.amount = amount;
            return this;
        }

        public Builder setCouponNum(int couponNum) {
            carryCashNotEnoughDialog.couponNum = couponNum;
            return this;
        }

        public Builder setTotalCouponNum(int totalCouponNum) {
            carryCashNotEnoughDialog.totalCouponNum = totalCouponNum;
            return this;
        }

        public Builder setCarryToVideoListener(ICarryToVideo carryToVideoListener){
            carryCashNotEnoughDialog.carryToVideo = carryToVideoListener;
            return this;
        }
        public Builder setCarryJumpToMiddleListener(ICarryJumpToMoreListener carryJumpToMiddleListener) {
            carryCashNotEnoughDialog.carryJumpToMoreListener = carryJumpToMiddleListener;
            return this;
        }

        public CarryCashNotEnoughDialog build() {
            return carryCashNotEnoughDialog;
        }
    }

}
