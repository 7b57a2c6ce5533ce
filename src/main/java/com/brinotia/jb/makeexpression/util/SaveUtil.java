/*
 * Queues a save of a local expression image through QueueManager and refuses a second request
 * while one with the same requestId is still running. When the task reports back, code 200 shows
 * the returned tip as a toast. Code 201 opens a centred dialog whose button leads to
 * AlbumActivity.
 */
package com.brinotia.jb.makeexpression.util;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fennetec.modle.IFeedback;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.model.ExpressionTask;
import com.brinotia.jb.makeexpression.ui.AlbumActivity;

import common.support.base.dialog.BaseNiceDialog;
import common.support.base.dialog.NiceDialog;
import common.support.base.dialog.ViewConvertListener;
import common.support.base.dialog.ViewHolder;
import common.support.queue.QueueManager;
import common.support.utils.ToastUtils;

/**
 * 保存工具类
 */
public class SaveUtil {
    public static void saveLocalExpression(final Context context, long requestId, String srcImg, String smallImg) {
        // Duplicate guard: the same requestId cannot be queued twice at once. The user only gets a
        // toast and nothing is enqueued.
        if (QueueManager.getInstance().isTaskRunning(requestId)) {
            ToastUtils.showToast(context, "表情保存中，请稍候");
            return;
        }
        ExpressionTask task = new ExpressionTask(requestId, srcImg, smallImg, new IFeedback<String>() {
            @Override
            public void feedback(int code, String tip) {
                // Codes other than 200 and 201 are ignored.
                if (code == 200) {
                    ToastUtils.showToast(context, tip);
                } else if (code == 201 && context != null) {
                    // For code 201 the context must be an AppCompatActivity, since the dialog is
                    // shown through its support fragment manager.
                    final AppCompatActivity activity = (AppCompatActivity) context;
                    // Skips the dialog if the activity was destroyed before the feedback arrived.
                    if (activity.isDestroyed()) {
                        return;
                    }
                    NiceDialog.init()
                            .setLayoutId(R.layout.fragement_expression_dialog)
                            .setConvertListener(new ViewConvertListener() {
                                @Override
                                protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                    holder.getView(R.id.expression_browse_dialog_txt).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(activity, AlbumActivity.class);
                                            // CLEAR_TOP makes an AlbumActivity already in the
                                            // stack come forward by closing the activities above
                                            // it. NEW_TASK lets the start go ahead from this
                                            // callback context.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            activity.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            })
                            .setGravity(Gravity.CENTER)
                            .setDimAmount(0.8f)
                            .setOutCancel(false)
                            .show(activity.getSupportFragmentManager());
                }
            }
        });
        // The callback above runs only when the queue reports on the task, which can be after the
        // calling screen has gone; hence the isDestroyed check.
        QueueManager.getInstance().inQueue(task);
    }
}
