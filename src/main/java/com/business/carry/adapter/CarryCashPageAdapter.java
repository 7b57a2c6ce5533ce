package com.business.carry.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.business.carry.widget.ICashTabPageAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the wallet withdrawal screen: one fragment per tab (withdrawal, coin withdrawal),
 * each created by its tab and titled with the tab's name.
 */
public class CarryCashPageAdapter extends FragmentPagerAdapter {
    private final List<ICashTabPageAction> tabs = new ArrayList<>();

    public CarryCashPageAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setData(List<ICashTabPageAction> data) {
        tabs.clear();
        if (data != null) {
            tabs.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ICashTabPageAction tab = tabs.get(position);
        Fragment fragment = tab.getFragment();
        return fragment != null ? fragment : tab.createPage();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }
}
