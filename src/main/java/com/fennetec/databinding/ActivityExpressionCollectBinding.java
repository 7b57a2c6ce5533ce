/*
 * Binds the activity_expression_collect layout and exposes a GuideLayout, a TabLayout and a
 * SwipeControlViewPager found under its RelativeLayout root. inflate builds the tree and passes it
 * to bind. bind looks up the three ids in order and throws a NullPointerException naming the first
 * one it cannot find.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;
import com.fennetec.widget.GuideLayout;
import com.google.android.material.tabs.TabLayout;

import common.support.widget.SwipeControlViewPager;

/**
 * A view Binding class for the layout: R.layout.activity_expression_collect.
 */
public final class ActivityExpressionCollectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GuideLayout guideview;

  @NonNull
  public final TabLayout tlCollect;

  @NonNull
  public final SwipeControlViewPager viewPager;

  private ActivityExpressionCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull GuideLayout guideview, @NonNull TabLayout tlCollect,
      @NonNull SwipeControlViewPager viewPager) {
    this.rootView = rootView;
    this.guideview = guideview;
    this.tlCollect = tlCollect;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpressionCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressionCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_expression_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressionCollectBinding bind(@NonNull View rootView) {
    // Each step sets id before calling findViewById, so a break leaves id pointing at the missing
    // view.
    int id;
    missingId: {
      id = R.id.guideview;
      GuideLayout guideview = rootView.findViewById(id);
      if (guideview == null) {
        break missingId;
      }

      // The ids tl_collect and view_pager are snake_case while the fields are camelCase. Search
      // the layout by id, not by field name.
      id = R.id.tl_collect;
      TabLayout tlCollect = rootView.findViewById(id);
      if (tlCollect == null) {
        break missingId;
      }

      id = R.id.view_pager;
      SwipeControlViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a wrong root type throws
      // ClassCastException here.
      return new ActivityExpressionCollectBinding((RelativeLayout) rootView, guideview, tlCollect,
          viewPager);
    }
    // For example, if guideview and tl_collect exist but view_pager does not, id is
    // R.id.view_pager and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
