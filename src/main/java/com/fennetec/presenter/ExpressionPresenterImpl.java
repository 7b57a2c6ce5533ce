package com.fennetec.presenter;

import android.content.Context;

import com.fennetec.modle.IExpressionModle;

/**
 * Holds the screen's context and the expression model it shares with the screen.
 */
public class ExpressionPresenterImpl implements IExpressionPresenter {

    private final Context context;
    private final IExpressionModle expressionModle;

    public ExpressionPresenterImpl(Context context, IExpressionModle expressionModle) {
        this.context = context;
        this.expressionModle = expressionModle;
    }
}
