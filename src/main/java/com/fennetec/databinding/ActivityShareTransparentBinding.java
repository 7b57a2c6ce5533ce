/*
 * Binds the activity_share_transparent layout, whose root is a FrameLayout with no child views
 * exposed, so the binding only hands back that root.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

import java.util.Objects;

/**
 * A view Binding class for the layout: R.layout.activity_share_transparent.
 */
public final class ActivityShareTransparentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityShareTransparentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_share_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareTransparentBinding bind(@NonNull View rootView) {
    // There are no ids to look up, so there is no missing-view error. This check alone rejects a
    // null root, with the message rootView.
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not a FrameLayout throws ClassCastException at this cast.
    return new ActivityShareTransparentBinding((FrameLayout) rootView);
  }
}
