/*
 * Binds the activity_emotion_collect_detail layout and exposes sixteen of its views as final
 * fields, among them a SwipeRecyclerView, a QJPSwipeRefreshLayout, a ProgressBar and several image
 * and text views. inflate builds the tree and hands it to bind. bind casts the root, then looks up
 * the other fifteen ids in a fixed order. The first id it cannot find ends binding with a
 * NullPointerException that names it, and the constructor runs only once every lookup has
 * succeeded.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import common.support.widget.QJPSwipeRefreshLayout;

/**
 * A view Binding class for the layout: R.layout.activity_emotion_collect_detail.
 */
public final class ActivityEmotionCollectDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view that inflate built or that the caller passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView. It is taken from the cast root rather than looked up, so it is never
   * reported as missing.
   */
  @NonNull
  public final RelativeLayout collectemotion;

  @NonNull
  public final LinearLayout emotionEditor;

  @NonNull
  public final LinearLayout emotionEmptyView;

  @NonNull
  public final LinearLayout emotionErrorView;

  @NonNull
  public final RelativeLayout emotionLoading;

  /**
   * The field type is SwipeRecyclerView, so the view declared under emotionRecycleView must be
   * that class or a subclass. findViewById's generic result is cast at the assignment in bind, and
   * a mismatch throws ClassCastException there.
   */
  @NonNull
  public final SwipeRecyclerView emotionRecycleView;

  @NonNull
  public final QJPSwipeRefreshLayout emotionRefresh;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final TextView emptyMsg;

  @NonNull
  public final ImageView ivAddemotion;

  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final ImageView loadingErrorImg;

  @NonNull
  public final TextView loadingErrorMsg;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * Private, so instances come only from bind, which has already null-checked every view it passes
   * in.
   */
  private ActivityEmotionCollectDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout collectemotion, @NonNull LinearLayout emotionEditor,
      @NonNull LinearLayout emotionEmptyView, @NonNull LinearLayout emotionErrorView,
      @NonNull RelativeLayout emotionLoading, @NonNull SwipeRecyclerView emotionRecycleView,
      @NonNull QJPSwipeRefreshLayout emotionRefresh, @NonNull ImageView emptyImg,
      @NonNull TextView emptyMsg, @NonNull ImageView ivAddemotion, @NonNull ImageView ivRetry,
      @NonNull ImageView loadingErrorImg, @NonNull TextView loadingErrorMsg,
      @NonNull ProgressBar loadingProgress, @NonNull TextView tvDelete,
      @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.collectemotion = collectemotion;
    this.emotionEditor = emotionEditor;
    this.emotionEmptyView = emotionEmptyView;
    this.emotionErrorView = emotionErrorView;
    this.emotionLoading = emotionLoading;
    this.emotionRecycleView = emotionRecycleView;
    this.emotionRefresh = emotionRefresh;
    this.emptyImg = emptyImg;
    this.emptyMsg = emptyMsg;
    this.ivAddemotion = ivAddemotion;
    this.ivRetry = ivRetry;
    this.loadingErrorImg = loadingErrorImg;
    this.loadingErrorMsg = loadingErrorMsg;
    this.loadingProgress = loadingProgress;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmotionCollectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmotionCollectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params. Attaching is done
    // separately just below.
    View root = inflater.inflate(R.layout.activity_emotion_collect_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmotionCollectDetailBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before calling findViewById, so a break leaves id naming the view
    // that failed.
    int id;
    missingId: {
      // The cast comes before any lookup. A root that is not a RelativeLayout throws
      // ClassCastException here instead of reaching the missing-view error.
      RelativeLayout collectemotion = (RelativeLayout) rootView;

      id = R.id.emotionEditor;
      // findViewById searches the root and all of its descendants, so each of these views may sit
      // at any depth in the layout.
      LinearLayout emotionEditor = rootView.findViewById(id);
      if (emotionEditor == null) {
        break missingId;
      }

      id = R.id.emotionEmptyView;
      LinearLayout emotionEmptyView = rootView.findViewById(id);
      if (emotionEmptyView == null) {
        break missingId;
      }

      id = R.id.emotionErrorView;
      LinearLayout emotionErrorView = rootView.findViewById(id);
      if (emotionErrorView == null) {
        break missingId;
      }

      id = R.id.emotionLoading;
      RelativeLayout emotionLoading = rootView.findViewById(id);
      if (emotionLoading == null) {
        break missingId;
      }

      id = R.id.emotionRecycleView;
      SwipeRecyclerView emotionRecycleView = rootView.findViewById(id);
      if (emotionRecycleView == null) {
        break missingId;
      }

      id = R.id.emotionRefresh;
      QJPSwipeRefreshLayout emotionRefresh = rootView.findViewById(id);
      if (emotionRefresh == null) {
        break missingId;
      }

      // From here some ids are snake_case (empty_img, iv_retry, loading_progress) while the fields
      // are camelCase. Search the layout by the id, not by the field name.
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

      id = R.id.iv_retry;
      ImageView ivRetry = rootView.findViewById(id);
      if (ivRetry == null) {
        break missingId;
      }

      id = R.id.loading_error_img;
      ImageView loadingErrorImg = rootView.findViewById(id);
      if (loadingErrorImg == null) {
        break missingId;
      }

      id = R.id.loading_error_msg;
      TextView loadingErrorMsg = rootView.findViewById(id);
      if (loadingErrorMsg == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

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

      return new ActivityEmotionCollectDetailBinding((RelativeLayout) rootView, collectemotion,
          emotionEditor, emotionEmptyView, emotionErrorView, emotionLoading, emotionRecycleView,
          emotionRefresh, emptyImg, emptyMsg, ivAddemotion, ivRetry, loadingErrorImg, loadingErrorMsg,
          loadingProgress, tvDelete, tvSelectAll);
    }
    // Only a break reaches this line. For example, if every view through iv_retry exists but
    // loading_error_img does not, id equals R.id.loading_error_img and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
