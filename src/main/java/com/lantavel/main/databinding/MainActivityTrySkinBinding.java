/*
 * Wraps an inflated layout whose ConstraintLayout root holds an EditText; both inflate overloads
 * hand the new root to bind, which finds the EditText by id or throws with its resource name.
 */
package com.lantavel.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lantavel.main.R;

public final class MainActivityTrySkinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText et;

  /**
   * llRoot is the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  private MainActivityTrySkinBinding(@NonNull ConstraintLayout rootView, @NonNull EditText et,
      @NonNull ConstraintLayout llRoot) {
    this.rootView = rootView;
    this.et = et;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityTrySkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityTrySkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the layout root rather than parent, so bind's
    // cast applies; attachToParent then adds that root to parent, which must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.__main_activity_try_skin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityTrySkinBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    missingId: {
      id = R.id.et;
      EditText et = rootView.findViewById(id);
      if (et == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of any other type fails here with
      // ClassCastException rather than at the lookup.
      return new MainActivityTrySkinBinding((ConstraintLayout) rootView, et,
          (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
