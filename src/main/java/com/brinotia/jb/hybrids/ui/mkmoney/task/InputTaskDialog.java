/*
 * A full-screen, non-cancelable dialog that shows one image and closes only through its button.
 * Callers create it with Builder, set the image, then call build with a view that is already
 * attached to a window, and show the result. onCreate reads imgResId when the dialog is first
 * shown, so setImgResId must be called before show.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.jb.hybrids.R;

import common.support.base.BaseDialog;

public class InputTaskDialog extends BaseDialog {
    private ImageView ivInputGs;
    private TextView tvKnBtn;
    private int imgResId;

    public static class Builder {
        InputTaskDialog inputTaskDialog;

        public Builder(Context context) {
            inputTaskDialog = new InputTaskDialog(context);
        }

        public Builder setImgResId(int imgResId) {
            inputTaskDialog.imgResId = imgResId;
            return this;
        }

        /**
         * Configures the window before show: the title feature has to be requested before
         * setContentView runs in onCreate, and the token comes from view, which must be attached
         * or getWindowToken returns null.
         */
        public InputTaskDialog build(View view) {
            inputTaskDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final Window window = inputTaskDialog.getWindow();
            if (window != null) {
                final WindowManager.LayoutParams lp = window.getAttributes();
                // An attached-dialog window type takes its parent window from lp.token.
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                lp.token = view.getWindowToken();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                // FLAG_ALT_FOCUSABLE_IM inverts input-method focusability, so this focusable
                // window does not interact with the input method.
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // 0x4C000000 is black with alpha 0x4C, about 30 percent opacity, so the screen
                // behind stays visible.
                window.setBackgroundDrawable(new ColorDrawable(0x4C000000));
            }
            // With both outside touches and back disabled, the only way to close the dialog is
            // tvKnBtn.
            inputTaskDialog.setCanceledOnTouchOutside(false);
            inputTaskDialog.setCancelable(false);
            return inputTaskDialog;
        }
    }

    public InputTaskDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input_dialog);
        // Applied after setContentView, so MATCH_PARENT holds for the inflated content as well.
        setLayoutFullScreen();
        ivInputGs = findViewById(R.id.ivInputGs);
        tvKnBtn = findViewById(R.id.tvKnBtn);
        tvKnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivInputGs.setImageResource(imgResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void setLayoutFullScreen() {
        if (getWindow() != null) {
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

}
