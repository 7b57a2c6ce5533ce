/*
 * Binds the widget_recently_used_emotion layout: a RelativeLayout root with an empty-state group,
 * an add image, a SwipeRecyclerView and a QJPSwipeRefreshLayout. Either inflate method creates the
 * tree and passes its root to bind. bind looks up six children by id in the order written, breaks
 * out at the first null, and throws a NullPointerException naming that id. When all six are
 * present, they go to the private constructor, and the resulting holder exposes them as final
 * fields next to the root returned by getRoot.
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
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.widget.QJPSwipeRefreshLayout;

public final class WidgetRecentlyUsedEmotionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emotionEmptyView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final TextView emptyMsg;

  @NonNull
  public final ImageView ivAddemotion;

  @NonNull
  public final SwipeRecyclerView recentlyRecyclerView;

  @NonNull
  public final QJPSwipeRefreshLayout recentlyRefreshView;

  /**
   * Private; bind is the only caller, and it passes only views it has already found.
   */
  private WidgetRecentlyUsedEmotionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emotionEmptyView, @NonNull ImageView emptyImg,
      @NonNull TextView emptyMsg, @NonNull ImageView ivAddemotion,
      @NonNull SwipeRecyclerView recentlyRecyclerView,
      @NonNull QJPSwipeRefreshLayout recentlyRefreshView) {
    this.rootView = rootView;
    this.emotionEmptyView = emotionEmptyView;
    this.emptyImg = emptyImg;
    this.emptyMsg = emptyMsg;
    this.ivAddemotion = ivAddemotion;
    this.recentlyRecyclerView = recentlyRecyclerView;
    this.recentlyRefreshView = recentlyRefreshView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRecentlyUsedEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as layout params until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRecentlyUsedEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false lets parent supply layout params without adding the root; the addView below
    // then attaches it if asked. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.widget_recently_used_emotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRecentlyUsedEmotionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Order matters for the error: if only recentlyRecyclerView and recentlyRefreshView were
    // absent, the message names recentlyRecyclerView, the earlier of the two.
    missingId: {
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
      // Here iv_addemotion is typed ImageView. The generic findViewById casts on assignment, so
      // another view class at this id throws ClassCastException rather than breaking out as
      // missing.
      ImageView ivAddemotion = rootView.findViewById(id);
      if (ivAddemotion == null) {
        break missingId;
      }

      id = R.id.recentlyRecyclerView;
      SwipeRecyclerView recentlyRecyclerView = rootView.findViewById(id);
      if (recentlyRecyclerView == null) {
        break missingId;
      }

      id = R.id.recentlyRefreshView;
      QJPSwipeRefreshLayout recentlyRefreshView = rootView.findViewById(id);
      if (recentlyRefreshView == null) {
        break missingId;
      }

      // All six lookups succeeded to get here. A root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new WidgetRecentlyUsedEmotionBinding((RelativeLayout) rootView, emotionEmptyView,
          emptyImg, emptyMsg, ivAddemotion, recentlyRecyclerView, recentlyRefreshView);
    }
    // id still holds the lookup that broke out, and getResourceName gives its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
