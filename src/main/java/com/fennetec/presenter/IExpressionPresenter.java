package com.fennetec.presenter;

/**
 * Presenter of the album and collection screens. The screens hold one but make their requests
 * through the model directly, so it declares nothing yet.
 */
public interface IExpressionPresenter {
}
