/*
 * Wraps the expression fragment layout, exposing its ConstraintLayout root plus a StatusBarHolder,
 * a TabLayout and a ViewPager looked up by id. Inflation goes through the three-argument inflate,
 * which always ends in bind. bind checks the ids in the order statusBarHolder, tabLayout, vp, so
 * when several are absent the exception names the earliest one.
 */
package com.lantavel.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantavel.main.R;
import com.solroto.widget.StatusBarHolder;

public final class MainFragmentExpressionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StatusBarHolder statusBarHolder;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager vp;

  private MainFragmentExpressionBinding(@NonNull ConstraintLayout rootView,
      @NonNull StatusBarHolder statusBarHolder, @NonNull TabLayout tabLayout,
      @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.statusBarHolder = statusBarHolder;
    this.tabLayout = tabLayout;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentExpressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root itself, which bind requires to be a
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.__main_fragment_expression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentExpressionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    // Each lookup overwrites id before findViewById, so on break the variable still holds the id
    // that failed; for example, if tabLayout is absent, id equals R.id.tabLayout and vp is never
    // looked up.
    missingId: {
      id = R.id.statusBarHolder;
      StatusBarHolder statusBarHolder = rootView.findViewById(id);
      if (statusBarHolder == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = rootView.findViewById(id);
      if (vp == null) {
        break missingId;
      }

      return new MainFragmentExpressionBinding((ConstraintLayout) rootView, statusBarHolder,
          tabLayout, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
