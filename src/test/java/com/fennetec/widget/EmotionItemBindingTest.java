package com.fennetec.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.fennetec.databinding.ActivityExpressionCollectBinding;
import com.fennetec.databinding.ItemEmotionCollectBinding;
import com.fennetec.databinding.KeyboardEmotionItemBinding;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The fennetec item and page bindings inflate with the custom views, which lay out as their callers expect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmotionItemBindingTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);

    @Test
    public void emotionBindingsInflateAndLayOut() {
        LayoutInflater inflater = LayoutInflater.from(context);

        // the collected-emotion cell is a square as wide as its column
        ItemEmotionCollectBinding cell = ItemEmotionCollectBinding.inflate(inflater);
        cell.getRoot().measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(240, cell.getRoot().getMeasuredHeight());

        // the emotion item holds its picture and its caption view
        KeyboardEmotionItemBinding item = KeyboardEmotionItemBinding.inflate(inflater);
        assertTrue(item.keyboardEmotionText instanceof AutoResizeTextViewForQ);
        assertTrue(item.getRoot().indexOfChild(item.keyboardEmotionItem) >= 0);

        // the collection page's pager stops taking swipes when switched off
        ActivityExpressionCollectBinding page = ActivityExpressionCollectBinding.inflate(inflater);
        page.viewPager.setSwipeEnable(false);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(page.viewPager.onInterceptTouchEvent(down));
        assertFalse(page.viewPager.onTouchEvent(down));
    }
}
