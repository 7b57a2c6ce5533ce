package com.jk.lgxs.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** QQ login callback base; QQHandler overrides what it reports. */
public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}
