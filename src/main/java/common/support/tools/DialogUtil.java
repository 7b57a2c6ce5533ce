/*
 * Builds and shows the app's modal dialogs: two share-channel pickers, a withdrawal-account sheet,
 * a permission prompt, and two full-screen red-packet popups with a pulsing animation. The three
 * sheet-style dialogs go through initDialog. It inflates a layout, stores the created dialog in
 * the static field and returns the inflated view so the caller can wire its controls. Their click
 * handlers then dismiss through that same field. Only one dialog reference is kept, so opening
 * another sheet replaces it, and getDialog and dialogDismiss act on whichever sheet was opened
 * last. The red-packet popups share one static AnimatorSet, which startNewRedAnim builds and
 * cancelNewRedAnim ends and clears.
 */
package common.support.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import common.support.R;
import common.support.base.BaseApp;
import common.support.model.BindsInfo;
import common.support.share.ShareManager;
import common.support.share.adapter.ShareMultiPicAdapter;
import common.support.share.data.ShareUiItem;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.CountUtil;
import common.support.utils.SPUtils;
import common.support.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogUtil {


    /**
     * Holds the last dialog created by initDialog. The permission and red-packet dialogs use local
     * dialogs and never touch this field, so dialogDismiss cannot close them.
     */
    private static Dialog dialog;
    /**
     * Decor view size captured on each initDialog call. It is zero if the activity's window has
     * not been laid out yet, and only the width is read, for fill-width sheets.
     */
    private static int screenWidth;
    private static int screenHeight;

    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * Does nothing when no sheet was ever created or the last one is already hidden.
     */
    public static void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shared pulse animation for the red-packet image. cancelNewRedAnim resets it to null, and
     * startNewRedAnim creates it again when next needed.
     */
    private static AnimatorSet newRedOpenAnim;

    /**
     * 生成在底部或顶部的Dialog
     *
     * @param context      上下文
     * @param layout_view  布局id
     * @param dismissFlag  点击弹窗外隐藏弹窗
     *                     true为点击弹窗外关闭弹窗
     *                     false为点击弹窗外不关闭弹窗
     * @param ifTop        是否生成在顶部，否则生成在底部
     * @param ifFillWidth  是否填充整个宽度
     * @param ifFillHeight 是否填充整个高度（未使用）
     * @return view 弹窗布局
     */
    public static View initDialog(AppCompatActivity context, int layout_view, boolean dismissFlag, boolean ifTop, boolean ifFillWidth, boolean ifFillHeight) {
        // Any exception during setup is swallowed and reported to the caller as a null view. Every
        // caller in this class checks for null before wiring controls.
        try {

            View decorView = context.getWindow().getDecorView();
            screenWidth = decorView.getWidth();
            screenHeight = decorView.getHeight();

            // Inflated with a null parent, so the root's layout_* attributes are ignored. The
            // window attributes below decide the size instead.
            View view = LayoutInflater.from(context).inflate(layout_view, null);
            //1.创建Dialog
            dialog = new AlertDialog.Builder(context).create();


            //2.为Dialog设置View
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog is shown before setContentView because AlertDialog installs its own
            // content when first shown, which would replace a view set earlier. If the activity is
            // finishing, nothing is shown, but the window is still configured and the view is
            // returned.
            if (context != null && !context.isFinishing()) {
                dialog.show();
                dialog.getWindow().setContentView(view);
            }
            //3.设置Dialog弹出时background背景变暗
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Dims what is behind to 0.7 on the 0 (none) to 1 (black) scale. This only takes
            // effect together with FLAG_DIM_BEHIND, added below.
            lp.dimAmount = 0.7f;            // [0，1]
            if (ifFillWidth) {
                // Uses the decor width captured above; for example, a 1080-pixel-wide activity
                // gives a 1080-pixel sheet. Without this flag the window keeps the dialog theme's
                // default width.
                lp.width = screenWidth;
            }

            dialog.getWindow().setAttributes(lp);    // 设置对话框背景的透明度
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // 4.设置Dialog弹出在底部/顶部
            if (ifTop) {
                dialog.getWindow().setGravity(Gravity.TOP);
            } else {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }

            //设置点击外部是否消失
            dialog.setCanceledOnTouchOutside(dismissFlag);
            // Back-press cancel and outside-touch both follow dismissFlag. With false, the sheet
            // closes only through its own controls or dialogDismiss.
            dialog.setCancelable(dismissFlag);
            return view;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 下方生成弹窗默认点击外部不消失
     */
    public static View initDialog(AppCompatActivity context, int layout_view) {
        // Gives a bottom sheet that keeps the theme's default width and cannot be closed by back
        // or by an outside touch.
        return initDialog(context, layout_view, false, false, false, false);
    }

    /**
     * 仅仅用于显示分享到微信和朋友圈的弹框
     */
    public static int[] shareicons = new int[]{R.mipmap.ic_wechat,
            R.mipmap.ic_pengyouquan};

    /**
     * Parallel to shareicons by index. showShare loops up to shareicons.length but sizes the grid
     * by shareNames.length, so the two arrays must stay the same length.
     */
    public static String[] shareNames = new String[]{"微信", "朋友圈"};

    public static void showShare(final AppCompatActivity mActivity, final ShareManager.DialogItemClickListener dialogItemClickListener) {
        if (mActivity == null) {
            return;
        }
        // Full-width bottom sheet that closes on an outside touch or on back.
        final View view = initDialog(mActivity, R.layout.layout_tool_share_app, true, false, true, true);
        if (view == null) {
            return;
        }
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.popuStyle2);
        }
        RecyclerView recyclerView = view.findViewById(R.id.shareRv);
        // One column per channel, so both channels sit in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, shareNames.length);
        //设置布局管理器
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        ShareMultiPicAdapter adapter = new ShareMultiPicAdapter(true);


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (dialogItemClickListener != null) {
                    // position is the tapped item's index in shareUiItems, following array order:
                    // 0 for the first channel, 1 for the second.
                    dialogItemClickListener.onDialogItemClick(position);
                }

                // Dismisses through the static field, which points at this sheet unless another
                // sheet was opened in the meantime.
                dialog.dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
        //处理分享渠道
        List<ShareUiItem> shareUiItems = new ArrayList<>();
        for (int i = 0; i < shareicons.length; i++) {
            ShareUiItem shareUiItem = new ShareUiItem();
            shareUiItem.setContent(shareNames[i]);
            shareUiItem.setImg(shareicons[i]);
            shareUiItems.add(shareUiItem);

        }
        adapter.setNewData(shareUiItems);
    }


    /**
     * Same sheet as showShare, but the layout has three fixed rows instead of a grid. They report
     * indices 0, 1 and 2, and Cancel only dismisses without calling the listener.
     */
    public static void showJSBShare(final AppCompatActivity mActivity, final ShareManager.DialogItemClickListener dialogItemClickListener) {
        if (mActivity == null) {
            return;
        }
        final View view = initDialog(mActivity, R.layout.jsb_share_dialog, true, false, true, false);
        if (view == null) {
            return;
        }
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.popuStyle2);
        }

        LinearLayout layShareWX = view.findViewById(R.id.layWXShare);
        LinearLayout layShareWXpy = view.findViewById(R.id.layWXPy);
        LinearLayout layShareQQ = view.findViewById(R.id.layQQ);
        TextView tvCancel = view.findViewById(R.id.tvShareCancel);
        layShareWX.setOnClickListener(v -> {
            if (dialogItemClickListener != null) {
                dialogItemClickListener.onDialogItemClick(0);
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        layShareWXpy.setOnClickListener(v -> {
            if (dialogItemClickListener != null) {
                dialogItemClickListener.onDialogItemClick(1);
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        layShareQQ.setOnClickListener(v -> {
            if (dialogItemClickListener != null) {
                dialogItemClickListener.onDialogItemClick(2);
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * type is the account kind given to payDialog. isBind tells whether a matching binding was
     * found, so the receiver can choose between withdrawing and binding.
     */
    public interface PayDialogCallBack {
        void onDialogCallBack(int type, boolean isBind);
    }

    /**
     * Types 1, 2 and 3 each pick a payment channel's icon, label and texts. Any other value leaves
     * the layout's icon and label as they are and sets empty description and tip texts.
     */
    public static void payDialog(final AppCompatActivity mActivity, PayDialogCallBack dialogItemClickListener, final int type, double cash) {

        final View view = initDialog(mActivity, R.layout.layout_alipay_account, true, false, true, true);
        if (view == null) {
            return;
        }
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.popuStyle2);
        }
        NetImageView iv_userIcon = view.findViewById(R.id.alipayDialogUserIcon);
        TextView tv_pay = view.findViewById(R.id.alipayDialogPayment);
        TextView tv_account = view.findViewById(R.id.alipayDialogDesc);
        TextView btn_action = view.findViewById(R.id.alipayDialogBtn);

        if (type == 1) {
            tv_pay.setText("支付宝");
            iv_userIcon.setImageResource(R.mipmap.ic_zhifubao_icon);
        } else if (type == 2) {
            tv_pay.setText("微信");

            iv_userIcon.setImageResource(R.mipmap.ic_wechat);

        } else if (type == 3) {
            tv_pay.setText("QQ");
            iv_userIcon.setImageResource(R.mipmap.ic_qq);
        }


        // Takes the first stored binding whose type equals the requested one. A match replaces the
        // label with the bound nickname, and the icon with the portrait when it is non-empty, then
        // marks the account as bound. A null list counts as no bindings.
        List<BindsInfo> BindsInfos = UserUtils.getUserBinds();
        boolean isBind = false;
        if (BindsInfos != null)
            for (int i = 0; i < BindsInfos.size(); i++) {
                BindsInfo bindsInfo = BindsInfos.get(i);
                if (bindsInfo.getType() == type) {
                    String portrait = bindsInfo.getPortrait();
                    String nickName = bindsInfo.getNickName();
                    if (!TextUtils.isEmpty(portrait)) {
                        iv_userIcon.display(portrait);
                    }
                    tv_pay.setText(nickName);
                    isBind = true;
                    break;
                }
            }

        String account = "";
        String tip = "";
        if (type == 1) {
            account = "您还未绑定支付宝帐号~";
            // The double is concatenated with Java's default formatting, so a cash value of 5
            // appears as 5.0 in the tip.
            tip = "您将提现¥" + cash + "元到支付宝";
        } else if (type == 2) {
            account = "您还未绑定微信帐号~";
            tip = "您将提现¥" + cash + "元到微信";
        } else if (type == 3) {
            account = "您还未绑定QQ帐号~";
            tip = "您将提现¥" + cash + "元到QQ";
        }
        // Bound accounts get the withdrawal tip with a withdraw button. Unbound accounts get the
        // not-bound message with a bind button.
        if (isBind) {
            tv_account.setText(tip);
            btn_action.setText("立即提取");
        } else {
            tv_account.setText(account);
            btn_action.setText("立即绑定");
        }


        // The anonymous listener can only capture an effectively final local, and isBind is
        // reassigned in the loop above.
        boolean finalIsBind = isBind;
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogItemClickListener != null) {
                    dialogItemClickListener.onDialogCallBack(type, finalIsBind);
                }
                dialog.dismiss();
            }
        });

        // Runs on every close, including outside touch and back, since this sheet is cancelable.
        // It reports the close to CountUtil and then removes itself.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CountUtil.doClose(2, 807);
                dialog.setOnDismissListener(null);
            }
        });

    }


    /**
     * Builds its own dialog instead of using initDialog, so getDialog and dialogDismiss cannot
     * reach it. The builder makes it non-cancelable, leaving the button as the only way to close
     * it.
     */
    public static void showPermissionJumpToSetTip(final AppCompatActivity activity, int iconResId, String title, final String permissionStr, String button, final DialogClickListener dialogClickListener) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_permission_dialog, null);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tvPermissionTitle);
        TextView tv_message = (TextView) contentView.findViewById(R.id.tvContent);
        TextView btn_ok = (TextView) contentView.findViewById(R.id.btnYellow);
        ImageView dialogIcon = contentView.findViewById(R.id.dialogIcon);
        dialogIcon.setImageResource(iconResId);
        btn_ok.setText(button);

        tv_title.setText(title);
        tv_message.setText(permissionStr);
        // Lets long permission text scroll inside the TextView when the layout limits its height.
        tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        builder.setCancelable(false);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        if (!activity.isFinishing()) {
            dialog.show();
            // A ColorDrawable of 0 is fully transparent, so only the layout's own background
            // shows, without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            //设置整个window内容
            dialog.getWindow().setContentView(contentView);
        }


        btn_ok.setOnClickListener(view -> {
            if (dialogClickListener != null) {
                dialogClickListener.onDialogClick();
            }
            dialog.dismiss();

        });


        activity.getWindowManager();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width comes from a dimension resource rather than the screen. It is applied after show
        // so it overrides the size the window received when shown.
        p.width = BaseApp.getContext().getResources().getDimensionPixelSize(R.dimen.default_dialog_width);
        dialog.getWindow().setAttributes(p);

    }


    /**
     * Full-screen popup that back cannot cancel. It shares the layout of showOneHundredRedDialog,
     * with the account row hidden and a fixed title.
     */
    public static void showCpcLimitRedDialog(final AppCompatActivity activity, final DialogClickListener dialogClickListener) {

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_new_red_dialog, null);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        if (!activity.isFinishing()) {
            // The show event is counted before show() is attempted, so it is recorded even when
            // the catch below returns.
            CountUtil.doShow(73, 1679);
            // If show() fails, nothing further is set up and the shown flag is not saved.
            try {
                dialog.show();
            } catch (Exception e) {
                return;
            }
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setContentView(contentView);
            SPUtils.put(BaseApp.getContext(), "key_limit_red_dialog_show", true);
            // Tapping the red-packet image is the only path that calls the listener. Every path
            // that closes the popup also ends the shared animation, so it does not keep running on
            // a detached view.
            contentView.findViewById(R.id.new_red_bg).setOnClickListener(v -> {
                if (dialogClickListener != null) {
                    dialogClickListener.onDialogClick();
                }
                dialog.dismiss();
                cancelNewRedAnim();
                CountUtil.doClick(73, 1680);
            });
            contentView.findViewById(R.id.new_red_close).setOnClickListener(v -> {
                dialog.dismiss();
                cancelNewRedAnim();
            });
            // Clicks on the root that no inner control consumes also close the popup.
            contentView.setOnClickListener(v -> {
                dialog.dismiss();
                cancelNewRedAnim();
            });

            ((TextView) contentView.findViewById(R.id.new_red_title)).setText("恭喜获得小额提现特权");
            contentView.findViewById(R.id.acount_layout).setVisibility(View.GONE);
            startNewRedAnim(contentView.findViewById(R.id.new_red_open));

        }


        // Runs after show so it replaces the size the window got when shown. For example, a
        // display reporting 1080 by 2340 gives a window of 1080 by 2340.
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = d.getHeight();    //高度设置为屏幕高度
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);

    }


    /**
     * With style 1, money is inserted at the %s in the title, so "100" shows that amount. Style 2
     * shows a fixed cash message, and any other style keeps the layout's default title.
     */
    public static void showOneHundredRedDialog(int style, String money, final AppCompatActivity activity, final DialogClickListener dialogClickListener) {

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_new_red_dialog, null);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        if (!activity.isFinishing()) {
            // Unlike showCpcLimitRedDialog, show() is not wrapped in a try here, and the show
            // event is counted only at the end of this block.
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setContentView(contentView);
            SPUtils.put(BaseApp.getContext(), "key_one_hundred_red_dialog_show", true);
            contentView.findViewById(R.id.new_red_bg).setOnClickListener(v -> {
                if (dialogClickListener != null) {
                    dialogClickListener.onDialogClick();
                }
                dialog.dismiss();
                cancelNewRedAnim();
                CountUtil.doClick(8, 1697);
            });
            contentView.findViewById(R.id.new_red_close).setOnClickListener(v -> {
                dialog.dismiss();
                cancelNewRedAnim();
                CountUtil.doClick(8, 1698);
            });
            TextView textView = (TextView) contentView.findViewById(R.id.new_red_title);

            if (style == 1) {
                textView.setText(String.format("恭喜获得%s元", money));
            } else if (style == 2) {
                textView.setText("您有一笔现金可提现");
            }
            contentView.findViewById(R.id.acount_layout).setVisibility(View.GONE);
            ImageView imageView = contentView.findViewById(R.id.new_red_open);
            // Swaps the image for a cash picture before the pulse starts on it.
            imageView.setImageResource(R.mipmap.new_red_cash);
            startNewRedAnim(imageView);
            CountUtil.doShow(8, 1696);
        }


        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = d.getHeight();    //高度设置为屏幕高度
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(p);

    }

    /**
     * Reuses the shared set when one exists. Because cancelNewRedAnim resets it to null after each
     * close, the next popup normally starts from a fresh set.
     */
    private static void startNewRedAnim(View view) {
        if (newRedOpenAnim == null) {
            newRedOpenAnim = new AnimatorSet();
        }
        try {
            if (newRedOpenAnim.isRunning()) {
                newRedOpenAnim.cancel();
            }
        } catch (Exception e) {

        }

        // Each 800 ms cycle scales 1.0 up to 1.2, down to 1.1, up to 1.2 and back to 1.0, giving a
        // double beat. REVERSE plays alternate cycles backwards, which looks the same because the
        // keyframes are symmetric, and INFINITE keeps it going until cancelNewRedAnim ends it.
        ObjectAnimator scaleObjectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 1.1f, 1.2f, 1.0f);
        ObjectAnimator scaleObjectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 1.1f, 1.2f, 1.0f);


        scaleObjectAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
        scaleObjectAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleObjectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleObjectAnimatorX.setDuration(800);

        scaleObjectAnimatorY.setRepeatMode(ValueAnimator.REVERSE);
        scaleObjectAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleObjectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleObjectAnimatorY.setDuration(800);


        // X and Y run together, so the view scales uniformly around its pivot.
        newRedOpenAnim.play(scaleObjectAnimatorX).with(scaleObjectAnimatorY);
        newRedOpenAnim.start();
    }

    /**
     * end() jumps the animators to an end value instead of freezing mid-beat. The first and last
     * keyframes are both 1.0, so the view rests at normal size. Any exception is ignored.
     */
    private static void cancelNewRedAnim() {
        try {
            if (null != newRedOpenAnim) {
                newRedOpenAnim.end();
                newRedOpenAnim = null;
            }
        } catch (Exception e) {

        }
    }

    public interface DialogClickListener {
        void onDialogClick();
    }

}
