package com.qualavel.client.home.tab;

import androidx.fragment.app.FragmentManager;

/** The older home screen's pages: the same adapter as the new home's. */
public class HomeFragmentAdapter extends com.qualavel.client.homenews.HomeFragmentAdapter {
    public HomeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
