/*
 * Holds typed references to the eleven child views of the item_signalbum_image layout, with a
 * ConstraintLayout as root. inflate inflates the layout, attaches it to the parent only on
 * request, and passes the root to bind. bind finds every child by id in field order; the first
 * null lookup aborts construction and throws with that id's resource name, so a returned binding
 * always has every field set.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

import common.support.thrid.img.widget.NetImageView;

public final class ItemSignalbumImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field and id names are used exactly as written in the layout, including the leading capital
   * here.
   */
  @NonNull
  public final FrameLayout AlbumFrame;

  @NonNull
  public final ImageView albumLike;

  @NonNull
  public final FrameLayout clocectFrame;

  /**
   * Image view type supplied by the common support library; bind only checks that a view with this
   * id exists and assigns it.
   */
  @NonNull
  public final NetImageView emotionImage;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout llyCNext;

  @NonNull
  public final FrameLayout nextFrame;

  @NonNull
  public final RelativeLayout relayAlbumColl;

  @NonNull
  public final TextView tvAlbumCollect;

  @NonNull
  public final TextView tvAlbumNext;

  private ItemSignalbumImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout AlbumFrame, @NonNull ImageView albumLike,
      @NonNull FrameLayout clocectFrame, @NonNull NetImageView emotionImage,
      @NonNull ImageView ivLike, @NonNull ImageView ivNext, @NonNull LinearLayout llyCNext,
      @NonNull FrameLayout nextFrame, @NonNull RelativeLayout relayAlbumColl,
      @NonNull TextView tvAlbumCollect, @NonNull TextView tvAlbumNext) {
    this.rootView = rootView;
    this.AlbumFrame = AlbumFrame;
    this.albumLike = albumLike;
    this.clocectFrame = clocectFrame;
    this.emotionImage = emotionImage;
    this.ivLike = ivLike;
    this.ivNext = ivNext;
    this.llyCNext = llyCNext;
    this.nextFrame = nextFrame;
    this.relayAlbumColl = relayAlbumColl;
    this.tvAlbumCollect = tvAlbumCollect;
    this.tvAlbumNext = tvAlbumNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignalbumImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignalbumImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only to size layout params; attachToParent false keeps
    // the inflater from adding the root, and the explicit addView below does it instead when
    // requested.
    View root = inflater.inflate(R.layout.item_signalbum_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignalbumImageBinding bind(@NonNull View rootView) {
    int id;
    // The block is left either by the return at its end, when all eleven lookups succeed, or by a
    // break that carries the failing id down to the error path.
    missingId: {
      id = R.id.AlbumFrame;
      FrameLayout AlbumFrame = rootView.findViewById(id);
      if (AlbumFrame == null) {
        break missingId;
      }

      id = R.id.albumLike;
      ImageView albumLike = rootView.findViewById(id);
      if (albumLike == null) {
        break missingId;
      }

      id = R.id.clocectFrame;
      FrameLayout clocectFrame = rootView.findViewById(id);
      if (clocectFrame == null) {
        break missingId;
      }

      id = R.id.emotionImage;
      NetImageView emotionImage = rootView.findViewById(id);
      if (emotionImage == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.llyCNext;
      LinearLayout llyCNext = rootView.findViewById(id);
      if (llyCNext == null) {
        break missingId;
      }

      id = R.id.nextFrame;
      FrameLayout nextFrame = rootView.findViewById(id);
      if (nextFrame == null) {
        break missingId;
      }

      id = R.id.relayAlbumColl;
      RelativeLayout relayAlbumColl = rootView.findViewById(id);
      if (relayAlbumColl == null) {
        break missingId;
      }

      id = R.id.tvAlbumCollect;
      TextView tvAlbumCollect = rootView.findViewById(id);
      if (tvAlbumCollect == null) {
        break missingId;
      }

      id = R.id.tvAlbumNext;
      TextView tvAlbumNext = rootView.findViewById(id);
      if (tvAlbumNext == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view whose root has another type throws
      // ClassCastException after all lookups have passed.
      return new ItemSignalbumImageBinding((ConstraintLayout) rootView, AlbumFrame, albumLike,
          clocectFrame, emotionImage, ivLike, ivNext, llyCNext, nextFrame, relayAlbumColl,
          tvAlbumCollect, tvAlbumNext);
    }
    // The exception is raised as a NullPointerException carrying the missing id's full resource
    // name, e.g. the name of R.id.tvAlbumNext when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
