/*
 * Binds the album_item_expression layout, whose RelativeLayout root holds one required view,
 * expressionImg. The inflate overloads build the tree and hand its root to bind. bind looks up
 * that single id and either returns the binding or throws a NullPointerException naming it.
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

import common.support.widget.PowerfulImageView;

public final class AlbumItemExpressionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PowerfulImageView expressionImg;

  private AlbumItemExpressionBinding(@NonNull RelativeLayout rootView,
      @NonNull PowerfulImageView expressionImg) {
    this.rootView = rootView;
    this.expressionImg = expressionImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemExpressionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemExpressionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout's own root; attaching, when requested,
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.album_item_expression, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemExpressionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.expressionImg;
      PowerfulImageView expressionImg = rootView.findViewById(id);
      if (expressionImg == null) {
        break missingId;
      }

      // The root cast runs only after the lookup, so a missing view is reported before a wrong
      // root type would be.
      return new AlbumItemExpressionBinding((RelativeLayout) rootView, expressionImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
