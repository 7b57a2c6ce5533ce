/*
 * Static helpers that build and show popup windows over an Activity's decor view. showNoGlodChange
 * shows a full-screen dialog whose text and button callbacks change with a cash flag.
 * showCpcLimitPopWindow shows a small guide near a given screen point, records that it was shown
 * in shared preferences, and returns the popup. The static window field and dismissPopup are
 * separate from both builders, which create their own RelativePopupWindow on each call.
 */
package com.business.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.business.R;

import common.support.utils.DisplayUtil;
import common.support.utils.SPUtils;
import common.support.widget.RelativePopupWindow;

import java.util.HashMap;

public class PopWindowsAppUtils {
    /**
     * Shared popup slot; dismissPopup clears it only after dismissing a window that is showing, so
     * a non-null hidden window stays referenced.
     */
    public static PopupWindow window = null;

    /**
     * Any exception thrown while checking or dismissing is swallowed, so callers can invoke this
     * at any point in the lifecycle.
     */
    public static void dismissPopup(){
        try{
            if (window != null){
                if (window.isShowing()) {
                    window.dismiss();
                    window = null;
                }
            }
        }catch (Exception e){

        }
    }
    /**
     * 弹出没金币，是否获取金币
     */

    public static void showNoGlodChange(final Activity activity, boolean isCash, View.OnClickListener iknowListener, View.OnClickListener getMoreMoneyListener) {
        // Inflated with no parent; the popup's size arguments decide its layout.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_no_glod, null);

        // MATCH_PARENT on both axes makes the popup cover the whole window, so the dialog acts as
        // a full-screen overlay.
        final RelativePopupWindow    popupWindow = new RelativePopupWindow(activity,contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,false);


        TextView getMoreMoneyIV = contentView.findViewById(R.id.getMoreMoneyIV);
        TextView iknowIV = contentView.findViewById(R.id.iknowIV);
        TextView noGoldMsg =contentView.findViewById(R.id.no_gold_msg);
        // Cash mode offers cash withdrawal ("确认", confirm) on the right button and sends earning
        // ("去赚金币") to the left one; otherwise the left button cancels and the right one goes to
        // earn coins.
        if(isCash){
            noGoldMsg.setText("金币余额不足，试试现金提现吧");
            iknowIV.setText("去赚金币");
            getMoreMoneyIV.setText("确认");
        }else{
            noGoldMsg.setText("去赚钱页赚取金币吧~");
            iknowIV.setText("取消");
            getMoreMoneyIV.setText("去赚金币");
        }
        // The caller's listener runs before the popup is dismissed; a null listener just
        // dismisses.
        getMoreMoneyIV.setOnClickListener(v -> {
            HashMap<String, String> param = new HashMap<>();
            if(isCash){
                param.put("BtnType", "0");
            }else{
                param.put("btn", "1");
            }
            if(getMoreMoneyListener != null){
                getMoreMoneyListener.onClick(v);
            }
            if (popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        });

        // Unlike the other button, this one dismisses first and then runs the optional listener.
        iknowIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<>();
                if(isCash){
                    param.put("BtnType","1");
                }else{
                    param.put("btn", "0");
                }
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                if(iknowListener != null){
                    iknowListener.onClick(v);
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Skipping the show for a finishing Activity avoids attaching a window to a token that is
        // being torn down.
        if (!activity.isFinishing()) {
           popupWindow.showAtLocation( activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * The location needs at least two entries, x then y in screen pixels, for example from
     * WithDrawalWidget.getItemOnScreenLocation.
     */
    public static RelativePopupWindow showCpcLimitPopWindow(final Activity activity, int[] location) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_cash_cpc_limit_guide,null);
        final RelativePopupWindow popupWindow = new RelativePopupWindow(activity,contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,false);
        // Tapping anywhere on the guide dismisses it.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        if (!activity.isFinishing()) {
            // Anchored at the top-left gravity, then offset from the given point by dp2px(80)
            // horizontally and dp2px(60) vertically.
            popupWindow.showAtLocation( activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, location[0]+ DisplayUtil.dp2px(80.0F), location[1]+ DisplayUtil.dp2px(60.0F));
            // The shown flag is written only when the popup is actually displayed, so a skipped
            // show leaves it unset.
            SPUtils.putBoolean(activity,"key_limit_red_cash_guide_show",true);
        }
        // Returned even when not shown, so callers can check isShowing or dismiss it later.
        return popupWindow;
    }
}
