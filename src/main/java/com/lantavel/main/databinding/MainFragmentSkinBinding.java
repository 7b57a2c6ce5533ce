/*
 * Wraps the skin fragment layout, exposing its ConstraintLayout root with a RecyclerView, a
 * StatusBarHolder and a TextView found by id. The inflate overloads only create the view tree and
 * delegate to bind, so a view created elsewhere can be bound directly with the same checks. bind
 * stops at the first absent id of rvSkin, statusBarHolder and tvTitle, in that order, and throws
 * naming it.
 */
package com.lantavel.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lantavel.main.R;
import com.solroto.widget.StatusBarHolder;

public final class MainFragmentSkinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSkin;

  @NonNull
  public final StatusBarHolder statusBarHolder;

  @NonNull
  public final TextView tvTitle;

  private MainFragmentSkinBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSkin, @NonNull StatusBarHolder statusBarHolder,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvSkin = rvSkin;
    this.statusBarHolder = statusBarHolder;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSkinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentSkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root instead of parent; the optional
    // addView afterward places that root in parent, which must then be non-null.
    View root = inflater.inflate(R.layout.__main_fragment_skin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentSkinBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    missingId: {
      id = R.id.rvSkin;
      // findViewById searches the root and its descendants and returns the first match, so a
      // duplicated id binds whichever view comes first in that search.
      RecyclerView rvSkin = rootView.findViewById(id);
      if (rvSkin == null) {
        break missingId;
      }

      id = R.id.statusBarHolder;
      StatusBarHolder statusBarHolder = rootView.findViewById(id);
      if (statusBarHolder == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MainFragmentSkinBinding((ConstraintLayout) rootView, rvSkin, statusBarHolder,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
