/*
 * Candidate-bar button of the expression keyboard with a "make" look, a "switch" look and a hidden
 * state, which can also show a one-off guide popup below itself. setState picks the icon, text and
 * colour. It shows the guide when the PreferenceUtil check returns true and the
 * "expression_introduction_pop" flag in SPUtils is false; otherwise a later
 * ExpressionIntroductionPopHideEvent can show it. The view registers with EventBus while attached,
 * and the popup is closed on detach, when PinyinIMEHide arrives, or when the guide is tapped.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.event.ExpressionIntroductionPopHideEvent;
import com.brinotia.jb.makeexpression.event.PinyinIMEHide;
import com.brinotia.jb.makeexpression.event.ShowEmotionEvent;
import com.brinotia.jb.makeexpression.ui.ExpressionSelectBottomDialog;
import com.brinotia.jb.makeexpression.util.DensityUtil;
import com.brinotia.jb.makeexpression.util.PreferenceUtil;

import common.support.utils.SPUtils;
import common.support.widget.RelativePopupWindow;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 表情键盘候选栏按钮
 */
public class ExpressionCandidateView extends LinearLayout {
    /**
     * Values for setState; anything other than STATE_MAKE or STATE_SWITCH hides the view.
     */
    public static final int STATE_MAKE = 0;
    public static final int STATE_SWITCH = 1;
    public static final int STATE_HIDE = 2;
    private static final Logger logger = Logger.getLogger("CandidateView");
    /**
     * The popup currently shown, or null. showPopWindow replaces it and dismissWindow clears it.
     */
    RelativePopupWindow window;
    private View button;
    private ImageView iconView;
    private TextView textView;
    private int state = STATE_MAKE;

    public ExpressionCandidateView(Context context) {
        super(context);
        init(context);
    }

    public ExpressionCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.expression_candidate_button, this, true);
        button = findViewById(R.id.button_layout);
        iconView = (ImageView) findViewById(R.id.ivMake);
        textView = (TextView) findViewById(R.id.tvMake);
    }

    /**
     * Opens the expression picker dialog prefilled with the keyword and anchored on the root view.
     * The make guide is closed and marked hidden first.
     */
    public void click(String keyword) {
        dismissWindow();
        PreferenceUtil.setMakeGuideHiden(getContext());
        ExpressionSelectBottomDialog dialog = ExpressionSelectBottomDialog.newInstance(getContext(), getRootView(), ExpressionSelectBottomDialog.FROM_EXPRESSION_VIEW);
        dialog.setKeyWord(keyword);
        dialog.show();
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow, so a detached view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        dismissWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpressionIntroductionHide(ExpressionIntroductionPopHideEvent event) {
        logger.info("get onExpressionIntroductionHide event");
        // Only STATE_MAKE and STATE_SWITCH show a guide; a hidden view shows none. The
        // guide is marked hidden right after it is shown.
        if (state == STATE_MAKE) {
            showMakeGuidePopup();
            PreferenceUtil.setMakeGuideHiden(getContext());
        } else if (state == STATE_SWITCH) {
            showSwitchGuidePopup();
            PreferenceUtil.setSwitchGuideHiden(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPinyinIMEHide(PinyinIMEHide event){
        dismissWindow();
    }

    public void showMakeGuidePopup() {
        showPopWindow(R.drawable.ic_tishi3);
    }

    public void showSwitchGuidePopup() {
        showPopWindow(R.drawable.ic_tishi4);
    }

    /**
     * Any previous popup is dismissed first so only one is on screen. Tapping the image closes it
     * and posts ShowEmotionEvent. The popup is placed below this view, right-aligned, with an
     * offset of -11.5 dp converted to pixels.
     */
    public void showPopWindow(int imageRes) {
        if (window != null) {
            window.dismiss();
        }
        ImageView popImageView = new ImageView(getContext());
        popImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWindow();
                ShowEmotionEvent.send();
            }
        });
        popImageView.setImageResource(imageRes);
        window = new RelativePopupWindow(getContext(), popImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.showOnAnchor(this, RelativePopupWindow.V_BELOW, RelativePopupWindow.H_ALIGN_RIGHT, DensityUtil.dip2px(getContext(), -11.5f), 0);
    }

    public void dismissWindow() {
        // Only a popup that is showing is dismissed and cleared.
        if (window != null && window.isShowing()) {
            window.dismiss();
            window = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public void setState(int state) {
        // Read before the state changes. Because it defaults to true, no guide is shown here until
        // the flag has been stored as false.
        Boolean expressionIntroductionPopShow = (Boolean) SPUtils.get(getContext(), "expression_introduction_pop", true);
        this.state = state;
        if (this.state == STATE_MAKE) {
            // Same rule as the event handler: the guide is shown, then its preference is marked
            // hidden straight away.
            if (PreferenceUtil.isMakeGuideShown(getContext()) && !expressionIntroductionPopShow) {
                showMakeGuidePopup();
                PreferenceUtil.setMakeGuideHiden(getContext());
            } else {
                dismissWindow();
            }
            iconView.setImageResource(R.drawable.ic_make_add);
            textView.setText(R.string.expression_make);
            button.setBackgroundColor(getResources().getColor(R.color.bg_expression_button_make));
            setVisibility(View.VISIBLE);
        } else if (this.state == STATE_SWITCH) {
            if (PreferenceUtil.isSwitchGuideShown(getContext()) && !expressionIntroductionPopShow) {
                showSwitchGuidePopup();
                PreferenceUtil.setSwitchGuideHiden(getContext());
            } else {
                dismissWindow();
            }
            iconView.setImageResource(R.drawable.ic_make_switch);
            textView.setText(R.string.expression_switch);
            button.setBackgroundColor(getResources().getColor(R.color.bg_expression_button_switch));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

}
