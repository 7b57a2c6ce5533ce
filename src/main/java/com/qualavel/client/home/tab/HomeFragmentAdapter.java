package com.qualavel.client.home.tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The older home screen's pages: the same adapter as the new home's, except that a tab without a
 * page of its own (TypingTab, whose getFragment is null: it opens the keyboard) still takes its
 * place in the pager as a blank page, so tab and page positions stay the same.
 */
public class HomeFragmentAdapter extends com.qualavel.client.homenews.HomeFragmentAdapter {
    public HomeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment page = super.getItem(position);
        return page != null ? page : new Fragment();
    }
}
