/*
 * Overlay guide that highlights the coin total on the "me" page. The constructor inflates the
 * layout, fills the coin texts from the stored account, wires the clicks and starts hidden. show()
 * later moves the coin marker to the vertical window position of a given view and reveals the
 * overlay. Every click path ends in guideFinish(), which hides the overlay and tells the optional
 * listener.
 */
package com.account.guide;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.account.R;

import common.SizeLabel;
import common.support.model.LoginAccountItem;
import common.support.net.CoinHelper;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;
import common.support.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class MeGuideView extends FrameLayout {
    private TextView totalCoin;
    private TextView todayCoin;
    private RelativeLayout totalCoinLayout;
    private GuideFinishListener guideFinishListener;
    private View coinTag;

    public MeGuideView(Context context) {
        super(context);
        inflate(context, R.layout.me_guide_view, this);
        coinTag = findViewById(R.id.me_guide_total_coin);
        totalCoin = findViewById(R.id.me_guide_mainCardGoldTotal);
        todayCoin = findViewById(R.id.me_guide_mainCardTodyGoldNum);
        totalCoinLayout = findViewById(R.id.me_guide_mainCardGlodLayout);

        // Tapping the coin area opens coin details, ends the guide and logs a click with type "0".
        // Tapping anywhere else on the overlay logs the same event with type "1".
        totalCoinLayout.setOnClickListener(v -> {
            ARouterManager.gotoCoinDetailActivity(getContext());
            guideFinish();
            Map<String, String> map = new HashMap<>();
            map.put("type", "0");
            CountUtil.doClick(8, 1362, map);
        });
        MeGuideView.this.setOnClickListener(v -> {
            guideFinish();
            Map<String, String> map = new HashMap<>();
            map.put("type", "1");
            CountUtil.doClick(8, 1362, map);
        });
        initData();

        // Stays hidden until show() has measured the target view.
        setVisibility(GONE);

    }

    public void show(View totalCoinView) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the positioning runs only on the first
                // pre-draw pass, after the target has been laid out.
                getViewTreeObserver().removeOnPreDrawListener(this);
                int[] loc = new int[2];
                totalCoinView.getLocationInWindow(loc);
                // Requires coinTag to sit in a ConstraintLayout. Its top margin becomes the
                // target's window y; for example, a target at y=640 gives topMargin 640.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coinTag.getLayoutParams();
                params.topMargin = loc[1];
                coinTag.setLayoutParams(params);
                setVisibility(VISIBLE);
                return true;
            }
        });
    }

    public void setGuideFinishListener(GuideFinishListener guideFinishListener) {
        this.guideFinishListener = guideFinishListener;
    }

    public void guideFinish() {
        this.setVisibility(GONE);
        if (guideFinishListener != null) {
            guideFinishListener.onGuideFinish();
        }
    }

    private void initData() {
        LoginAccountItem loginAccountItem = UserUtils.getAccountObject();
        // With no stored account, both texts keep their layout defaults.
        if (loginAccountItem != null) {
            // The balance must be an integer string; an empty one counts as 0 coins before
            // conversion to yuan.
            double rmb = CoinHelper.coinConvertToMoney(TextUtils.isEmpty(loginAccountItem.getBalance()) ? 0 : Integer.valueOf(loginAccountItem.getBalance()));
            String text;
            // Above 10 yuan the amount is truncated to a whole number (12.7 shows as 12). At 10 or
            // below the double is shown as is (3.5 shows as 3.5).
            if (rmb > 10) {
                text = String.format("<a>%s<font size = '14sp' color=#FF652D><size> ≈%s元</size></font></a>", loginAccountItem.getBalance(), (int) rmb);
            } else {
                text = String.format("<a>%s<font size = '14sp' color=#FF652D><size> ≈%s元</size></font></a>", loginAccountItem.getBalance(), rmb);
            }

            // SizeLabel is passed as the tag handler for the custom size tag in the HTML.
            totalCoin.setText(Html.fromHtml(text, null, new SizeLabel(14)));
            todayCoin.setText(loginAccountItem.getCoinToday());
        }
    }

    public interface GuideFinishListener {
        void onGuideFinish();
    }
}
