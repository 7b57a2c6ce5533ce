/*
 * Binds the activity_expression_album_detail layout, whose root RelativeLayout holds three
 * included albumImage sections, a RecyclerView, a title bar and several text and image views.
 * inflate builds the tree and hands it to bind. bind looks up every id in a fixed order and wraps
 * each albumImage view in its own LayoutImageAlbumWBinding. The first id it cannot find ends
 * binding with a NullPointerException that names it. The root is cast partway through, so its type
 * is checked only after the first four lookups pass.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

/**
 * A view Binding class for the layout: R.layout.activity_expression_album_detail.
 */
public final class ActivityExpressionAlbumDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a LayoutImageAlbumWBinding rather than a view. bind builds one from the view found under
   * albumImage1, and the same applies to albumImage2 and albumImage3.
   */
  @NonNull
  public final LayoutImageAlbumWBinding albumImage1;

  @NonNull
  public final LayoutImageAlbumWBinding albumImage2;

  @NonNull
  public final LayoutImageAlbumWBinding albumImage3;

  @NonNull
  public final RecyclerView albumImgRecycler;

  /**
   * Same object as rootView. It comes from casting the root, not from a lookup.
   */
  @NonNull
  public final RelativeLayout albumRoot;

  @NonNull
  public final ImageView ivCoslt;

  @NonNull
  public final LinearLayout layAlbum;

  @NonNull
  public final LinearLayout layChangeGroup;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final RelativeLayout relayAlbumTitle;

  @NonNull
  public final RelativeLayout relayTitleBar;

  @NonNull
  public final ImageView rightTv;

  /**
   * Typed as a plain View, so the layout may declare any view class under spaceBarView.
   */
  @NonNull
  public final View spaceBarView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvAlbumDescription;

  @NonNull
  public final TextView tvAlbumName;

  @NonNull
  public final TextView tvBis;

  @NonNull
  public final TextView tvCollectPeopNum;

  @NonNull
  public final TextView tvImageNum;

  /**
   * Private, so instances come only from bind after every lookup has returned a non-null view.
   */
  private ActivityExpressionAlbumDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutImageAlbumWBinding albumImage1, @NonNull LayoutImageAlbumWBinding albumImage2,
      @NonNull LayoutImageAlbumWBinding albumImage3, @NonNull RecyclerView albumImgRecycler,
      @NonNull RelativeLayout albumRoot, @NonNull ImageView ivCoslt, @NonNull LinearLayout layAlbum,
      @NonNull LinearLayout layChangeGroup, @NonNull ImageView leftIcon,
      @NonNull RelativeLayout relayAlbumTitle, @NonNull RelativeLayout relayTitleBar,
      @NonNull ImageView rightTv, @NonNull View spaceBarView, @NonNull TextView titleTv,
      @NonNull TextView tvAlbumDescription, @NonNull TextView tvAlbumName, @NonNull TextView tvBis,
      @NonNull TextView tvCollectPeopNum, @NonNull TextView tvImageNum) {
    this.rootView = rootView;
    this.albumImage1 = albumImage1;
    this.albumImage2 = albumImage2;
    this.albumImage3 = albumImage3;
    this.albumImgRecycler = albumImgRecycler;
    this.albumRoot = albumRoot;
    this.ivCoslt = ivCoslt;
    this.layAlbum = layAlbum;
    this.layChangeGroup = layChangeGroup;
    this.leftIcon = leftIcon;
    this.relayAlbumTitle = relayAlbumTitle;
    this.relayTitleBar = relayTitleBar;
    this.rightTv = rightTv;
    this.spaceBarView = spaceBarView;
    this.titleTv = titleTv;
    this.tvAlbumDescription = tvAlbumDescription;
    this.tvAlbumName = tvAlbumName;
    this.tvBis = tvBis;
    this.tvCollectPeopNum = tvCollectPeopNum;
    this.tvImageNum = tvImageNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpressionAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressionAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params. The addView below attaches
    // the view and throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_expression_album_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressionAlbumDetailBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so after a break id names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.albumImage1;
      // Looked up as a plain View because it is only passed on to LayoutImageAlbumWBinding.bind.
      View albumImage1 = rootView.findViewById(id);
      if (albumImage1 == null) {
        break missingId;
      }
      // The nested bind runs right after the null check and before the next lookup. Anything it
      // throws therefore appears ahead of the checks for albumImage2 and later views.
      LayoutImageAlbumWBinding binding_albumImage1 = LayoutImageAlbumWBinding.bind(albumImage1);

      id = R.id.albumImage2;
      View albumImage2 = rootView.findViewById(id);
      if (albumImage2 == null) {
        break missingId;
      }
      LayoutImageAlbumWBinding binding_albumImage2 = LayoutImageAlbumWBinding.bind(albumImage2);

      id = R.id.albumImage3;
      View albumImage3 = rootView.findViewById(id);
      if (albumImage3 == null) {
        break missingId;
      }
      LayoutImageAlbumWBinding binding_albumImage3 = LayoutImageAlbumWBinding.bind(albumImage3);

      id = R.id.albumImgRecycler;
      RecyclerView albumImgRecycler = rootView.findViewById(id);
      if (albumImgRecycler == null) {
        break missingId;
      }

      // The root is cast here, not at the start. A wrong root type throws ClassCastException only
      // after albumImage1 to albumImage3 and albumImgRecycler have been found.
      RelativeLayout albumRoot = (RelativeLayout) rootView;

      id = R.id.ivCoslt;
      ImageView ivCoslt = rootView.findViewById(id);
      if (ivCoslt == null) {
        break missingId;
      }

      id = R.id.layAlbum;
      LinearLayout layAlbum = rootView.findViewById(id);
      if (layAlbum == null) {
        break missingId;
      }

      id = R.id.layChangeGroup;
      LinearLayout layChangeGroup = rootView.findViewById(id);
      if (layChangeGroup == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.relayAlbumTitle;
      RelativeLayout relayAlbumTitle = rootView.findViewById(id);
      if (relayAlbumTitle == null) {
        break missingId;
      }

      id = R.id.relayTitleBar;
      RelativeLayout relayTitleBar = rootView.findViewById(id);
      if (relayTitleBar == null) {
        break missingId;
      }

      id = R.id.rightTv;
      ImageView rightTv = rootView.findViewById(id);
      if (rightTv == null) {
        break missingId;
      }

      id = R.id.spaceBarView;
      View spaceBarView = rootView.findViewById(id);
      if (spaceBarView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvAlbumDescription;
      TextView tvAlbumDescription = rootView.findViewById(id);
      if (tvAlbumDescription == null) {
        break missingId;
      }

      id = R.id.tvAlbumName;
      TextView tvAlbumName = rootView.findViewById(id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.tvBis;
      TextView tvBis = rootView.findViewById(id);
      if (tvBis == null) {
        break missingId;
      }

      id = R.id.tvCollectPeopNum;
      TextView tvCollectPeopNum = rootView.findViewById(id);
      if (tvCollectPeopNum == null) {
        break missingId;
      }

      id = R.id.tvImageNum;
      TextView tvImageNum = rootView.findViewById(id);
      if (tvImageNum == null) {
        break missingId;
      }

      return new ActivityExpressionAlbumDetailBinding((RelativeLayout) rootView, binding_albumImage1,
          binding_albumImage2, binding_albumImage3, albumImgRecycler, albumRoot, ivCoslt, layAlbum,
          layChangeGroup, leftIcon, relayAlbumTitle, relayTitleBar, rightTv, spaceBarView, titleTv,
          tvAlbumDescription, tvAlbumName, tvBis, tvCollectPeopNum, tvImageNum);
    }
    // Reached only through a break. For example, if albumImage2 is absent, id is R.id.albumImage2
    // and the message names it. albumImage1 has already been bound, but that binding is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
