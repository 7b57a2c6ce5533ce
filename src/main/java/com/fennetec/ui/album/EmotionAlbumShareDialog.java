/*
 * Shows a full-width bottom sheet of share channels plus download, report and cancel, built and
 * shown as soon as it is constructed. Each channel or action tap is passed to the
 * IEmotionShareDialog given to the constructor when that callback is not null. Back and outside
 * taps are disabled, so only the cancel row closes it. After construction, callers may use
 * showShareChannel to reveal channels and setDisControl to toggle the download row.
 */
package com.fennetec.ui.album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennetec.R;
import com.jk.lgxs.PlatformType;

import common.support.utils.DisplayUtil;

public class EmotionAlbumShareDialog {
    private Context mContext;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout wefriendLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout sinaLayout;
    /**
     * Public so callers can reach the shown dialog directly.
     */
    public Dialog dialog;
    /**
     * May be null; every click handler checks it before calling.
     */
    private IEmotionShareDialog _emotionDialogAction;
    private LinearLayout layDownUp;//下载栏
    private LinearLayout layReport;//举报栏

    public EmotionAlbumShareDialog(Context context , IEmotionShareDialog emotionShareDialog) {
        mContext = context;
        _emotionDialogAction = emotionShareDialog;
        createDialog();
    }

    private void createDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_emotion_share,
                null);
        // The dialog is shown before setContentView because AlertDialog builds its own content
        // when first shown, and setting the view afterward replaces that content.
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Full screen width in pixels, a 0.7 dim and bottom gravity make a full-width sheet at the
        // bottom over a darkened screen.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.dimAmount = 0.7f;
        attributes.width = DisplayUtil.screenWidthPx;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Neither an outside touch nor back cancels, so the cancel row is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        initView(view);
    }
    /**
     * With download shown, download gets a 10dp and report a 25dp left margin; with it hidden,
     * report gets 35dp. The rows exist from the constructor, so this can be called any time after
     * construction.
     */
    public void setDisControl(boolean downUp){//根据判断  显示或隐藏下载栏
             layDownUp.setVisibility(downUp?View.VISIBLE:View.GONE);
             if(downUp){
                 LinearLayout.LayoutParams downParams=(LinearLayout.LayoutParams)layDownUp.getLayoutParams();
                 downParams.leftMargin=DisplayUtil.dip2px(10);
                 LinearLayout.LayoutParams reportParams=(LinearLayout.LayoutParams)layReport.getLayoutParams();
                 reportParams.leftMargin=DisplayUtil.dip2px(25);
             }else{
                 LinearLayout.LayoutParams reportParams=(LinearLayout.LayoutParams)layReport.getLayoutParams();
                 reportParams.leftMargin=DisplayUtil.dip2px(35);
             }
    }
    /**
     * Only makes the listed channels visible and never hides any; unlisted channels and the Sina
     * row keep the layout's visibility, and an empty call changes nothing.
     */
    public void showShareChannel(PlatformType... shareMedias) {
        if (shareMedias.length > 0) {
            for (int i = 0; i < shareMedias.length; i++) {
                if (shareMedias[i] == PlatformType.WEIXIN) {
                    wechatLayout.setVisibility(View.VISIBLE);
                } else if (shareMedias[i] == PlatformType.WEIXIN_CIRCLE) {
                    wefriendLayout.setVisibility(View.VISIBLE);
                } else if (shareMedias[i] == PlatformType.QQ) {
                    qqLayout.setVisibility(View.VISIBLE);
                } else if (shareMedias[i] == PlatformType.QZONE) {
                    qqZoneLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs from createDialog after the dialog is shown, looking up views in the inflated layout
     * and wiring their taps.
     */
    private void initView(View view) {
        wechatLayout =  (LinearLayout) view.findViewById(R.id.wechatLayout);
        qqLayout =  (LinearLayout) view.findViewById(R.id.qqLayout);
        wefriendLayout =  (LinearLayout) view.findViewById(R.id.wefriendLayout);
        qqZoneLayout =  (LinearLayout) view.findViewById(R.id.qqZoneLayout);
        sinaLayout =  (LinearLayout) view.findViewById(R.id.sinaLayout);
        // The download and report icons are local, while their rows are kept as fields for
        // setDisControl.
        ImageView ivDownLoadView =  (ImageView) view.findViewById(R.id.ivDownLoad);
        ImageView ivReportView =  (ImageView) view.findViewById(R.id.ivReport);
        RelativeLayout relayCacel =  (RelativeLayout) view.findViewById(R.id.relayCacel);
        layDownUp=(LinearLayout)view.findViewById(R.id.layDownUp);
        layReport=(LinearLayout)view.findViewById(R.id.layReport);
        wechatLayout.setOnClickListener(v -> {
                if (_emotionDialogAction != null) {
                    _emotionDialogAction.emotionShareWeiXin();
                }
        });
        qqLayout.setOnClickListener(v -> {
                if (_emotionDialogAction != null) {
                    _emotionDialogAction.emotionShareQQ();
                }
        });
        wefriendLayout.setOnClickListener(v -> {
                if (_emotionDialogAction != null) {
                    _emotionDialogAction.emotionSharePyQ();
                }
        });
        qqZoneLayout.setOnClickListener(v -> {
                if (_emotionDialogAction != null) {
                    _emotionDialogAction.emotionShareQQZone();
                }
        });
        sinaLayout.setOnClickListener(v -> {
                if (_emotionDialogAction != null) {
                    _emotionDialogAction.emotionShareSina();
                }
        });
        ivDownLoadView.setOnClickListener(v -> {
                if (_emotionDialogAction != null) {
                    _emotionDialogAction.emotionDownLoad();
                }
        });
        ivReportView.setOnClickListener(v -> {
                if (_emotionDialogAction != null) {
                    _emotionDialogAction.emotionReport();
                }
        });
        // Cancel only dismisses the dialog and does not notify the callback.
        relayCacel.setOnClickListener(v -> dialog.dismiss());
    }
}
