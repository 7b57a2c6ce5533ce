/*
 * Shows custom-layout toasts, each inflated through a SafeToastContext wrapper, and skips showing
 * when the context is null or is an Activity that is finishing. Plain text messages go through
 * showQJPTextToast as centered toasts. Custom, coin and reward toasts are kept in lastToast so
 * cancleToast can dismiss the most recent one. Exceptions while inflating or showing are caught
 * and printed, except in the reward toast, which drops them silently.
 */
package common.support.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import common.support.R;

public class ToastUtils {
    /**
     * Holds only the toast from showCustomToast, showCoinToast or showVideoRewardAfterRed; text
     * toasts are not tracked, so cancleToast cannot dismiss them. Each new assignment replaces the
     * reference without cancelling the previous toast.
     */
    private static Toast lastToast;

    /**
     * 显示toast
     */
    public static void showToast(Context context, String message) {
        if (context == null) return;
        try {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            showQJPTextToast(context, message, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks and output as showToast(Context, String).
     */
    public static void showSafeToast(Context context, String message) {
        if (context == null) return;
        try {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            showQJPTextToast(context, message, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * gravity is not passed on; the text toast is always centered.
     */
    public static void showToast(Context context, String message, int gravity) {
        if (context == null) return;
        try {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            showQJPTextToast(context, message, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义toast样式显示
     *
     * @param context
     * @param message
     */
    public static void showCustomToast(Context context, String message) {
        if (context == null || message == null) return;
        // The application context is passed down, so the finishing-Activity check in the overload
        // never applies on this path.
        showCustomToast(context.getApplicationContext(), message, Gravity.CENTER);
    }

    public static void showCustomToast(Context context, String message, int gravity) {
        if (context == null) return;
        try {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            Context toastContext = new SafeToastContext(context);
            View view;
            // Bottom gravity uses its own layout lifted 135dp from the bottom edge; any other
            // gravity uses the default layout with no offset.
            if (gravity == Gravity.BOTTOM) {
                view = LayoutInflater.from(toastContext).inflate(
                        R.layout.layout_toast_bottom, null);
            } else {
                view = LayoutInflater.from(toastContext).inflate(
                        R.layout.layout_toast, null);
            }
            TextView textView = view.findViewById(R.id.textView);
            textView.setText(message);
            lastToast = new Toast(toastContext);
            lastToast.setView(view);
            lastToast.setGravity(gravity, 0,
                    gravity == Gravity.BOTTOM ? UIUtils.dipToPx(135) : 0);
            lastToast.setDuration(Toast.LENGTH_SHORT);
            lastToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消toast显示
     */
    public static void cancleToast() {
        if (lastToast != null) {
            lastToast.cancel();
        }
    }

    public static void showQJPTextToast(Context context, String message, int time) {
        // This method does no null or finishing checks itself, so direct callers get any exception
        // it raises; time goes straight to setDuration.
        Context toastContext = new SafeToastContext(context);
        View view = LayoutInflater.from(toastContext).inflate(
                R.layout.layout_qjp_toast, null);
        TextView textView = view.findViewById(R.id.tv_msg);
        textView.setText(message);
        Toast toast = new Toast(toastContext);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(time);
        toast.show();

    }

    public static void showCoinToast(Context context, String coin) {
        if (context == null) return;
        try {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            Context toastContext = new SafeToastContext(context);
            View view = LayoutInflater.from(toastContext).inflate(R.layout.layout_toast_gold, null);
            TextView textView = view.findViewById(R.id.tvRewardCoin);
            // String.format with "%s" renders a null coin as "null".
            textView.setText(String.format("%s", coin));
            lastToast = new Toast(toastContext);
            lastToast.setView(view);
            lastToast.setGravity(Gravity.CENTER, 0, 0);
            lastToast.setDuration(Toast.LENGTH_LONG);
            lastToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showVideoRewardAfterRed(Context context, String msg) {
        if (context == null) return;
        // These checks sit outside the try, and any failure inside the try is swallowed without
        // logging.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        try {
            Context toastContext = new SafeToastContext(context);
            View view = LayoutInflater.from(toastContext).inflate(
                    R.layout.layout_short_v_reward_t, null);
            TextView textView = (TextView) view.findViewById(R.id.tvRewardCoin);
            // The layout's tvRels view is hidden, so only the message text is shown.
            view.findViewById(R.id.tvRels).setVisibility(View.GONE);
            textView.setText(msg);
            lastToast = new Toast(toastContext);
            lastToast.setView(view);
            lastToast.setGravity(Gravity.CENTER, 0, 0);
            lastToast.setDuration(Toast.LENGTH_LONG);
            lastToast.show();
        } catch (Exception e) {
        }
    }

}
