/*
 * Describes the cash withdrawal tab. createPage builds a CarryCashFragment from the cached
 * CarryCashData and the from value. The tab keeps that fragment to answer visibility, withdrawal
 * body and refresh calls. setCarryCashData and setFrom must run before createPage, since both are
 * passed only at creation. Until then, getFragment and getWithDrawalData return null and
 * getUserVisibleHint returns false.
 */
package com.business.carry.widget;

import androidx.fragment.app.Fragment;

import com.business.carry.CarryCashFragment;
import com.business.carry.ICashRefreshListener;
import com.business.modle.carry.CarryCashData;
import com.business.modle.carry.WithDrawalBody;

public class CashWithdrawalTab implements ICashTabPageAction, ICashRefreshListener {
    private final String name = "现金提现";
    private String from;
    private CarryCashData carryCashData;

    private CarryCashFragment carryCashFragment;

    @Override
    public Fragment createPage() {
        carryCashFragment = CarryCashFragment.getInstance(getCarryCashData(), from);
        return carryCashFragment;
    }

    @Override
    public void decorateBottomTab(CashTabView cashBottomBar, boolean isSelect) {
        cashBottomBar.setTabText("现金提现");
        cashBottomBar.setSelected(isSelect);
        cashBottomBar.isShowIndicator(isSelect);
        // A selected tab uses 18sp text with the indicator shown, and an unselected one 14sp with
        // it hidden.
        cashBottomBar.setTabTextSize(isSelect ? 18f : 14f);
    }

    @Override
    public Fragment getFragment() {
        return carryCashFragment;
    }

    @Override
    public CarryCashData getCarryCashData() {
        return carryCashData;
    }

    @Override
    public void setCarryCashData(CarryCashData carryCashData) {
        this.carryCashData = carryCashData;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean getUserVisibleHint() {
        if (carryCashFragment != null) {
            return carryCashFragment.getUserVisibleHint();
        }
        return false;
    }

    @Override
    public WithDrawalBody getWithDrawalData() {
        if (carryCashFragment != null) {
            return carryCashFragment.getCashBody();
        }
        return null;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void onCarryCashRefresh(CarryCashData carryCashData) {
        // The cache is updated even before a fragment exists, so a later createPage starts from
        // the newest data. Once the fragment exists, it is refreshed in place.
        this.carryCashData = carryCashData;
        if (carryCashFragment != null) {
            carryCashFragment.onCarryCashRefresh(carryCashData);
        }
    }


}
