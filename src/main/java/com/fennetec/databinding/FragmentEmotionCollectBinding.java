/*
 * Binds the root and sixteen child views of the fragment_emotion_collect layout, including a
 * SwipeRecyclerView inside a QJPSwipeRefreshLayout and several image, text and progress views.
 * inflate creates the tree and hands its root to bind. bind checks each id in field order and
 * throws on the first absent view, naming it by resource name. A successful bind sets every public
 * field once, so callers can show, hide or update these views without further lookups. The root
 * view must be a RelativeLayout.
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

public final class FragmentEmotionCollectBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot; it is typed as RelativeLayout because bind casts
   * the inflated root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emotionEditor;

  @NonNull
  public final LinearLayout emotionEmptyView;

  @NonNull
  public final LinearLayout emotionErrorView;

  @NonNull
  public final RelativeLayout emotionLoading;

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
  public final TextView tvBottomDevider;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  private FragmentEmotionCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emotionEditor, @NonNull LinearLayout emotionEmptyView,
      @NonNull LinearLayout emotionErrorView, @NonNull RelativeLayout emotionLoading,
      @NonNull SwipeRecyclerView emotionRecycleView,
      @NonNull QJPSwipeRefreshLayout emotionRefresh, @NonNull ImageView emptyImg,
      @NonNull TextView emptyMsg, @NonNull ImageView ivAddemotion, @NonNull ImageView ivRetry,
      @NonNull ImageView loadingErrorImg, @NonNull TextView loadingErrorMsg,
      @NonNull ProgressBar loadingProgress, @NonNull TextView tvBottomDevider,
      @NonNull TextView tvDelete, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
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
    this.tvBottomDevider = tvBottomDevider;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmotionCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmotionCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below so the parent only supplies layout parameters during
    // inflation. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_emotion_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmotionCollectBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the error after the block reports the view that
    // stopped the binding.
    int id;
    missingId: {
      // Lookups run in field order and the first null breaks out. A layout missing both emptyImg
      // and ivRetry therefore reports only empty_img.
      id = R.id.emotionEditor;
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

      // From here on several ids use underscores (empty_img, iv_retry, loading_progress) while the
      // fields are camel case. The constant must match the id written in the layout, not the field
      // name.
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

      id = R.id.tv_bottom_devider;
      TextView tvBottomDevider = rootView.findViewById(id);
      if (tvBottomDevider == null) {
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

      // The cast throws ClassCastException if the layout root is not a RelativeLayout, even after
      // every child was found.
      return new FragmentEmotionCollectBinding((RelativeLayout) rootView, emotionEditor,
          emotionEmptyView, emotionErrorView, emotionLoading, emotionRecycleView, emotionRefresh,
          emptyImg, emptyMsg, ivAddemotion, ivRetry, loadingErrorImg, loadingErrorMsg, loadingProgress,
          tvBottomDevider, tvDelete, tvSelectAll);
    }
    // The message uses whatever id the failing step left in id. For example, R.id.loading_progress
    // gives a name ending in id/loading_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
