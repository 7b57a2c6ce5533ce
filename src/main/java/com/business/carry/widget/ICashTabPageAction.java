/*
 * Contract for one page in a cash tab set: its name, fragment, bottom-tab styling, held
 * CarryCashData, a from string and withdrawal body data.
 */
package com.business.carry.widget;

import androidx.fragment.app.Fragment;

import com.business.modle.carry.CarryCashData;
import com.business.modle.carry.WithDrawalBody;

public interface ICashTabPageAction {

    String getName();

    Fragment getFragment();

    Fragment createPage();

    boolean getUserVisibleHint();

    CarryCashData getCarryCashData();

    void setCarryCashData(CarryCashData data);

    void decorateBottomTab(CashTabView cashTag, boolean isSelect);

    String getFrom();

    void setFrom(String from);

    WithDrawalBody getWithDrawalData();
}
