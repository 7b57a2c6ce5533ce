package com.fennetec.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fennetec.databinding.DialogShareBinding;
import com.fennetec.modle.bean.EmotionBean;
import com.jk.lgxs.LoginXShare;
import com.jk.lgxs.PlatformType;
import com.jk.lgxs.share.IShareMedia;
import com.jk.lgxs.share.ShareEmojiMedia;
import com.jk.lgxs.share.ShareImageMedia;

import common.support.share.ShareManager;
import common.support.utils.ToastUtils;

/**
 * Bottom sheet that shares one expression image (a local file) to WeChat friends, Moments, QQ,
 * QZone or Weibo. A GIF goes to WeChat friends as an emoji (so it keeps moving); everything else is
 * shared as a still image. The file path may arrive after the sheet is shown (template images are
 * rendered asynchronously); until then a tap only tells the user to wait. While disabled the
 * buttons are off and the disabled message shows.
 */
public class ShareDialog extends Dialog {

    private final DialogShareBinding binding;
    private Activity activity;
    private ShareManager.ShareListener shareListener;
    private EmotionBean emotionBean;
    private String shareLocalFilePath;
    private boolean enabled = true;

    private ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogShareBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.wechatButton.setOnClickListener(v -> share(PlatformType.WEIXIN));
        binding.wefriendButton.setOnClickListener(v -> share(PlatformType.WEIXIN_CIRCLE));
        binding.qqButton.setOnClickListener(v -> share(PlatformType.QQ));
        binding.qzoneButton.setOnClickListener(v -> share(PlatformType.QZONE));
        binding.sinaButton.setOnClickListener(v -> share(PlatformType.SINA_WB));
        binding.cancelButton.setOnClickListener(v -> dismiss());
        binding.parent.setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShareListener(ShareManager.ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setEmotionBean(EmotionBean emotionBean) {
        this.emotionBean = emotionBean;
    }

    public void setShareLocalFilePath(String shareLocalFilePath) {
        this.shareLocalFilePath = shareLocalFilePath;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        float alpha = enabled ? 1f : 0.4f;
        View[] buttons = {binding.wechatButton, binding.wefriendButton, binding.qqButton,
                binding.qzoneButton, binding.sinaButton};
        for (View b : buttons) {
            b.setEnabled(enabled);
            b.setAlpha(alpha);
        }
        binding.disableMessageText.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private void share(PlatformType platform) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(shareLocalFilePath)) {
            ToastUtils.showToast(getContext(), "图片生成中，请稍后");
            return;
        }
        if (shareListener != null) {
            shareListener.onStart(platform);
        }
        IShareMedia media;
        boolean gif = emotionBean != null && emotionBean.isGif();
        if (gif && platform == PlatformType.WEIXIN) {
            ShareEmojiMedia emojiMedia = new ShareEmojiMedia();
            emojiMedia.setEmojiImgPath(shareLocalFilePath);
            emojiMedia.setThumbImgUrl(shareLocalFilePath);
            media = emojiMedia;
        } else {
            ShareImageMedia imageMedia = new ShareImageMedia();
            imageMedia.setImagePath(shareLocalFilePath);
            media = imageMedia;
        }
        Activity host = activity != null ? activity : ownerActivity();
        LoginXShare.getInstance(getContext()).doShare(host, platform, media, new com.jk.lgxs.listener.ShareListener() {
            @Override
            public void onComplete(PlatformType platformType) {
                if (shareListener != null) {
                    shareListener.onShareSuccess(platformType);
                }
            }

            @Override
            public void onError(PlatformType platformType, String msg) {
                if (shareListener != null) {
                    shareListener.onError(platformType, new RuntimeException(msg));
                }
            }

            @Override
            public void onCancel(PlatformType platformType) {
                if (shareListener != null) {
                    shareListener.onCancel(platformType);
                }
            }
        });
        dismiss();
    }

    private Activity ownerActivity() {
        Context c = getContext();
        return c instanceof Activity ? (Activity) c : getOwnerActivity();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ShareDialog create() {
            ShareDialog dialog = new ShareDialog(context);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
                dialog.setActivity((Activity) context);
            }
            return dialog;
        }
    }
}
