/*
 * Non-cancelable dialog that shows the account-cancellation countdown and lets the user cancel the
 * pending cancellation. The caller supplies the remaining time through the constructor and may
 * register a CountDownEndListener, which onCreate wires to the countdown view's end event.
 * Pressing the button sends the cancel request. Only on success does the dialog stop the
 * countdown, dismiss itself and store the close status; a failure leaves it open and toasts the
 * server message.
 */
package common.support;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import common.support.base.BaseApp;
import common.support.base.BaseDialog;
import common.support.helper.ProcessKVHelper;
import common.support.model.BaseResponse;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.widget.countdownview.CountdownView;

import java.util.HashMap;

public class CancellationTimeDownDialog extends BaseDialog {

    private ImageView ivCancellBtn;
    private CountdownView countdownView;
    /**
     * Starting value for the countdown; it stays 0 when the single-argument constructor is used.
     */
    private long downTimes;
    public CancellationTimeDownDialog(Context context) {
        super(context, R.style.dialog);
    }

    public CancellationTimeDownDialog(Context context,long downTime) {
        super(context, R.style.dialog);
        downTimes = downTime;
    }

    /**
     * Optional, and may be set before or after show, because the end callback reads it only when
     * the countdown finishes.
     */
    private CountDownEndListener countdownEndListener;
    public void setCountdownEndListener(CountDownEndListener countdownEndListener) {
        this.countdownEndListener = countdownEndListener;
    }
    /**
     * 倒计时结束
     */
    public interface CountDownEndListener {
        void onCountDownEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancellation_count_down);
        setCanceledOnTouchOutside(false);
        // Neither the back key nor outside taps close it, so it leaves only through a successful
        // cancel request or through the countdown end.
        setCancelable(false);

        countdownView = findViewById(R.id.cv_countdownView);
        ivCancellBtn = findViewById(R.id.ivCancellBtn);

        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                if(countdownEndListener != null) {
                    countdownEndListener.onCountDownEnd();
                }
            }
        });

        // Passes downTimes unchanged to CountdownView, so its unit must be whatever that view
        // expects.
        countdownView.start(downTimes);

        //取消注销
        ivCancellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLogOut();
                CountUtil.doClick(8, 1632);
            }
        });
    }

    @Override
    protected void onStart() {
        // Darkens the area behind the dialog to a 0.8 dim; any exception here is caught so that
        // starting the dialog is not interrupted.
        try {
            super.onStart();
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = 0.8f;
                window.setAttributes(layoutParams);
            }
        } catch (Exception e) {
        }
    }

    //取消注销
    private void cancelLogOut() {
        CQRequestTool.cancelLogOut(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                Logger.i("kevinLi----->","cancelLogOut success ");
                if(countdownView != null) {
                    countdownView.stop();
                }
                dismiss();
                // Stores close (2) under the same key that checkCancellationStatus writes, so
                // later reads of that key see the account as restored.
                ProcessKVHelper.saveInt("a_i_c_a",CancellationCountDownUtils.cancellation_close);
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                Logger.i("kevinLi----->","cancelLogOut onFail ");
                // The dialog stays open on failure, so the user can press the button again.
                ToastUtils.showSafeToast(BaseApp.getContext(),msg);
            }

            @Override
            public HashMap onParams(HashMap maps) {
                return maps;
            }
        });
    }
}
