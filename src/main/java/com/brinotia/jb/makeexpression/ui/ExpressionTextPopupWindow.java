/*
 * Shows a full-width popup of text choices that the user drags vertically between two limits and
 * that snaps to a limit on release. The content view's touch listener moves the popup with
 * PopupWindow.update while the finger moves, keeping the offset within the limits from
 * setLocationLimit. On release, animateJump animates to one limit, flips isInBottom and swaps the
 * indicator arrow. Texts come in through setTextList, and picks go out through the listener passed
 * to setTextCheckListener.
 */
package com.brinotia.jb.makeexpression.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.adapter.ExpressionTextAdapter;

import common.support.base.BasePopupWindow;

import java.util.List;

public class ExpressionTextPopupWindow extends BasePopupWindow {
    private RecyclerView recyclerView;
    private ExpressionTextAdapter adapter;
    private ImageView indicatorImageView;
    /**
     * Chooses the target of the next release: true animates to endOffsetY, false to startOffsetY.
     */
    private boolean isInBottom = true;
    /**
     * Both limits start at 0, so before setLocationLimit only an offset of exactly 0 passes the
     * drag check.
     */
    private int startOffsetY;
    private int endOffsetY;
    private int curOffsetY;
    public ExpressionTextPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_expression_text, null);
        setContentView(view);
        setBackgroundDrawable(null);
        view.setOnTouchListener(new View.OnTouchListener() {
            int orgX, orgY;
            int offsetX, offsetY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        orgX = (int) event.getX();
                        orgY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is the finger's screen position minus its down position
                        // within the view; with orgY 50 and raw y 450, offsetY is 400.
                        offsetX = (int) event.getRawX() - orgX;
                        offsetY = (int) event.getRawY() - orgY;
                        // A move is applied only when endOffsetY <= offsetY <= startOffsetY; with
                        // limits 600 and 200, offset 400 moves the popup and 700 is ignored.
                        if (offsetY <= startOffsetY && offsetY >= endOffsetY) {
                            // In update(x, y, width, height, force), -1 keeps the current size
                            // while x stays 0.
                            update(0, offsetY, -1, -1, true);
                            curOffsetY = offsetY;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        animateJump();
                        break;
                }
                // Every event is consumed so that the drag keeps receiving MOVE and UP events.
                return true;
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        adapter = new ExpressionTextAdapter();
        recyclerView.setAdapter(adapter);
        indicatorImageView = (ImageView) view.findViewById(R.id.indicator);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * startOffsetY should be the larger value, because the drag check needs endOffsetY <= offset
     * <= startOffsetY.
     */
    public void setLocationLimit(int startOffsetY, int endOffsetY) {
        this.startOffsetY = startOffsetY;
        this.endOffsetY = endOffsetY;
    }

    public void setTextList(List<String> textList) {
        adapter.setTextList(textList);
    }

    public void setTextCheckListener(ExpressionTextAdapter.TextCheckListener textCheckListener) {
        adapter.setTextCheckListener(textCheckListener);
    }

    /**
     * Each release flips the target, so releases alternate between the end and start limits, even
     * when the popup is already there and no animation runs.
     */
    private void animateJump() {
        if (isInBottom) {
            // With curOffsetY 400 and endOffsetY 200, the animator steps the popup from 400 down
            // to 200 and keeps curOffsetY in step.
            if (curOffsetY != endOffsetY) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(curOffsetY, endOffsetY);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        update(0, value, -1, -1, true);
                        curOffsetY = value;
                    }
                });
                valueAnimator.start();
            }
        } else {
            if (curOffsetY != startOffsetY) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(curOffsetY, startOffsetY);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        update(0, value, -1, -1, true);
                        curOffsetY = value;
                    }
                });
                valueAnimator.start();
            }
        }
        isInBottom = !isInBottom;
        if (isInBottom) {
            indicatorImageView.setImageResource(R.drawable.expression_text_pop_up);
        } else {
            indicatorImageView.setImageResource(R.drawable.expression_text_pop_down);
        }
    }
}
