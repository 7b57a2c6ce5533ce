/*
 * Binds the layout_image_album_w layout, a RelativeLayout root holding a PowerfulImageView, an
 * inner RelativeLayout and a title TextView. Both inflate overloads produce the root and pass it
 * to bind, which looks up the three children by id in order and throws with the missing id's
 * resource name on the first failure, so every returned binding has all three fields set.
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

public final class LayoutImageAlbumWBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field and its id keep the spelling ablumImage; renaming either side breaks the lookup in
   * bind.
   */
  @NonNull
  public final PowerfulImageView ablumImage;

  @NonNull
  public final RelativeLayout relayAlbum;

  @NonNull
  public final TextView tvAlbumTitle;

  private LayoutImageAlbumWBinding(@NonNull RelativeLayout rootView,
      @NonNull PowerfulImageView ablumImage, @NonNull RelativeLayout relayAlbum,
      @NonNull TextView tvAlbumTitle) {
    this.rootView = rootView;
    this.ablumImage = ablumImage;
    this.relayAlbum = relayAlbum;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageAlbumWBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without any parent, so nothing is attached and the root gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageAlbumWBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the explicit addView so bind receives the layout root, and a
    // non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_image_album_w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageAlbumWBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the code after the block, with id still naming the view that was not
    // found.
    missingId: {
      id = R.id.ablumImage;
      PowerfulImageView ablumImage = rootView.findViewById(id);
      if (ablumImage == null) {
        break missingId;
      }

      id = R.id.relayAlbum;
      RelativeLayout relayAlbum = rootView.findViewById(id);
      if (relayAlbum == null) {
        break missingId;
      }

      id = R.id.tvAlbumTitle;
      TextView tvAlbumTitle = rootView.findViewById(id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; otherwise ClassCastException is thrown
      // after all lookups succeeded.
      return new LayoutImageAlbumWBinding((RelativeLayout) rootView, ablumImage, relayAlbum,
          tvAlbumTitle);
    }
    // Turns the failing numeric id back into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
