/*
 * Hosts a ViewPager with a sliding tab strip whose only page is a MkMoneyFragment. afterCreate
 * looks up the pager and tab strip, pushes the strip below the status bar, then builds the adapter
 * and attaches the tabs. Fragments nested in a pager do not receive the parent's visibility
 * change, so setUserVisibleHint forwards it to the current page when that page is a
 * MkMoneyFragment. isLazy returns true to the BaseFragment base class.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinotia.jb.hybrids.R;

import common.support.base.BaseFragment;
import common.support.cpc.CpcAppStoreUtils;
import common.support.utils.SystemBarTintManager;
import common.support.widget.SwipeControlViewPager;
import common.support.widget.tab.SlidingTabLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TaskContainerFragment extends BaseFragment {

    private SwipeControlViewPager pager;
    private SlidingTabLayout tabLayout;

    /**
     * Indexed by page position in getPageTitle, so it needs one entry for each fragment in the
     * adapter.
     */
    private String[] tabTitle = {"任务中心"};

    /**
     * One icon entry per tab, passed to the tab strip together with the titles.
     */
    private Integer[] tabIcon = {-1};

    private TaskPageAdapter pageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_task_container;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        pager = mRootView.findViewById(R.id.task_page);
        tabLayout = mRootView.findViewById(R.id.task_tab);

        fixTabMargin();

        initTab();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before afterCreate has run, so the activity, pager and
        // adapter are all checked before forwarding.
        if (getActivity() != null && isVisibleToUser) {
            if (pager != null && pageAdapter != null) {
                // getItem returns the stored instance from the adapter's list, so the hint reaches
                // the existing page and not a new fragment.
                Fragment fragment = pageAdapter.getItem(pager.getCurrentItem());
                if (fragment instanceof MkMoneyFragment) {
                    fragment.setUserVisibleHint(true);
                }
            }
        }
    }

    private void initTab() {

        List<Fragment> fragmentList = new LinkedList<>();

        MkMoneyFragment fragmentEveryMoney = new MkMoneyFragment();


        fragmentList.add(fragmentEveryMoney);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pageAdapter = new TaskPageAdapter(getChildFragmentManager());
        pageAdapter.setFragmentList(fragmentList);

        pager.setAdapter(pageAdapter);

        // This runs after pager.setAdapter, which gives the tab strip an adapter to read the page
        // count from.
        this.tabLayout.setViewPager(pager, tabTitle, tabIcon);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Map<String, String> params = new HashMap<>();
                params.put("tab", position + "");

                if (position == 1) {
                    // Selecting the page at index 1 calls cpcAppStoreShow(0).
                    CpcAppStoreUtils.cpcAppStoreShow(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void fixTabMargin() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
                int statusBarHeight = tintManager.getConfig().getStatusBarHeight();
                // The cast requires the tab strip's parent to be a RelativeLayout. A
                // ClassCastException or any other failure is swallowed by the catch below, and the
                // top margin stays as laid out.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
                params.topMargin = statusBarHeight;
                tabLayout.setLayoutParams(params);

            }
        } catch (Exception e) {

        }

    }

    @Override
    public boolean isLazy() {
        return true;
    }

    public class TaskPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList = new LinkedList<>();

        public TaskPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not affect the pages.
         */
        public void setFragmentList(List<Fragment> fragmentList) {
            this.fragmentList.clear();
            this.fragmentList.addAll(fragmentList);
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the enclosing fragment's tabTitle, which is why this adapter is an inner class
            // rather than a static one.
            return tabTitle[position];
        }
    }

}
