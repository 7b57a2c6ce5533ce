/*
 * A full-screen dialog that shows a timed coin reward and an offer to double it. Builder writes
 * the ticket, event id, double count and coin text straight into the dialog's fields.
 * build(topView) sets up the window as an attached dialog on topView's window token, with a
 * translucent backdrop, and makes it non-cancelable. onCreate copies the coin and double-count
 * text into the views once. The close button dismisses the dialog and logs a click. The double
 * area requests a rewarded ad built from the stored fields, then dismisses.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.jb.hybrids.R;

import common.biz.ServiceManager;
import common.biz.service.FastAppAdService;
import common.support.base.BaseDialog;
import common.support.model.TaskInfo;
import common.support.utils.CountUtil;

public class TimeRewardDialog extends BaseDialog {

    private ImageView ivClose;
    private TextView tvTimeCoin;

    private TextView tvTimeDoubleCount;
    private RelativeLayout timeDoubleRelayout;

    /**
     * The four fields below are filled only by Builder and are read in onCreate and
     * lookVideoForDouble.
     */
    private String doubleNum;
    private String timeRewardCoin;
    private String eventId;

    private String ticket;

    public TimeRewardDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_timereward_dialog);
        setLayoutFullScreen();

        ivClose = findViewById(R.id.ivClose);

        tvTimeCoin = findViewById(R.id.tvTimeCoin);
        tvTimeDoubleCount = findViewById(R.id.tvTimeDoubleCount);

        timeDoubleRelayout = findViewById(R.id.timeDoubleRelayout);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

                // The click is logged after dismiss, so it is recorded even though the dialog is
                // already closing.
                CountUtil.doClick(13, 155);
            }
        });

        timeDoubleRelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The ad is requested before dismiss, while the fields are still in place.
                lookVideoForDouble();

                dismiss();

            }
        });

        // Read once here, so the Builder setters must run before show(). Values set later never
        // reach the text views.
        tvTimeCoin.setText(timeRewardCoin);
        tvTimeDoubleCount.setText(doubleNum);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void setLayoutFullScreen() {
        Window window = getWindow();
        if (null != window) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    //看视频 双倍领取金币
    private void lookVideoForDouble() {
        TaskInfo taskInfo = new TaskInfo();
        // doubleNum must be set, or equals throws. "0" turns doubling off. For example, "2" gives
        // isGoldDouble true, so the ticket is attached, while "0" sends no ticket.
        taskInfo.isGoldDouble = !doubleNum.equals("0");
        // eventId must be a decimal integer string. Anything else makes parseInt throw
        // NumberFormatException when the double area is tapped.
        taskInfo.eventId = Integer.parseInt(eventId);
        taskInfo.adPositionId = "timeaward_coin_2";

        if (taskInfo.isGoldDouble) {
            taskInfo.ticket = ticket;
        }
        ServiceManager.getService(FastAppAdService.class).showAd(2, 15, taskInfo, null, null);
    }

    public static class Builder {

        TimeRewardDialog timeRewardDialog;

        public Builder(Context context) {
            timeRewardDialog = new TimeRewardDialog(context);
        }

        public Builder setTicket(String ticket) {
            timeRewardDialog.ticket = ticket;
            return this;
        }

        public Builder setEventId(String eventId) {
            timeRewardDialog.eventId = eventId;
            return this;
        }

        public Builder setDoubleNum(String doubleNum) {
            timeRewardDialog.doubleNum = doubleNum;
            return this;
        }

        public Builder setTimeRewardCoin(String timeRewardCoin) {
            timeRewardDialog.timeRewardCoin = timeRewardCoin;
            return this;
        }


        public TimeRewardDialog build(View topView) {
            // A window feature has to be requested before content is set. build() runs before
            // show() triggers onCreate's setContentView.
            timeRewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = timeRewardDialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                // The dialog is attached to topView's window through its token, so topView must
                // already be attached to a window when build is called.
                attributes.token = topView.getWindowToken();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                // Without FLAG_NOT_FOCUSABLE, this flag keeps the dialog from interacting with the
                // input method, so the dialog can sit over the keyboard without taking its focus.
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                // An ARGB color with alpha 0x4C (76 of 255, about 30%) gives a dimmed black
                // backdrop behind the content.
                window.setBackgroundDrawable(new ColorDrawable(0x4C000000));

            }


            timeRewardDialog.setCanceledOnTouchOutside(false);
            // Together with the line above, neither the back key nor an outside touch closes the
            // dialog. Only the close button and the double area dismiss it.
            timeRewardDialog.setCancelable(false);
            return timeRewardDialog;
        }
    }
}
