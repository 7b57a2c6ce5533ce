/*
 * Full-screen tip dialog telling the user the account is in the cancellation countdown, shown over
 * a view on the keyboard path. Builder.create sets up the window before show: no title, an
 * attached-dialog type bound to the given view's window token, full size, and a translucent dark
 * backdrop. onCreate then inflates the layout and wires two buttons. One only dismisses; the other
 * dismisses and opens the main route with IS_SHOW_AD_IN_MAIN passed as false.
 */
package common.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import common.support.base.BaseApp;
import common.support.base.BaseDialog;
import common.support.constant.ConstantLib;
import common.support.utils.CountUtil;

public class KeyCancellationDialog extends BaseDialog {
    private View mRootView;
    private Context mContext;
    private TextView tvTipTitle;
    private TextView tvICancel;
    private TextView tvICons;

    public KeyCancellationDialog(Context context) {
        super(context, R.style.KeyboardDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout root's own params are dropped;
        // setLayoutFullScreen then forces the window to full size.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_push_tip, null);
        tvTipTitle = mRootView.findViewById(R.id.tvTipTitle);
        tvICancel = mRootView.findViewById(R.id.tvICancel);
        tvICons = mRootView.findViewById(R.id.tvICons);

        setContentView(mRootView);

        tvTipTitle.setText("您的账号正处于注销倒计\n时中，请前往恢复");
        tvICancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvICons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // navigation() is called without an activity context, so starting the activity
                // needs FLAG_ACTIVITY_NEW_TASK.
                ARouter.getInstance().build("/main/index1")
                        .withBoolean(ConstantLib.IS_SHOW_AD_IN_MAIN, false)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
                CountUtil.doClick(7, 1634);
            }
        });
        setLayoutFullScreen();
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    public static class Builder {
        /**
         * The constructor argument is ignored, so every dialog is built with the application
         * context from BaseApp.
         */
        private Context context = BaseApp.getContext();

        public Builder(Context context) {
        }

        public KeyCancellationDialog create(View handleKeyView) {
            KeyCancellationDialog dialog = new KeyCancellationDialog(context);
            // This must run before the dialog's content is set, which happens later in onCreate.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                // Attached-dialog windows need a parent token. Taking it from handleKeyView ties
                // the dialog to that view's window, and the token is only non-null while the view
                // is attached.
                layoutParams.token = handleKeyView.getWindowToken();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA000000")));
                window.setAttributes(layoutParams);
                // Keeps the dialog from taking the input method's focus, so it can appear over the
                // keyboard.
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }
}
