/*
 * Binds the layout_share_panel layout, whose ConstraintLayout root holds a close ImageView and
 * five LinearLayouts. The overloads inflate the layout, attach it only on request, and pass the
 * root to bind. bind looks up all six children by id in a fixed order and aborts at the first
 * missing one, throwing an exception that names that id, so a successful binding has every field
 * set.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

public final class LayoutSharePanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivShareClose;

  /**
   * The five LinearLayout fields are bound only by id; this class adds no click handling to any of
   * them.
   */
  @NonNull
  public final LinearLayout llyCopy;

  @NonNull
  public final LinearLayout llyPyq;

  @NonNull
  public final LinearLayout llyQQ;

  @NonNull
  public final LinearLayout llySharePanel;

  @NonNull
  public final LinearLayout llyWX;

  private LayoutSharePanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivShareClose, @NonNull LinearLayout llyCopy, @NonNull LinearLayout llyPyq,
      @NonNull LinearLayout llyQQ, @NonNull LinearLayout llySharePanel,
      @NonNull LinearLayout llyWX) {
    this.rootView = rootView;
    this.ivShareClose = ivShareClose;
    this.llyCopy = llyCopy;
    this.llyPyq = llyPyq;
    this.llyQQ = llyQQ;
    this.llySharePanel = llySharePanel;
    this.llyWX = llyWX;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharePanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSharePanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to that parent, while
    // attaching is left to the addView below, which fails if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.layout_share_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSharePanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order; a break leaves id on the first null result and skips every later
    // lookup.
    missingId: {
      id = R.id.ivShareClose;
      ImageView ivShareClose = rootView.findViewById(id);
      if (ivShareClose == null) {
        break missingId;
      }

      id = R.id.llyCopy;
      LinearLayout llyCopy = rootView.findViewById(id);
      if (llyCopy == null) {
        break missingId;
      }

      id = R.id.llyPyq;
      LinearLayout llyPyq = rootView.findViewById(id);
      if (llyPyq == null) {
        break missingId;
      }

      id = R.id.llyQQ;
      LinearLayout llyQQ = rootView.findViewById(id);
      if (llyQQ == null) {
        break missingId;
      }

      id = R.id.llySharePanel;
      LinearLayout llySharePanel = rootView.findViewById(id);
      if (llySharePanel == null) {
        break missingId;
      }

      id = R.id.llyWX;
      LinearLayout llyWX = rootView.findViewById(id);
      if (llyWX == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // six children were found.
      return new LayoutSharePanelBinding((ConstraintLayout) rootView, ivShareClose, llyCopy, llyPyq,
          llyQQ, llySharePanel, llyWX);
    }
    // For example, if llyQQ is missing, the first three lookups succeed and the message carries
    // the full resource name of R.id.llyQQ.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
