/*
 * Checks that a Text sticker, laid out in a 900 by 900 area and given a text, keeps a scale of 1
 * and an angle of 0 when its handle is grabbed without moving.
 */
package com.brinotia.jb.makeexpression.make.widget.decorate;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.support.base.BaseApp;

/** The text sticker of the expression maker and its scale and rotate handle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class TextTest {

    @Test
    public void grabbingTheHandleWithoutMovingKeepsSizeAndAngle() {
        Text text = new Text(Typeface.DEFAULT);
        // The bounds and the drawing area span the same 900 by 900 square.
        text.initPositionAndScale(new Rect(0, 0, 900, 900), new RectF(0, 0, 900, 900));
        text.setText("好开心", true);

        // With both arguments 0, the scale must stay within 0.001 of 1 and the degree within 0.1
        // of 0.
        text.handleScaleAndRotate(0, 0);
        assertEquals(1f, text.getTextScale(), 0.001f);
        assertEquals(0f, text.getDegree(), 0.1f);
    }
}
