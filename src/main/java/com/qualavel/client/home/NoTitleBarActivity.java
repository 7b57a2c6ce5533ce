/*
 * Abstract BaseActivity that answers the layout hooks with no title bar, no title-bar buttons and
 * no full screen, and leaves the click and initData hooks empty.
 */
package com.qualavel.client.home;

import common.support.base.BaseActivity;

public abstract class NoTitleBarActivity extends BaseActivity {
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    /**
     * Empty because no left button is shown.
     */
    @Override
    protected void titleBarLeftClick() {

    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected void initData() {

    }
}
