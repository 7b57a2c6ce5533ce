/*
 * Shows a centre ad card and runs its attention animations. bindAd fills the icon and texts from
 * the ad entity, writes a download tip with a random count, starts an endless wobble on the check
 * button and starts the people image switcher, whose next swap is posted through switchTask after
 * 2.5 s; it also starts the finger-and-ripple guide when the account config enables it. The static
 * accessors let ImageSwitchTask and ImageSwitcherFactory reach the switcher and the image counter.
 * stopAnimations removes the pending switch task, hides the view and stops the finger and ripple.
 * Any tap on the view is passed to OnAdClickListener.
 */
package com.to.tosdk.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.internal.core.util.AdUtils;
import sdk.internal.core.util.ImageLoader;
import sdk.internal.core.config.AccountConfig;
import sdk.internal.core.widget.ImageSwitchTask;
import sdk.internal.core.widget.ImageSwitcherFactory;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;

public class ToCenterAdView extends FrameLayout implements View.OnClickListener {

    public ViewGroup contentLayout;

    public ImageSwitcher peopleSwitcher;

    public ImageView iconView;

    public TextView titleView;

    public TextView descView;

    public TextView checkButton;

    public TextView downloadTipsView;

    public ImageView fingerView;

    public RipperView ripperView;

    public OnAdClickListener onAdClickListener;

    /**
     * Counter advanced by every getImageSwitchSource call; its value modulo 6 picks the drawable.
     */
    public int imageIndex;

    public StyleAdEntity adEntity;

    public ToCenterAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 供图片轮播任务与图片工厂访问
    public static ImageSwitcher getPeopleSwitcher(ToCenterAdView view) {
        return view.peopleSwitcher;
    }

    public static int nextImageSwitchSource(ToCenterAdView view) {
        // Advances imageIndex as a side effect, so each call yields the next image.
        return view.getImageSwitchSource();
    }

    public static int getImageIndex(ToCenterAdView view) {
        return view.imageIndex;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.to_ad_center_layout, this);
        contentLayout = findViewById(R.id.center_lay);
        iconView = findViewById(R.id.center_icon_iv);
        titleView = findViewById(R.id.center_title_tv);
        descView = findViewById(R.id.center_desc_tv);
        checkButton = findViewById(R.id.center_check_btn);
        downloadTipsView = findViewById(R.id.center_download_tips_tv);
        peopleSwitcher = findViewById(R.id.center_download_people);
        fingerView = findViewById(R.id.iv_finger);
        ripperView = findViewById(R.id.ripper);
        // The whole view is the tap target, not only the check button.
        setOnClickListener(this);
    }

    public void setOnAdClickListener(OnAdClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    private int getImageSwitchSource() {
        int source;
        // Index 7 gives 7 % 6 = 1 → people1 and leaves the index at 8; remainder 0 or any other
        // value falls to people0.
        switch (imageIndex % 6) {
            case 1:
                source = R.drawable.to_image_download_people1;
                break;
            case 2:
                source = R.drawable.to_image_download_people2;
                break;
            case 3:
                source = R.drawable.to_image_download_people3;
                break;
            case 4:
                source = R.drawable.to_image_download_people4;
                break;
            case 5:
                source = R.drawable.to_image_download_people5;
                break;
            default:
                source = R.drawable.to_image_download_people0;
                break;

        }
        imageIndex++;
        return source;
    }

    /**
     * 图片轮播任务
     */
    public Runnable switchTask = new ImageSwitchTask(this);

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set.
        if (onAdClickListener != null) {
            onAdClickListener.onAdClick();
        }
    }

    public void bindAd(StyleAdEntity adEntity) {
        // With a null entity the content is left unchanged, yet the tip (second text variant) and
        // all animations still start.
        if (adEntity != null) {
            this.adEntity = adEntity;
            contentLayout.setVisibility(VISIBLE);
            new ImageLoader().loadImage(iconView, adEntity.mIconUrl);
            titleView.setText(adEntity.mSubTitle);
            descView.setText(adEntity.mMainTitle);
            checkButton.setText(adEntity.mAdType == StyleAdEntity.AD_TYPE.APP ? "" : "");
        }
        // The tip string receives a random number from AdUtils.randomInt(10000, 100000); APP ads
        // use the first tip text.
        downloadTipsView.setText(getContext().getString(adEntity != null && adEntity.mAdType == StyleAdEntity.AD_TYPE.APP ? R.string.to_download_tips : R.string.to_download_tips2, AdUtils.randomInt(10000, 100000)));
        // Eight keyframes over 1200 ms make about 171 ms per step; the last 0→0 step is a pause
        // before the wobble repeats.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(checkButton, "rotation", 0f, 5f, -5f, 5f, -5f, 5f, 0f, 0f);
        objectAnimator.setDuration(1200);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
        // ImageSwitcher builds its two child views from the factory, so it must be set before the
        // first setImageResource.
        peopleSwitcher.setFactory(new ImageSwitcherFactory(this));
        peopleSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_ad_center_people_in));
        peopleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.to_anim_ad_center_people_out));
        // The first call uses index 0 (people0); the posted task continues from people1.
        peopleSwitcher.setImageResource(getImageSwitchSource());
        peopleSwitcher.postDelayed(switchTask, 2500);
        startFingerAnimation();
    }

    public void startFingerAnimation() {
        // Shown only when the config flag is on: the finger pulses between 110% and 90% about its
        // centre every 500 ms, reversing forever, alongside the ripple.
        if (AccountConfig.INSTANCE.showFingerGuide) {
            findViewById(R.id.fl_finger).setVisibility(VISIBLE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
            scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
            fingerView.startAnimation(scaleAnimation);
            ripperView.startRipple();
        }
    }

    public void stopAnimations() {
        if (peopleSwitcher != null) {
            peopleSwitcher.removeCallbacks(switchTask);
        }
        // Hiding happens even when no switcher was found; fingerView and ripperView must exist.
        setVisibility(GONE);
        fingerView.clearAnimation();
        ripperView.stopRipple();
    }

    public void updateBonusText(int downloadBonus, int regisgerBonus) {
        // Does nothing until bindAd received a non-null entity; APP ads show the first bonus and
        // others the second.
        if (adEntity != null) {
            checkButton.setText(adEntity.mAdType == StyleAdEntity.AD_TYPE.APP ? "下载额外获得" + downloadBonus + "" : "查看额外获得" + regisgerBonus + "");
        }
    }

    public interface OnAdClickListener {
        void onAdClick();
    }

}
