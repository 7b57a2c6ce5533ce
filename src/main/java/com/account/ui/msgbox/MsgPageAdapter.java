package com.account.ui.msgbox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of the message box, one per tab, in the order given to setData. */
public class MsgPageAdapter extends FragmentPagerAdapter {
    private final List<IMsgPageAction> pages = new ArrayList<>();

    public MsgPageAdapter(@NonNull FragmentManager fm) {
        // The pages load lazily on setUserVisibleHint (BaseFragment), so that is the behaviour kept.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void setData(List<IMsgPageAction> data) {
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        notifyDataSetChanged();
    }

    public IMsgPageAction getMessagePages(int position) {
        return pages.get(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position).createPage();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getName();
    }
}
