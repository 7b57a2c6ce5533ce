/*
 * Wraps the item_album_title layout, which has a RelativeLayout root and one TextView. bind finds
 * the text by id and throws, naming tvAlbumTitle, when it is missing. Otherwise the instance keeps
 * both references for its lifetime.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

public final class ItemAlbumTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAlbumTitle;

  private ItemAlbumTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvAlbumTitle) {
    this.rootView = rootView;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. When attachToParent is true the root is added afterwards,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_album_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere, provided it is a RelativeLayout that contains a view with
   * id tvAlbumTitle.
   */
  @NonNull
  public static ItemAlbumTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvAlbumTitle;
      TextView tvAlbumTitle = rootView.findViewById(id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      return new ItemAlbumTitleBinding((RelativeLayout) rootView, tvAlbumTitle);
    }
    // Reached only when tvAlbumTitle was not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
