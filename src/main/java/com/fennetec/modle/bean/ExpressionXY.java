package com.fennetec.modle.bean;

/**
 * A point on an expression image (pixels).
 */
public class ExpressionXY {
    public int x;
    public int y;
}
