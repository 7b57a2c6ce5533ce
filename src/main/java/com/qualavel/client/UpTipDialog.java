/*
 * Builds an upgrade-tip dialog that cannot be cancelled and has a fixed width. A content code
 * picks its text and its confirm action. Code "1" shows the new-user text and any other value
 * shows the old-user text. Confirm opens the coin-detail page only for code "2".
 */
package com.qualavel.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.support.base.BaseDialog;
import common.support.route.ARouterManager;
import common.support.utils.UIUtils;

public class UpTipDialog extends BaseDialog {
    public UpTipDialog(Context context) {
        super(context);
    }

    public UpTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The two content codes that setContent expects.
     */
    private static final String NEW_USER = "1";
    private static final String OLD_USER = "2";

    public static class Builder {
        private Context context;
        private String contentStr;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String s) {
            contentStr = s;
            return this;
        }

        /**
         * Returns null when the Builder got a null context, so callers must check before calling
         * show.
         */
        public UpTipDialog create() {
            if (context == null) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UpTipDialog dialog = new UpTipDialog(context, R.style.custom_dialog_style);
            View contentView = inflater.inflate(R.layout.dialog_up_tip, null);
            dialog.addContentView(contentView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView confirmBtn = contentView.findViewById(R.id.confirm_btn);
            TextView contentTv = contentView.findViewById(R.id.contentTv);
            TextView cancelTv = contentView.findViewById(R.id.tvCancel);
            // Any value other than "1", including null, shows the old-user text. With "3", for
            // example, the old text shows but confirm only closes the dialog, because navigation
            // needs exactly "2".
            contentTv.setText(NEW_USER.equals(contentStr) ? context.getString(R.string.new_up_tip_content) : context.getString(R.string.old_up_tip_content));
            confirmBtn.setOnClickListener(v -> {
                // The dialog closes after navigation, in both cases.
                if (OLD_USER.equals(contentStr)) {
                    ARouterManager.gotoCoinDetailActivity(context);
                }
                dialog.dismiss();
            });
            cancelTv.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.setContentView(contentView);
            // Back and outside taps cannot close it; only the two buttons do.
            dialog.setCancelable(false);
            // Width is 300 dp converted to pixels; height wraps the content.
            dialog.getWindow().setLayout(UIUtils.dipToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
