/*
 * Binds the dialog_expression_pop layout, a FrameLayout root holding a closeView frame and an
 * imageView. inflate builds the tree detached, attaches it on request and calls bind. bind looks
 * up close_view, then image_view, and throws a NullPointerException naming the first one missing.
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

import common.support.widget.PowerfulImageView;

public final class DialogExpressionPopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout closeView;

  @NonNull
  public final PowerfulImageView imageView;

  private DialogExpressionPopBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout closeView, @NonNull PowerfulImageView imageView) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExpressionPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExpressionPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever attachToParent is, so root is always the layout's own root,
    // which bind expects. Attaching with a null parent fails on parent.addView.
    View root = inflater.inflate(R.layout.dialog_expression_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExpressionPopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close_view;
      FrameLayout closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.image_view;
      PowerfulImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The cast runs after both lookups succeed; if the root is not a FrameLayout it throws
      // ClassCastException instead of building the binding.
      return new DialogExpressionPopBinding((FrameLayout) rootView, closeView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
