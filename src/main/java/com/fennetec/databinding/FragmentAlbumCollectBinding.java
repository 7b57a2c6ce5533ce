/*
 * Holds direct references to the views of the fragment_album_collect layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up each required child by id, stops at the first one that is absent, and throws
 * a NullPointerException naming it. Otherwise it returns an instance whose fields never change
 * afterwards. The root must be a RelativeLayout, and it is exposed both through getRoot and
 * through rootAlbumLayout.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.widget.QJPSwipeRefreshLayout;

public final class FragmentAlbumCollectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRecyclerView collectRecycleView;

  @NonNull
  public final QJPSwipeRefreshLayout collectRefreshView;

  @NonNull
  public final LinearLayout emotionEditor;

  @NonNull
  public final RelativeLayout relayAddAlbum;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final RelativeLayout rootAlbumLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  private FragmentAlbumCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRecyclerView collectRecycleView,
      @NonNull QJPSwipeRefreshLayout collectRefreshView, @NonNull LinearLayout emotionEditor,
      @NonNull RelativeLayout relayAddAlbum, @NonNull RelativeLayout rootAlbumLayout,
      @NonNull TextView tvDelete, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.collectRecycleView = collectRecycleView;
    this.collectRefreshView = collectRefreshView;
    this.emotionEditor = emotionEditor;
    this.relayAddAlbum = relayAddAlbum;
    this.rootAlbumLayout = rootAlbumLayout;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the XML root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent can still supply layout parameters; attaching
    // is done just below. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_album_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumCollectBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.collectRecycleView;
      SwipeRecyclerView collectRecycleView = rootView.findViewById(id);
      if (collectRecycleView == null) {
        break missingId;
      }

      id = R.id.collectRefreshView;
      QJPSwipeRefreshLayout collectRefreshView = rootView.findViewById(id);
      if (collectRefreshView == null) {
        break missingId;
      }

      id = R.id.emotionEditor;
      LinearLayout emotionEditor = rootView.findViewById(id);
      if (emotionEditor == null) {
        break missingId;
      }

      id = R.id.relayAddAlbum;
      RelativeLayout relayAddAlbum = rootView.findViewById(id);
      if (relayAddAlbum == null) {
        break missingId;
      }

      // There is no lookup and no change to id here, so a missing-view error can never point at
      // this field.
      RelativeLayout rootAlbumLayout = (RelativeLayout) rootView;

      id = R.id.tvDelete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = rootView.findViewById(id);
      if (tvSelectAll == null) {
        break missingId;
      }

      return new FragmentAlbumCollectBinding((RelativeLayout) rootView, collectRecycleView,
          collectRefreshView, emotionEditor, relayAddAlbum, rootAlbumLayout, tvDelete, tvSelectAll);
    }
    // Reached only through a break. For example, if tvDelete is absent, id still holds
    // R.id.tvDelete and the message ends with a name such as package:id/tvDelete. tvSelectAll is
    // never checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
