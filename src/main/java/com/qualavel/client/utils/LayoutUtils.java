/*
 * Hit-tests a touch event against a view's rectangle in window coordinates.
 */
package com.qualavel.client.utils;

import android.view.MotionEvent;
import android.view.View;

public class LayoutUtils {

    /**
     * 判断点击区域是否是编辑框区域
     *
     * @param editText 当前编辑框
     * @param event    motion事件
     * @return 是否是编辑框区域
     */
    public static boolean isShouldHideKeyboard(View editText, MotionEvent event) {
        if (editText != null) {
            int[] mLocation = {0, 0};
            editText.getLocationInWindow(mLocation);
            // Example: a view at (100, 200) that is 50 by 40 gives left 100, right 150, top 200
            // and bottom 240. The comparisons are strict, so a touch at exactly x=100 counts as
            // outside. A null view returns false.
            int left = mLocation[0], top = mLocation[1], bottom = top + editText.getHeight(),
                    right = left + editText.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return true;
            }
        }
        return false;
    }
}
