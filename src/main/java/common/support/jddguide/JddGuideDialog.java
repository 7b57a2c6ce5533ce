/*
 * Shows a full-screen prompt to download an app, reports which button was tapped together with the
 * caller's from value, and records the outcome through JddGuideHelper. The Builder creates and
 * configures the window, setFrom sets the source tag, and onCreate inflates the layout and wires
 * three click targets. The close and download buttons mark the prompt as shown for the day. A
 * successful download tap also sets the persistent flag that stops
 * JddGuideHelper.showJddGuideDialog from ever showing it again. Tapping elsewhere on the root only
 * dismisses the dialog.
 */
package common.support.jddguide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import common.support.R;
import common.support.base.BaseApp;
import common.support.base.BaseDialog;
import common.support.download.update.UpdateManager;
import common.support.utils.CountUtil;
import common.support.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class JddGuideDialog extends BaseDialog {
    private Context mContext;
    private View mRootView;
    /**
     * Included as "from" in the click statistics and appended by callers; it stays 0 unless
     * setFrom is called before a button is tapped.
     */
    private int from;

    public JddGuideDialog(Context context) {
        super(context, R.style.KeyboardDialog);
        this.mContext = context;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent and then set as the content, so
        // setLayoutFullScreen must stretch the window afterwards.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_jdd_guide_dialog, null);
        mRootView.findViewById(R.id.dialog_jdd_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("from", from + "");
                CountUtil.doClick(31, 3104, map);
                JddGuideHelper.saveJddGuideDialogShow();
            }
        });

        mRootView.findViewById(R.id.dialog_jdd_guide_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so even when the download data is missing the tap
                // still closes it, but then nothing is recorded.
                dismiss();
                JddGuideInfo jddGuideInfo = JddGuideHelper.getJddGuideInfo();
                if (jddGuideInfo == null) {
                    return;
                }

                // Both a download address and a version are required, because the version forms
                // the download's name: version "2.1" gives "jdd_2.1".
                if (TextUtils.isEmpty(jddGuideInfo.qjp_guide_jdd_download) ||
                        TextUtils.isEmpty(jddGuideInfo.qjp_guide_jdd_version)) {
                    return;
                }

                UpdateManager.getInstance().doDownload(BaseApp.getContext(), jddGuideInfo.qjp_guide_jdd_download, "jdd_" + jddGuideInfo.qjp_guide_jdd_version);
                Map<String, String> map = new HashMap<>();
                map.put("from", from + "");
                CountUtil.doClick(31, 3103, map);
                JddGuideHelper.saveJddGuideDialogShow();
                // This flag is stored outside the daily status map, so it survives the daily reset
                // and suppresses the dialog permanently.
                SPUtils.put(BaseApp.getContext(), JddGuideHelper.JDD_GUIDE_DIALOG_CLICK_DOWNLOAD, true);
            }
        });

        // Tapping the backdrop closes the dialog without marking it shown, so a later counted
        // action on the same day can show it again.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setContentView(mRootView);
        setLayoutFullScreen();
    }

    @Override
    public void show() {
        super.show();
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null)
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    public static class Builder {
        private Context context;

        public Builder(Context context) {
            // The application context from BaseApp is used and the context argument is ignored.
            this.context = BaseApp.getContext();
        }

        public JddGuideDialog create(View rootView) {
            JddGuideDialog dialog = new JddGuideDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wl = window.getAttributes();
                // The window is typed above a sub-panel and given rootView's token, so it stacks
                // over the window that rootView belongs to.
                wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ABOVE_SUB_PANEL;
                wl.token = rootView.getWindowToken();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
                window.setAttributes(wl);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // Unlike the cash dialog, this one closes when touched outside its content.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
