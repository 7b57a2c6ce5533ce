/*
 * Holds two overlays in one frame: a centred spinner, and a column with a picture, a message and a
 * button. It switches the frame and each overlay between visible and gone so that at most one
 * overlay shows at a time. The frame stays visible while either overlay is, and each dismiss
 * method hides it once both are gone. The constructor that takes a parent adds the view hidden;
 * the display methods then raise it above its siblings.
 */
package common.support.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while its data loads: a spinner ({@link #displayLoadView}), or an empty/error state with a picture,
 * a message and a button ({@link #displayNoDataView}). Created in code over a parent layout, or placed in a layout.
 */
public class LoadingView extends FrameLayout {

    /**
     * Each is created once in the constructor; afterwards the methods only show, hide or fill
     * them.
     */
    private final ProgressBar progressBar;
    private final LinearLayout noDataLayout;
    private final ImageView noDataImage;
    private final TextView noDataText;
    private final ImageView noDataButton;

    public LoadingView(Context context) {
        this(context, (AttributeSet) null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        // 36dp square and centred, which is 72 by 72 pixels at a density of 2.0.
        addView(progressBar, new LayoutParams(dp(36), dp(36), Gravity.CENTER));

        noDataLayout = new LinearLayout(context);
        noDataLayout.setOrientation(LinearLayout.VERTICAL);
        noDataLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        noDataImage = new ImageView(context);
        noDataLayout.addView(noDataImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noDataText = new TextView(context);
        noDataText.setTextColor(Color.parseColor("#999999"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        noDataText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        noDataLayout.addView(noDataText, textParams);
        noDataButton = new ImageView(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        noDataLayout.addView(noDataButton, buttonParams);
        addView(noDataLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Both overlays start gone, so nothing shows until a display method is called.
        progressBar.setVisibility(GONE);
        noDataLayout.setVisibility(GONE);
        // Makes the frame consume touches, so taps made while it is visible do not reach the
        // content underneath.
        setClickable(true);
    }

    /** Creates the view over {@code parent}, filling it. */
    public LoadingView(Context context, ViewGroup parent) {
        this(context, (AttributeSet) null);
        // Hidden first, so adding it to the parent does not cover the page; with a null parent it
        // is left unattached.
        setVisibility(GONE);
        if (parent != null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows the spinner. */
    public void displayLoadView() {
        setVisibility(VISIBLE);
        // Moves the frame to the end of the parent's children, so it draws above siblings that
        // were added after it.
        bringToFront();
        noDataLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /** Hides the spinner. */
    public void dismissLoadView() {
        progressBar.setVisibility(GONE);
        // Keeps the frame up while the empty/error state is showing, so hiding the spinner does
        // not hide that state too.
        if (noDataLayout.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    /** Shows the empty/error state: {@code msg}, the picture {@code imgRes} and the button {@code btnRes}. */
    public void displayNoDataView(String msg, int btnRes, int imgRes, View.OnClickListener onButtonClick) {
        setVisibility(VISIBLE);
        bringToFront();
        progressBar.setVisibility(GONE);
        noDataLayout.setVisibility(VISIBLE);
        noDataText.setText(msg);
        noDataImage.setImageResource(imgRes);
        noDataButton.setImageResource(btnRes);
        noDataButton.setOnClickListener(onButtonClick);
    }

    /** Same, on {@code bgColor} and {@code marginTop} pixels below the top instead of centred. */
    public void displayNoDataView(int bgColor, int marginTop, String msg, int btnRes, int imgRes, View.OnClickListener onButtonClick) {
        setBackgroundColor(bgColor);
        // The cast holds because noDataLayout was added with FrameLayout parameters in the
        // constructor. The top gravity and margin stay on the view, so later calls of the shorter
        // overload also place the column at the top.
        LayoutParams lp = (LayoutParams) noDataLayout.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = marginTop;
        noDataLayout.setLayoutParams(lp);
        displayNoDataView(msg, btnRes, imgRes, onButtonClick);
    }

    /** Hides the empty/error state. */
    public void dismissErrorView() {
        noDataLayout.setVisibility(GONE);
        // Mirrors dismissLoadView: the frame stays visible while the spinner is still showing.
        if (progressBar.getVisibility() != VISIBLE) {
            setVisibility(GONE);
        }
    }

    /** Hides everything. */
    public void dismissLayoutView() {
        progressBar.setVisibility(GONE);
        noDataLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    /** Takes the view out of its parent. */
    public void removeView() {
        // Does nothing when the view has no parent or its parent is not a ViewGroup.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels for the screen density and truncates the result; 12dp at a density
        // of 1.5 gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
