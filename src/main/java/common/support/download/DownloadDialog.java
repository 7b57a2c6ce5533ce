/*
 * Builds a download prompt dialog through the nested Builder, which inflates the layout, fills in
 * the title and description, and wires the close, confirm and text-row actions. Call setStatus
 * after create to advance a step display from 0 to 3. Each step marks the finished rows with a dot
 * drawable and changes the confirm text. Only step 3 enables the reward button, which reports a
 * code through ReceiverCoinListener. Each dialog also follows download progress events on the main
 * thread, showing a bar and a percent text until progress reaches 100.
 */
package common.support.download;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.support.R;
import common.support.base.BaseApp;
import common.support.base.BaseDialog;
import common.support.constant.ConstantLib;
import common.support.model.UserTask;
import common.support.model.event.UpdateAppProgressEvent;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;
import common.support.utils.StringUtils;
import common.support.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadDialog extends BaseDialog {
    public DownloadDialog(Context context) {
        super(context);
        // The matching unregister is in the dismiss listener set in Builder.create, so a dialog
        // that is never dismissed stays registered.
        EventBus.getDefault().register(this);
    }

    public DownloadDialog(Context context, int theme) {
        super(context, theme);
        EventBus.getDefault().register(this);
    }

    /**
     * Holds settings until create builds the dialog. setStatus with steps 1 to 3 uses views that
     * create looks up, so calling it before create hits null views. Step 0 touches no views.
     */
    public static class Builder {
        private Context context;
        private String titleText, contentStr, descText;
        private LinearLayout tvLayout;
        private TextView contentTv1,contentTv2, contentTv3,contentTv4, confirm_btn ,catchgift_btn;
        private View layout;
        private DialogInterface.OnClickListener confirm_btnClickListener;
        private UpdateCloseBtnListener closeBtnListener;
        private boolean isShowCloseBtn = true;
        private UserTask userTask;
        private String eventId;
        private ReceiverCoinListener receiverCoinListener;
        /**
         * The click handlers read this field when they run, not when they are attached. They
         * therefore act on the dialog made by the latest create call.
         */
        private DownloadDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDescTv(String descText) {
            this.descText = descText;
            return this;
        }

        public Builder setContent(String content) {
            this.contentStr = content;
            return this;
        }

        public Builder setPositiveButton( DialogInterface.OnClickListener btnClickListener) {
            this.confirm_btnClickListener = btnClickListener;
            return this;
        }

        public Builder setCloseListener(UpdateCloseBtnListener closeListener) {
            this.closeBtnListener = closeListener;
            return this;
        }

        public Builder setReciverCoinListener(ReceiverCoinListener receiverCoinListener) {
            this.receiverCoinListener = receiverCoinListener;
            return this;
        }

        public Builder isShowCloseBtn(boolean showCloseBtn) {
            this.isShowCloseBtn = showCloseBtn;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setUserTask(UserTask userTask) {
            this.userTask = userTask;
            return this;
        }

        /**
         * Holds the last step applied. Steps outside 0 to 3 leave it unchanged.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        /**
         * The steps build on each other: step n marks rows 1 through n in black with the dot. For
         * example, step 2 marks rows 1 and 2, picks the confirm text and keeps the reward button
         * disabled. The bounds are set because setCompoundDrawables draws using the drawable's own
         * bounds. Without them the dot would have zero size.
         */
        public Builder setStatus(int step) {
            Drawable drawable = BaseApp.getContext().getResources().getDrawable(R.drawable.shape_yellow_point_bg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Any other value matches no case, so nothing changes and the builder is returned as
            // is.
            switch (step) {
                case 0:
                    status = 0;
                    break;
                case 1:
                    contentTv1.setTextColor(Color.BLACK);
                    contentTv1.setCompoundDrawables(drawable,null,null,null);
                    contentTv1.setCompoundDrawablePadding(UIUtils.dipToPx(5));
                    confirm_btn.setText("立即安装");
                    catchgift_btn.setEnabled(false);
                    status = 1;
                    break;
                case 2:
                    contentTv1.setTextColor(Color.BLACK);
                    contentTv1.setCompoundDrawables(drawable,null,null,null);
                    contentTv1.setCompoundDrawablePadding(UIUtils.dipToPx(5));

                    contentTv2.setTextColor(Color.BLACK);
                    contentTv2.setCompoundDrawables(drawable,null,null,null);
                    contentTv2.setCompoundDrawablePadding(UIUtils.dipToPx(5));
                    // The confirm text depends on the task's package name. A null userTask gets
                    // the second text.
                    if (userTask != null && "com.jifen.qukan".equals(userTask.packageName)) {
                        confirm_btn.setText("打开登陆趣头条立即提现");
                    } else {
                        confirm_btn.setText("打开注册并试玩");

                    }
                    catchgift_btn.setEnabled(false);
                    status = 2;
                    break;
                case 3:
                    contentTv1.setTextColor(Color.BLACK);
                    contentTv1.setCompoundDrawables(drawable,null,null,null);
                    contentTv1.setCompoundDrawablePadding(UIUtils.dipToPx(5));

                    contentTv2.setTextColor(Color.BLACK);
                    contentTv2.setCompoundDrawables(drawable,null,null,null);
                    contentTv2.setCompoundDrawablePadding(UIUtils.dipToPx(5));

                    contentTv3.setTextColor(Color.BLACK);
                    contentTv3.setCompoundDrawables(drawable,null,null,null);
                    contentTv3.setCompoundDrawablePadding(UIUtils.dipToPx(5));

                    if (userTask != null && "com.jifen.qukan".equals(userTask.packageName)) {
                        confirm_btn.setText("打开登陆趣头条立即提现");

                    } else {
                        confirm_btn.setText("打开注册并试玩");
                    }
                    // Only this step restyles and enables the reward button and attaches its click
                    // action.
                    catchgift_btn.setTextColor(context.getResources().getColor(R.color.bg_6E3D00));
                    catchgift_btn.setBackgroundResource(R.drawable.shape_able_btn_bg);
                    catchgift_btn.setEnabled(true);
                    catchgift_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A null task, or a task with that package name, reports the local
                            // constant from ConstantLib. Any other task reports its own code. The
                            // eventId goes in the second argument either way.
                            if (userTask != null) {
                                if ("com.jifen.qukan".equals(userTask.packageName)) {
                                    if (receiverCoinListener != null) {
                                        receiverCoinListener.onReceiverCoin(ConstantLib.NEWUSER_DOWNLOAD_QTT_LOCAL, eventId);
                                    }
                                } else {
                                    if (receiverCoinListener != null) {
                                        receiverCoinListener.onReceiverCoin(userTask.code,eventId);
                                    }
                                }
                            }else {
                                if (receiverCoinListener != null) {
                                    receiverCoinListener.onReceiverCoin(ConstantLib.NEWUSER_DOWNLOAD_QTT_LOCAL, eventId);
                                }
                            }
                            // Dismissing also runs the EventBus unregister from create's dismiss
                            // listener. The count is recorded whether or not a dialog exists.
                            if (dialog != null)
                                dialog.dismiss();
                            CountUtil.doCount(BaseApp.getContext(), 14, 201);
                        }
                    });
                    status = 3;
                    break;
            }
            return this;
        }


        /**
         * Returns null when the builder has no context, so callers must check the result before
         * showing it.
         */
        public DownloadDialog create() {
            if(context == null){
                return null;
            }
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DownloadDialog(context, R.style.custom_dialog_style);
            // 获取自定义Dialog布局中的控件
            layout =  inflater.inflate(R.layout.dialog_download, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvLayout = (LinearLayout) layout.findViewById(R.id.tvLayout);
            contentTv1 = (TextView) layout.findViewById(R.id.contentTv1);
            contentTv2 = (TextView) layout.findViewById(R.id.contentTv2);
            contentTv3 = (TextView) layout.findViewById(R.id.contentTv3);
            contentTv4 = (TextView) layout.findViewById(R.id.contentTv4);

            contentTv4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            contentTv4.setTextColor(BaseApp.getContext().getResources().getColor(R.color.bg_fbc048));
            confirm_btn = (TextView) layout.findViewById(R.id.confirm_btn);
            catchgift_btn = (TextView) layout.findViewById(R.id.catchgift_btn);
            if (confirm_btnClickListener != null) {
                // The listener gets the dialog and BUTTON_POSITIVE, but the dialog is not
                // dismissed here. Closing it is up to the listener.
                confirm_btn.setOnClickListener(v -> confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            }
            // The close icon is only hidden or shown here. A click handler is attached only when a
            // close listener was set, and it runs the listener before dismissing.
            layout.findViewById(R.id.ivClose).setVisibility(isShowCloseBtn ? View.VISIBLE : View.GONE);
            if (closeBtnListener != null) {
                layout.findViewById(R.id.ivClose).setOnClickListener(v -> {
                    closeBtnListener.onClick();
                    dialog.dismiss();
                });
            }

            // A failure to set the icon is logged and the rest of the setup still runs.
            try {
                ((ImageView) layout.findViewById(R.id.icon)).setBackgroundResource(R.mipmap.icon_qutoutiao);
            } catch (Exception e){
                e.printStackTrace();

            }

            // 如果有行标题
            if (!StringUtils.isEmpty(titleText)) {
                ((TextView) layout.findViewById(R.id.titleTv)).setText(titleText);
            }


            // An empty description hides its row. An empty title, by contrast, leaves the layout's
            // own text.
            if (!StringUtils.isEmpty(descText)) {
                ((TextView) layout.findViewById(R.id.descTv)).setText(descText);
            } else {
                layout.findViewById(R.id.descTv).setVisibility(View.GONE);
            }

            // Tapping the text block opens the cash screen with the code 5 and leaves the dialog
            // open.
            tvLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpCashActivity(context);
                }
            });

            dialog.setContentView(layout);

            // The width is fixed at 300 dp, and the height follows the content.
            dialog.getWindow().setLayout(UIUtils.dipToPx(300f), ViewGroup.LayoutParams.WRAP_CONTENT);//宽&高

            // Inside this lambda, this refers to the Builder, so this.dialog is the built dialog.
            // The registration check lets repeated dismiss calls pass without an unregister error.
            dialog.setOnDismissListener((DialogInterface dialog) -> {
                if (EventBus.getDefault().isRegistered(this.dialog)) {
                    EventBus.getDefault().unregister(this.dialog);
                }
            });

            return dialog;

        }
    }

    /**
     * Any exception from routing is caught and dropped without logging.
     */
    public static void jumpCashActivity(Context context) {
        try {
            ARouterManager.gotoCashActivity(context, 5);
        } catch (Exception e) {

        }
    }

    /**
     * The views are looked up by id in this dialog's content. If either one, or the event's
     * progress, is null, the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAppProgressEvent(UpdateAppProgressEvent event) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pg_update_download);
        TextView tv_downloading = (TextView) findViewById(R.id.tv_downloading);
        if (event.progress == null || progressBar == null || tv_downloading == null) return;
        // The fraction is scaled to a percent and truncated, so 0.456 gives 45 and 0.999 gives 99.
        // At exactly 0 or 100 the bar and text are hidden, and any value in between shows them.
        int progress = (int) (event.progress.fraction * 100.0F);
        if (progress == 0 || progress == 100) {
            progressBar.setVisibility(View.GONE);
            tv_downloading.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            tv_downloading.setVisibility(View.VISIBLE);
        }
        // The bar and text are updated even while hidden.
        progressBar.setProgress(progress);
        tv_downloading.setText("下载中(" + progress + "%)");
        // Reaching 100 dismisses the dialog, which runs the EventBus unregister.
        if (progress == 100) {
            dismiss();
        }
    }

    /**
     * Called when the close icon is tapped, just before the dialog is dismissed.
     */
    public interface UpdateCloseBtnListener {

        void onClick();

    }

    /**
     * The first argument gets either the local constant or the task's code, and the second gets
     * the builder's eventId.
     */
    public interface ReceiverCoinListener {

        void onReceiverCoin(String packageName, String taskId);

    }

}
