/*
 * Event carrying a single refresh flag set at construction.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

public class OnRefreshMkMoneyEvent {

    public boolean _isRefresh;

    public OnRefreshMkMoneyEvent(boolean isRefresh) {
        _isRefresh = isRefresh;
    }
}
