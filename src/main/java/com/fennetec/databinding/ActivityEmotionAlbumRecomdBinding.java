/*
 * Wraps an inflated activity_emotion_album_recomd layout and exposes seven of its views as final
 * fields, so callers reach them without repeated lookups. Either inflate overload builds the view
 * tree and passes it to bind. bind looks up each id under the root and stops with a
 * NullPointerException that names the first id it cannot find.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

/**
 * A view Binding class for the layout: R.layout.activity_emotion_album_recomd.
 */
public final class ActivityEmotionAlbumRecomdBinding implements ViewBinding {
  /**
   * bind casts the view it receives to RelativeLayout, so a layout with a different root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView albumClose;

  @NonNull
  public final RecyclerView albumrecomdRecycle;

  @NonNull
  public final RelativeLayout relayBar;

  @NonNull
  public final RelativeLayout relayChangGroup;

  /**
   * Same object as rootView. bind fills it from the root itself rather than from a lookup, so it
   * can never be the missing view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final View spaceBarView;

  @NonNull
  public final TextView tvChange;

  private ActivityEmotionAlbumRecomdBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView albumClose, @NonNull RecyclerView albumrecomdRecycle,
      @NonNull RelativeLayout relayBar, @NonNull RelativeLayout relayChangGroup,
      @NonNull RelativeLayout rootLayout, @NonNull View spaceBarView, @NonNull TextView tvChange) {
    this.rootView = rootView;
    this.albumClose = albumClose;
    this.albumrecomdRecycle = albumrecomdRecycle;
    this.relayBar = relayBar;
    this.relayChangGroup = relayChangGroup;
    this.rootLayout = rootLayout;
    this.spaceBarView = spaceBarView;
    this.tvChange = tvChange;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityEmotionAlbumRecomdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmotionAlbumRecomdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without adding the view. The addView below does the attaching, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_emotion_album_recomd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmotionAlbumRecomdBinding bind(@NonNull View rootView) {
    // Each step sets id before calling findViewById, so after a break it still holds the id of the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.albumClose;
      ImageView albumClose = rootView.findViewById(id);
      if (albumClose == null) {
        break missingId;
      }

      id = R.id.albumrecomdRecycle;
      RecyclerView albumrecomdRecycle = rootView.findViewById(id);
      if (albumrecomdRecycle == null) {
        break missingId;
      }

      id = R.id.relayBar;
      RelativeLayout relayBar = rootView.findViewById(id);
      if (relayBar == null) {
        break missingId;
      }

      id = R.id.relayChangGroup;
      RelativeLayout relayChangGroup = rootView.findViewById(id);
      if (relayChangGroup == null) {
        break missingId;
      }

      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.spaceBarView;
      View spaceBarView = rootView.findViewById(id);
      if (spaceBarView == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      return new ActivityEmotionAlbumRecomdBinding((RelativeLayout) rootView, albumClose,
          albumrecomdRecycle, relayBar, relayChangGroup, rootLayout, spaceBarView, tvChange);
    }
    // Reached only through a break. For example, if tvChange is absent but every earlier view
    // exists, id still equals R.id.tvChange and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
