/*
 * An activity on BaseActivity where every hook is empty or returns the off value: content view id
 * 0, no data or view setup, no title bar or title-bar buttons, empty click handlers, and not full
 * screen.
 */
package com.brinotia.jb.hybrids;

import common.support.base.BaseActivity;

public class TestHybrids extends BaseActivity {
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {

    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }
}
