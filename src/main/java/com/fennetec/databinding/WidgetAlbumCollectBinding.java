/*
 * Gives typed access to the widget_album_collect layout, whose root is a RelativeLayout holding a
 * RecyclerView, an empty-state group with an image and a text, and an add image. Either inflate
 * method creates the tree and hands the root to bind. bind resolves five children in a fixed order
 * and stops at the first one that is absent. Otherwise it builds the holder, whose final fields
 * then refer to the same views for its whole life.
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

public final class WidgetAlbumCollectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final LinearLayout emotionEmptyView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final TextView emptyMsg;

  @NonNull
  public final ImageView ivAddemotion;

  private WidgetAlbumCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView albumRecyclerView, @NonNull LinearLayout emotionEmptyView,
      @NonNull ImageView emptyImg, @NonNull TextView emptyMsg,
      @NonNull ImageView ivAddemotion) {
    this.rootView = rootView;
    this.albumRecyclerView = albumRecyclerView;
    this.emotionEmptyView = emotionEmptyView;
    this.emptyImg = emptyImg;
    this.emptyMsg = emptyMsg;
    this.ivAddemotion = ivAddemotion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAlbumCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes are not turned into layout params; the caller
    // sets them when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAlbumCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the attach step is done by hand so bind always
    // receives the new root. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.widget_album_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAlbumCollectBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in this order, so when several ids are absent only the earliest is reported: if
    // empty_img and iv_addemotion are both missing, the message names empty_img.
    missingId: {
      id = R.id.albumRecyclerView;
      RecyclerView albumRecyclerView = rootView.findViewById(id);
      if (albumRecyclerView == null) {
        break missingId;
      }

      id = R.id.emotionEmptyView;
      LinearLayout emotionEmptyView = rootView.findViewById(id);
      if (emotionEmptyView == null) {
        break missingId;
      }

      id = R.id.empty_img;
      ImageView emptyImg = rootView.findViewById(id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.empty_msg;
      TextView emptyMsg = rootView.findViewById(id);
      if (emptyMsg == null) {
        break missingId;
      }

      id = R.id.iv_addemotion;
      ImageView ivAddemotion = rootView.findViewById(id);
      if (ivAddemotion == null) {
        break missingId;
      }

      // Runs only after all five views were found. A root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new WidgetAlbumCollectBinding((RelativeLayout) rootView, albumRecyclerView,
          emotionEmptyView, emptyImg, emptyMsg, ivAddemotion);
    }
    // id still holds the lookup that broke out of the block, and getResourceName gives its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
