/*
 * Binds the activity_emotion_history layout, a RelativeLayout root with a RecyclerView under it,
 * so callers get the list as a typed field. bind throws a NullPointerException naming
 * emotion_history when that view cannot be found.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

/**
 * A view Binding class for the layout: R.layout.activity_emotion_history.
 */
public final class ActivityEmotionHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView emotionHistory;

  private ActivityEmotionHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView emotionHistory) {
    this.rootView = rootView;
    this.emotionHistory = emotionHistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmotionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmotionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params. The addView below attaches
    // the view and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_emotion_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmotionHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that the error path can name it.
      id = R.id.emotion_history;
      RecyclerView emotionHistory = rootView.findViewById(id);
      if (emotionHistory == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a wrong root type surfaces here as a
      // ClassCastException.
      return new ActivityEmotionHistoryBinding((RelativeLayout) rootView, emotionHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
