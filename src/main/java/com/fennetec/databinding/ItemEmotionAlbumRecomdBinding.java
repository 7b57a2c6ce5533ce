/*
 * Wraps the item_emotion_album_recomd layout: a RelativeLayout root with a PowerfulImageView and a
 * TextView. inflate builds the tree and passes the root to bind. bind looks up ablumImage and then
 * tvAlbumTitle, throwing a NullPointerException that names the first missing id, and otherwise
 * stores both views with the root.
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

import common.support.widget.PowerfulImageView;

public final class ItemEmotionAlbumRecomdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A view with this id but a different class is not reported as missing; the assignment from
   * findViewById fails with ClassCastException instead.
   */
  @NonNull
  public final PowerfulImageView ablumImage;

  @NonNull
  public final TextView tvAlbumTitle;

  private ItemEmotionAlbumRecomdBinding(@NonNull RelativeLayout rootView,
      @NonNull PowerfulImageView ablumImage, @NonNull TextView tvAlbumTitle) {
    this.rootView = rootView;
    this.ablumImage = ablumImage;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmotionAlbumRecomdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmotionAlbumRecomdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below only when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_emotion_album_recomd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmotionAlbumRecomdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ablumImage;
      PowerfulImageView ablumImage = rootView.findViewById(id);
      if (ablumImage == null) {
        break missingId;
      }

      id = R.id.tvAlbumTitle;
      TextView tvAlbumTitle = rootView.findViewById(id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws if the layout root has another type.
      return new ItemEmotionAlbumRecomdBinding((RelativeLayout) rootView, ablumImage, tvAlbumTitle);
    }
    // For example, if only tvAlbumTitle is absent, id holds R.id.tvAlbumTitle and the message ends
    // with id/tvAlbumTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
