/*
 * A popup panel for sharing or copying the emotion image held in emotionBean, which the caller
 * sets through setEmotionBean before showing it. Every button is routed through onClick, which
 * sends the bean to WeChat friends, WeChat moments or QQ through ShareHelper, copies its URL, or
 * closes the panel. Each action also records a click count keyed by the bean's image id through
 * CountUtil. The ProxyTransit WeChat-share flag is set before a share starts, and share clears it
 * again when the share is refused or fails.
 */
package com.fennetec.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennetec.R;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.modle.bean.EmotionBeanShareEvent;
import com.jk.lgxs.PlatformType;

import common.support.ProxyTransit;
import common.support.base.BaseApp;
import common.support.base.BasePopupWindow;
import common.support.share.ShareHelper;
import common.support.utils.CountUtil;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;

import java.util.HashMap;

public class SharePanelWindow extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private LinearLayout llySharePanel;
    private LinearLayout llyWX,llyPyq,llyQQ,llyCopy;
    private ImageView ivShareClose;
    private EmotionBean emotionBean;

    public SharePanelWindow(Context context, int width, int height) {
        this.mContext = context;

        //设置不能点击屏幕外退出
        this.setOutsideTouchable(false);
        //设置不能获得焦点
        this.setFocusable(false);
        //允许超出屏幕范围
        this.setClippingEnabled(false);
        // A fully transparent background fills the popup's background slot without drawing
        // anything over the content.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_panel, null);
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        initView(view);
    }

    public void setEmotionBean(EmotionBean emotionBean) {
        this.emotionBean = emotionBean;
    }

    public EmotionBean getEmotionBean() {
        return emotionBean;
    }

    private void initView(View view) {
        llySharePanel = view.findViewById(R.id.llySharePanel);
        llyWX = view.findViewById(R.id.llyWX);
        llyPyq = view.findViewById(R.id.llyPyq);
        llyQQ = view.findViewById(R.id.llyQQ);
        llyCopy = view.findViewById(R.id.llyCopy);
        ivShareClose = view.findViewById(R.id.ivShareClose);
        // All five listeners forward to onClick, which picks the action from the view id.
        ivShareClose.setOnClickListener(v -> onClick(v));
        llyWX.setOnClickListener(v -> onClick(v));
        llyPyq.setOnClickListener(v -> onClick(v));
        llyQQ.setOnClickListener(v -> onClick(v));
        llyCopy.setOnClickListener(v -> onClick(v));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llyWX) {
            // The flag is set before share runs, so it is already in place for that share; share
            // may set it back to false.
            ProxyTransit.setIsFromWXShare(true);
            share(PlatformType.WEIXIN);
            // trackData runs after share whatever share did, so a refused GIF share is still
            // counted.
            trackData(PlatformType.WEIXIN);
        } else if (id == R.id.llyPyq) {
            ProxyTransit.setIsFromWXShare(true);
            share(PlatformType.WEIXIN_CIRCLE);
            trackData(PlatformType.WEIXIN_CIRCLE);
        } else if (id == R.id.llyQQ) {
            // QQ is not a WeChat share, so the flag is cleared first.
            ProxyTransit.setIsFromWXShare(false);
            share(PlatformType.QQ);
            trackData(PlatformType.QQ);
        } else if (id == R.id.llyCopy) {
            // doCopy shows its own toast when there is no bean, and the check that follows only
            // skips the count.
            doCopy();
            if(emotionBean == null){
                return;
            }
            HashMap<String, String> baseKVNewCopy = new HashMap<>();
            baseKVNewCopy.put("TpgId", emotionBean.getImgId());
            CountUtil.doClick(70, 904, baseKVNewCopy);
        } else if (id == R.id.ivShareClose) {
            if (emotionBean != null) {
                HashMap<String, String> baseKV = new HashMap<>();
                baseKV.put("TpgId", emotionBean.getImgId());
                CountUtil.doClick(70, 905, baseKV);
            }
            // The bean is cleared after dismissing, so any later click on this panel behaves as if
            // no bean had been set until setEmotionBean is called again.
            dismiss();
            emotionBean = null;
        }
    }

    private void trackData(PlatformType media) {
        if(emotionBean == null){
            return;
        }
        HashMap<String, String> baseKVNewShare = new HashMap<>();
        baseKVNewShare.put("TpgId", emotionBean.getImgId());
        // The type code is "0" for WeChat friends and "2" for moments. Every other platform gets
        // "1", so a QQ share is recorded as "1".
        baseKVNewShare.put("type",(media == PlatformType.WEIXIN ? "0" : media == PlatformType.WEIXIN_CIRCLE ?"2": "1"));
        CountUtil.doClick(70, 903, baseKVNewShare);
    }

    private void share(PlatformType platformType) {
        try{
            // A bean whose isGif is "1" can only go to WeChat friends. QQ, QZone and moments stop
            // here with a toast, and the flag is cleared.
            if("1".equals(emotionBean.getIsGif()) && (platformType == PlatformType.QZONE || platformType == PlatformType.WEIXIN_CIRCLE
                    || platformType == PlatformType.QQ)){
                ProxyTransit.setIsFromWXShare(false);
                ToastUtils.showToast(BaseApp.getContext(),"gif动图目前仅支持微信好友分享", Gravity.CENTER);
                return;
            }
            EmotionBeanShareEvent emotionBeanShareEvent = new EmotionBeanShareEvent();
            emotionBeanShareEvent.shareMedia = platformType;
            emotionBeanShareEvent.shareObject = emotionBean;
            ShareHelper.share(mContext,emotionBeanShareEvent,"/keyboard/share");
        }
        catch (Exception e){
            ToastUtils.showCustomToast(BaseApp.getContext(),"表情分享失败");
            ProxyTransit.setIsFromWXShare(false);
        }
    }
    /**
     * With no bean it shows an invalid-image toast and stops. Otherwise it passes the bean's URL
     * to StringUtils.copy and shows a success toast.
     */
    private void doCopy() {
        if(this.emotionBean == null){
            ToastUtils.showToast(BaseApp.getContext(),"无效的图片或者图片已损坏", Gravity.CENTER);
            return;
        }
        StringUtils.copy(this.emotionBean.getUrl(),BaseApp.getContext());
        ToastUtils.showToast(BaseApp.getContext(),"图片复制成功", Gravity.CENTER);
    }
}
