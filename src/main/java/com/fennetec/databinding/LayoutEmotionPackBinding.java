/*
 * Binds the layout_emotion_pack layout, whose LinearLayout root holds an image, a bottom bar, two
 * RecyclerViews, a text view and a ViewPager2. inflate creates the root, attaches it only when
 * asked, and passes it to bind. bind finds the six children by id in field order; the first
 * missing one stops the search and raises an exception naming it, so a returned binding never
 * holds a null field.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.fennetec.R;

public final class LayoutEmotionPackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHot;

  @NonNull
  public final LinearLayout layoutBottomBar;

  /**
   * Both lists are plain RecyclerView references; adapters and layout managers are left for the
   * caller to set.
   */
  @NonNull
  public final RecyclerView rvBottom;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final TextView tvMore;

  /**
   * ViewPager2 instance from the layout; bind only locates it and sets no adapter.
   */
  @NonNull
  public final ViewPager2 vp2;

  private LayoutEmotionPackBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHot,
      @NonNull LinearLayout layoutBottomBar, @NonNull RecyclerView rvBottom,
      @NonNull RecyclerView rvHot, @NonNull TextView tvMore, @NonNull ViewPager2 vp2) {
    this.rootView = rootView;
    this.ivHot = ivHot;
    this.layoutBottomBar = layoutBottomBar;
    this.rvBottom = rvBottom;
    this.rvHot = rvHot;
    this.tvMore = tvMore;
    this.vp2 = vp2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmotionPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmotionPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but a real parent lets the root keep the layout params derived
    // from that parent; the addView below then attaches it when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_emotion_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmotionPackBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup so that a break leaves the failing id for the error
    // message; e.g. if only vp2 is missing, the first five lookups succeed and the message names
    // vp2's id.
    missingId: {
      id = R.id.ivHot;
      ImageView ivHot = rootView.findViewById(id);
      if (ivHot == null) {
        break missingId;
      }

      id = R.id.layoutBottomBar;
      LinearLayout layoutBottomBar = rootView.findViewById(id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.rvBottom;
      RecyclerView rvBottom = rootView.findViewById(id);
      if (rvBottom == null) {
        break missingId;
      }

      id = R.id.rvHot;
      RecyclerView rvHot = rootView.findViewById(id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.vp2;
      ViewPager2 vp2 = rootView.findViewById(id);
      if (vp2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new LayoutEmotionPackBinding((LinearLayout) rootView, ivHot, layoutBottomBar, rvBottom,
          rvHot, tvMore, vp2);
    }
    // The full resource name of the failing id, not its numeric value, goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
