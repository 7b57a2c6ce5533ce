/*
 * Shows a transparent full-screen overlay where the user resizes the keyboard by dragging a gray
 * box sized like it. The box starts at the IME's input area height plus the candidate bar height.
 * Touch listeners on the top drag handles and on the top strip of the box turn vertical drags into
 * a new height, clamped between orientation-specific fractions of the display height. Moves only
 * resize the box and update mCurHeight; lifting the finger hands that height to
 * PinyinIME.changeHeight, and the revert button restores the IME's default. The window registers
 * on EventBus when built, unregisters and logs when dismissed, and closes itself when a
 * keyboard-hidden event arrives.
 */
package com.qualavel.client.pinyin.widiget.popwindows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.Environment;
import com.qualavel.client.pinyin.KeyboardManager;
import com.qualavel.client.pinyin.PinyinIME;

import common.support.base.BasePopupWindow;
import common.support.model.event.OnSoftVisibleEvent;
import common.support.utils.CountUtil;
import common.support.utils.DigitalUtils;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyKeyboardHeightWindow extends BasePopupWindow {
    /**
     * Height limits and defaults are fractions of the display height from
     * DisplayUtil.getDisplaySize; in landscape the minimum and default ratios are both 0.576.
     */
    public static final float MIN_SCALE_LANDSCAPE = 0.576f;
    public static final float DEFAULT_SCALE_LANDSCAPE = 0.576f;
    public static final float DEFAULT_SCALE_PORTRAIT = 0.4243f;
    public static final float MAX_SCALE_LANDSCAPE = 0.746f;
    public static final float MIN_SCALE_PORTRAIT = 0.368f;
    public static final float MAX_SCALE_PORTRAIT = 0.59f;

    /**
     * Defaults chosen by getDefaultScale when the keyboard is in handwriting mode.
     */
    public static final float DEFAULT_SCALE_HANDWRITE_LANDSCAPE = 0.6595f;
    public static final float DEFAULT_SCALE_HANDWRITE_PORTRAIT = 0.4859f;

    /**
     * Minimum raw-Y change in pixels between consecutive move events before a resize is applied.
     */
    private static final float MIN_MOVE_DISTANCE = 2.0f;
    /**
     * On the gray box, only a touch that starts within this many pixels of its top edge begins a
     * drag; the top handles start one anywhere.
     */
    private static final float TOGGLE_DRAG_DISTANCE = 50f;

    private Context mContext;
    private float mPrevY = 0;
    /**
     * Last height chosen by dragging or reverting; it is handed to the IME when the finger lifts.
     */
    private int mCurHeight = 0;

    private TextView txtRevert;
    private ImageView imgLt, imgRt, imgLb, imgRb, imgDragTopUp, imgDragTopDown, imgDragBottomUp, imgDragBottomDown; // bg-view边上的点点
    private ConstraintLayout clBg;
    private ViewGroup rootView;

    private float mDownY;
    /**
     * toggleDrag holds from a qualifying down event until release; isDraged becomes true only once
     * a move has actually resized the box.
     */
    private boolean toggleDrag = false;
    private boolean isDraged = false;

    private PinyinIME mPinyinService;

    /**
     * The layout is inflated and listeners are set before registering on EventBus; the dismiss
     * listener undoes the registration, so every dismissal, by button, outside tap or
     * keyboard-hidden event, unregisters and logs a count.
     */
    public ModifyKeyboardHeightWindow(Context context) {
        super(context);
        mContext = context;
        initPop();
        initView();
        EventBus.getDefault().register(this);
        setOnDismissListener(() -> {
            EventBus.getDefault().unregister(this);
            countEvent(41, 366);
        });
    }

    /**
     * Must be called before the box's posted sizing runnable runs, because that code dereferences
     * mPinyinService without a null check.
     */
    public void setPinYinKeyboard(PinyinIME pinyinIME) {
        this.mPinyinService = pinyinIME;
    }

    /**
     * Arguments are height first, then width.
     */
    public void setSize(int height, int width) {
        this.setHeight(height);
        this.setWidth(width);
    }

    private void initView() {
        View pop = LayoutInflater.from(mContext).inflate(R.layout.pop_midify_keyboard_height, null);
        setContentView(pop);

        clBg = pop.findViewById(R.id.bg_gray);
        pop.findViewById(R.id.btn_complete).setOnClickListener(v -> {
            countEvent(41, 363);
            if(isShowing()) {
                dismiss();
            }
        });

        txtRevert = pop.findViewById(R.id.btn_revert);
        txtRevert.setOnClickListener(v -> {
            countEvent(41, 364);
            changeToDefault();
            // Stays disabled until a drag commits a new height in updateKeyboardHeight.
            txtRevert.setEnabled(false);
        });
        rootView = pop.findViewById(R.id.ll_bg);
        rootView.setOnClickListener(v -> dismiss());
        // Posted so it runs after the view is attached; the box height is the input area for the
        // current keyboard layout plus the candidate bar height.
        clBg.post(() -> {
            ViewGroup.LayoutParams params = clBg.getLayoutParams();
            int height = (int) (Environment.getInstance().getInputAreaHeight(mPinyinService.mSkbContainer.getSkbLayout())
                    + Environment.getInstance().getHeightForCandidates());
            params.height = height;
            clBg.setLayoutParams(params);
        });
        pop.bringToFront();
        imgDragTopUp = pop.findViewById(R.id.img_top_drag_up);
        imgDragTopDown = pop.findViewById(R.id.img_top_drag_down);
        imgDragTopUp.setOnTouchListener(getTouchListener(false));
        imgDragTopDown.setOnTouchListener(getTouchListener(false));
        clBg.setOnTouchListener(getTouchListener(true));

        imgLt = pop.findViewById(R.id.img_tl);
        imgRt = pop.findViewById(R.id.img_tr);
        imgLb = pop.findViewById(R.id.img_bl);
        imgRb = pop.findViewById(R.id.img_br);
        imgDragBottomUp = pop.findViewById(R.id.img_bottom_drag_up);
        imgDragBottomDown = pop.findViewById(R.id.img_bottom_drag_down);

        // The root container is made visible 200 ms after inflation.
        rootView.postDelayed(() -> rootView.setVisibility(View.VISIBLE), 200);
    }

    private void countEvent(int module, int page) {
        HashMap<String, String> map = new HashMap<>();
        // Every count carries the orientation: "0" for portrait, "1" otherwise.
        map.put("direction", DisplayUtil.isPortrait(mContext) ? "0" : "1");
        CountUtil.doClick(mContext, module, page, map);
    }

    private View.OnTouchListener getTouchListener(boolean isBg) {
        return (v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen Y feeds the move filter, while the strip test uses Y relative to
                    // the touched view: a touch 30 px below the box's top starts a drag, one 80 px
                    // below does not.
                    mPrevY = event.getRawY();
                    if (isBg) {
                        mDownY = (int) event.getY();
                        if (mDownY <= TOGGLE_DRAG_DISTANCE) {
                            switchIconShow(View.VISIBLE);
                            toggleDrag = true;
                        }
                    } else {
                        switchIconShow(View.VISIBLE);
                        toggleDrag = true;
                    }
                    // Returning true claims the gesture so later move events arrive; a box touch
                    // below the top strip returns false and no drag starts.
                    return toggleDrag;
                case MotionEvent.ACTION_MOVE:
                    int nowY = (int) event.getRawY();
                    // mPrevY is refreshed on every move, so the 2 px threshold is measured between
                    // consecutive events, not from the down point.
                    if (Math.abs(mPrevY - nowY) > MIN_MOVE_DISTANCE) {
                        if (toggleDrag) {
                            changeHeight(event);
                            isDraged = true;
                        }
                    }
                    mPrevY = event.getRawY();
                    return isDraged;
                case MotionEvent.ACTION_UP:
                    // Only a gesture that resized the box commits: corner dots are hidden, both
                    // top handles shown again in case a limit hid one, and mCurHeight goes to the
                    // IME; the flags reset on every release.
                    if (isDraged) {
                        switchIconShow(View.GONE);
                        imgDragTopDown.setVisibility(View.VISIBLE);
                        imgDragTopUp.setVisibility(View.VISIBLE);
                        updateKeyboardHeight();
                    }
                    toggleDrag = false;
                    isDraged = false;
                    return false;
                default:
                    return false;
            }
        };
    }

    /**
     * Does nothing without an IME reference; otherwise the IME resets first, so the Environment
     * values read next already reflect the default, and mCurHeight keeps that height.
     */
    private void changeToDefault() {
        if(mPinyinService != null){
            mPinyinService.changHeightToDefault();
            ViewGroup.LayoutParams params = clBg.getLayoutParams();
            int height = (int) (Environment.getInstance().getInputAreaHeight(mPinyinService.mSkbContainer.getSkbLayout())
                    + Environment.getInstance().getHeightForCandidates());
            params.height = height;
            clBg.setLayoutParams(params);
            mCurHeight = height;
        }
    }

    /**
     * Picks the default ratio by mode and orientation: handwriting in portrait gives 0.4859, any
     * other mode in landscape gives 0.576.
     */
    private float getDefaultScale() {
        if (isHandWriteMode()) {
            return DisplayUtil.isPortrait(mContext) ? DEFAULT_SCALE_HANDWRITE_PORTRAIT : DEFAULT_SCALE_HANDWRITE_LANDSCAPE;
        } else {
            return DisplayUtil.isPortrait(mContext) ? DEFAULT_SCALE_PORTRAIT : DEFAULT_SCALE_LANDSCAPE;
        }
    }

    private boolean isHandWriteMode() {
        int mode = KeyboardManager.getInstance().getKeyBoardMode(mPinyinService);
        return mode == KeyboardManager.MODE_HW;
    }

    private void switchIconShow(int visible) {
        imgLt.setVisibility(visible);
        imgRt.setVisibility(visible);
        imgLb.setVisibility(visible);
        imgRb.setVisibility(visible);
    }

    private void updateKeyboardHeight(){
        Logger.d("updateKeyboardHeight", "updateKeyboardHeight mCurHeight: " + mCurHeight);
        // Runs only after a drag, so mCurHeight holds the clamped height from the last move.
        mPinyinService.changeHeight(mCurHeight);
        countEvent(41, 365);
        txtRevert.setEnabled(true);
    }

    /**
     * The new height is the distance from the finger to the bottom of the display: on a display
     * 2000 px tall, a finger at raw Y 1200 gives 800 before clamping; without a display size the
     * move is ignored.
     */
    private void changeHeight(MotionEvent event) {
        Point point = DisplayUtil.getDisplaySize(mContext);
        if (point == null) {
            return;
        }
        int y = (int) (point.y - event.getRawY());
        float maxRatio = DisplayUtil.isPortrait(mContext) ? MAX_SCALE_PORTRAIT : MAX_SCALE_LANDSCAPE;
        float minRatio = DisplayUtil.isPortrait(mContext) ? MIN_SCALE_PORTRAIT : MIN_SCALE_LANDSCAPE;
        // Limits come from the display height and the orientation's ratios via DigitalUtils,
        // truncated to int.
        int maxHeight = (int) DigitalUtils.getMultiplicationDigital(point.y, maxRatio);
        int minHeight = (int) DigitalUtils.getMultiplicationDigital(point.y, minRatio);
        // Clamping hides the handle pointing toward the limit just reached, so at the maximum only
        // the downward handle shows and at the minimum only the upward one.
        if (y >= maxHeight) {
            imgDragTopUp.setVisibility(View.GONE);
            y = maxHeight;
        } else {
            imgDragTopUp.setVisibility(View.VISIBLE);
        }

        if (y <= minHeight) {
            imgDragTopDown.setVisibility(View.GONE);
            y = minHeight;
        } else {
            imgDragTopDown.setVisibility(View.VISIBLE);
        }
        if (y <= maxHeight && y >= minHeight) {
            // In landscape, reaching the minimum height restores the default height
            if (!DisplayUtil.isPortrait(mContext)) {
                // Reaching the landscape minimum, which equals the default ratio, resets through
                // the IME rather than setting the box directly, so the box takes the height the
                // IME computes for its default.
                if (y == minHeight) {
                    changeToDefault();
                } else {
                    ViewGroup.LayoutParams params = clBg.getLayoutParams();
                    params.height = y;
                    clBg.setLayoutParams(params);
                    mCurHeight = y;
                }
            } else {

                ViewGroup.LayoutParams params = clBg.getLayoutParams();
                params.height = y;
                clBg.setLayoutParams(params);
                mCurHeight = y;
            }
            Logger.d("updateKeyboardHeight", "changeHeight height: " + y);
        }
    }

    /**
     * Not focusable, so the overlay takes no input focus, and with clipping off it may extend past
     * the screen bounds.
     */
    private void initPop(){
        setOutsideTouchable(true);
        setFocusable(false);
        setClippingEnabled(false);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Field mLayoutInScreen;
            try {
                // Same reflective mLayoutInScreen write as in FirstWorkPopWindow; a failure is
                // only printed.
                mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread; a keyboard-hidden event closes the overlay, and
     * the dismiss listener then unregisters it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftVisible(OnSoftVisibleEvent event) {
        if (!event.isShow) {
            dismiss();
        }
    }
}
