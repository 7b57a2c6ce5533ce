/*
 * Wraps the widget_collect_emotion layout in a typed holder: a RelativeLayout root with an
 * empty-state group, an add control, a SwipeRecyclerView list and a QJPSwipeRefreshLayout. Both
 * inflate methods create the tree and pass its root to bind, which finds six children by id in a
 * fixed order. If any child is absent, bind throws a NullPointerException that names the first
 * missing id. Otherwise it hands all six children to the private constructor, so each public field
 * refers to a view that was checked for null.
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

public final class WidgetCollectEmotionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emotionEmptyView;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final TextView emptyMsg;

  @NonNull
  public final TextView ivAddemotion;

  @NonNull
  public final SwipeRecyclerView listEmotion;

  @NonNull
  public final QJPSwipeRefreshLayout refreshView;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has checked
   * for null.
   */
  private WidgetCollectEmotionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emotionEmptyView, @NonNull ImageView emptyImg,
      @NonNull TextView emptyMsg, @NonNull TextView ivAddemotion,
      @NonNull SwipeRecyclerView listEmotion, @NonNull QJPSwipeRefreshLayout refreshView) {
    this.rootView = rootView;
    this.emotionEmptyView = emotionEmptyView;
    this.emptyImg = emptyImg;
    this.emptyMsg = emptyMsg;
    this.ivAddemotion = ivAddemotion;
    this.listEmotion = listEmotion;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCollectEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params built from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCollectEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so bind works on
    // the same root in both cases. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_collect_emotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCollectEmotionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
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

      // In this layout iv_addemotion is typed TextView. findViewById is generic, so the assignment
      // casts, and a view of another class at this id throws ClassCastException instead of being
      // reported as missing.
      id = R.id.iv_addemotion;
      TextView ivAddemotion = rootView.findViewById(id);
      if (ivAddemotion == null) {
        break missingId;
      }

      id = R.id.list_emotion;
      SwipeRecyclerView listEmotion = rootView.findViewById(id);
      if (listEmotion == null) {
        break missingId;
      }

      // This is the last lookup, so if refresh_view is absent the message names it even though the
      // five earlier views were found.
      id = R.id.refresh_view;
      QJPSwipeRefreshLayout refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new WidgetCollectEmotionBinding((RelativeLayout) rootView, emotionEmptyView, emptyImg,
          emptyMsg, ivAddemotion, listEmotion, refreshView);
    }
    // Reached only by a break. getResourceName turns the failing id into a package:type/entry name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
