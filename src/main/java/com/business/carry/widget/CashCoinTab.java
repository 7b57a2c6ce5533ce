/*
 * Describes the coin withdrawal tab. It builds a CashCoinFragment from the cached CarryCashData,
 * styles its tab label and indicator, and forwards refreshed data to the fragment once that
 * fragment exists. setCarryCashData must come before createPage, because the data is passed only
 * at creation. Until createPage runs, getFragment and getWithDrawalData return null.
 */
package com.business.carry.widget;

import androidx.fragment.app.Fragment;

import com.business.carry.CashCoinFragment;
import com.business.carry.ICashRefreshListener;
import com.business.modle.carry.CarryCashData;
import com.business.modle.carry.WithDrawalBody;

public class CashCoinTab implements ICashTabPageAction, ICashRefreshListener {
    private final String name = "金币提现";
    private String from;
    private CarryCashData carryCashData;

    private CashCoinFragment cashCoinFragment;

    @Override
    public Fragment createPage() {
        cashCoinFragment = CashCoinFragment.getInstance(getCarryCashData());
        return cashCoinFragment;
    }

    @Override
    public void decorateBottomTab(CashTabView cashBottomBar, boolean isSelect) {
        cashBottomBar.setTabText("金币提现");
        cashBottomBar.setSelected(isSelect);
        cashBottomBar.isShowIndicator(isSelect);
        // A selected tab uses 18sp text and a visible indicator; an unselected one uses 14sp, and
        // its indicator is hidden but still takes space.
        cashBottomBar.setTabTextSize(isSelect ? 18f : 14f);
    }

    @Override
    public Fragment getFragment() {
        return cashCoinFragment;
    }

    @Override
    public CarryCashData getCarryCashData() {
        return carryCashData;
    }

    @Override
    public void setCarryCashData(CarryCashData carryCashData) {
        this.carryCashData = carryCashData;
    }

    public boolean getUserVisibleHint() {
        return false;
    }

    public WithDrawalBody getWithDrawalData() {
        if (cashCoinFragment != null) {
            return cashCoinFragment.getCashBody();
        }
        return null;
    }

    @Override
    public String getName( ) {
        return name;
    }

    @Override
    public String getFrom( ) {
        return from;
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void onCarryCashRefresh(CarryCashData carryCashData) {
        // The cache is updated even before a fragment exists, so a later createPage starts from
        // the newest data.
        this.carryCashData = carryCashData;
        if (cashCoinFragment != null) {
            cashCoinFragment.onCarryCashRefresh(carryCashData);
        }
    }

}
