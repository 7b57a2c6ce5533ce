/*
 * Shows a full-screen dialog with the cash account balance and a pulsing open button; tapping the
 * background opens the cash screen and tapping close only dismisses. The Builder creates the
 * dialog, stores the amount through setMoney, and sets up the window in create(rootView), so both
 * must run before show(). onCreate reads the stored amount and starts the pulse. onStop ends the
 * animation and clears the field, and onStart rebuilds it when it is null, so the pulse stops
 * while the dialog is hidden and resumes when it is shown again.
 */
package common.support.fwindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import common.support.R;
import common.support.base.BaseDialog;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;

public class KbOneHundredRedDialog extends BaseDialog {
    private Context mContext;
    private AnimatorSet newRedOpenAnim;
    /**
     * Set only by Builder.setMoney and read once in onCreate, so changing it after the first show
     * does not update the label.
     */
    private double cashAmount;
    public KbOneHundredRedDialog(Context context) {
        super(context, R.style.KeyboardDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_red_dialog);
        ImageView bg = findViewById(R.id.new_red_bg);
        ImageView close = findViewById(R.id.new_red_close);
        TextView title = findViewById(R.id.new_red_title);
        TextView money = findViewById(R.id.new_red_amount);
        ImageView open = findViewById(R.id.new_red_open);
        open.setImageResource(R.mipmap.new_red_cash);
        title.setText("现金账户余额");
        // Java renders a double with its fractional part, so an amount of 100 appears as "100.0".
        money.setText(""+cashAmount);
        // This starts the pulse on first creation, so the onStart that follows finds the animator
        // set non-null and does not start a second one.
        startNewRedAnim(open);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pulse stops before the screen change and dismiss, so an infinite animator
                // does not keep running on a view that is going away.
                cancelNewRedAnim();
                ARouterManager.gotoCashActivity(getContext(), 12);
                dismiss();
                CountUtil.doClick(7, 1710);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null only after onStop has run cancelNewRedAnim, so this restarts the pulse when a
        // hidden dialog is shown again.
        if (newRedOpenAnim == null) {
            startNewRedAnim(findViewById(R.id.new_red_open));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelNewRedAnim();
    }

    private void cancelNewRedAnim() {
        try {
            if (newRedOpenAnim != null) {
                // end() jumps the scale back to its final keyframe of 1, so the button is not left
                // half-enlarged.
                newRedOpenAnim.end();
                newRedOpenAnim = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the existing set when there is one and cancels it if it is running, then adds a fresh
     * pair of X and Y scale animators and starts the set again.
     */
    private void startNewRedAnim(View imageView) {
        if (newRedOpenAnim == null) {
            newRedOpenAnim = new AnimatorSet();
        }

        try {
            if (newRedOpenAnim.isRunning()) {
                newRedOpenAnim.cancel();
            }
        } catch (Exception e) {
        }

        // Keyframes 1 → 1.2 → 1.1 → 1.2 → 1 give a double bump within each 800 ms cycle, and
        // REVERSE with INFINITE repeats the cycle until the animation is ended.
        ObjectAnimator scaleAnimx = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f, 1.1f, 1.2f, 1f);
        ObjectAnimator scaleAnimy = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f, 1.1f, 1.2f, 1f);
        scaleAnimx.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimx.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimx.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimx.setDuration(800);
        scaleAnimy.setRepeatMode(ObjectAnimator.REVERSE);
        scaleAnimy.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimy.setRepeatCount(ObjectAnimator.INFINITE);
        scaleAnimy.setDuration(800);

        // with() runs the X and Y scaling together, so the button grows evenly.
        newRedOpenAnim.play(scaleAnimx).with(scaleAnimy);
        newRedOpenAnim.start();
    }


    public static class Builder {
        private KbOneHundredRedDialog dialog;

        public Builder(Context context) {
            dialog = new KbOneHundredRedDialog(context);
        }

        public Builder setMoney(double money) {
            dialog.cashAmount = money;
            return this;
        }


        /**
         * requestWindowFeature must be called before the content is set, so this has to run before
         * show(). The window's token comes from rootView, which attaches the dialog to that view's
         * window.
         */
        public KbOneHundredRedDialog create(View rootView) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                wl.token = rootView.getWindowToken();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
                // A fully transparent background lets the layout's own art define what is visible
                // around the content.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setAttributes(wl);
                window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // Touching outside does not close this dialog; it closes only through the close button
            // or the background tap.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
