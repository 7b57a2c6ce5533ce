/*
 * Wraps the history_emotion_item layout, whose LinearLayout root holds one NetImageView found by
 * id. inflate builds the tree, optionally adds it to a parent, and passes the root to bind. bind
 * throws a NullPointerException naming history_emotion_item if that view is absent, and otherwise
 * keeps both references.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

import common.support.thrid.img.widget.NetImageView;

public final class HistoryEmotionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetImageView historyEmotionItem;

  private HistoryEmotionItemBinding(@NonNull LinearLayout rootView,
      @NonNull NetImageView historyEmotionItem) {
    this.rootView = rootView;
    this.historyEmotionItem = historyEmotionItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryEmotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryEmotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only afterwards, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.history_emotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryEmotionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.history_emotion_item;
      NetImageView historyEmotionItem = rootView.findViewById(id);
      if (historyEmotionItem == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a LinearLayout.
      return new HistoryEmotionItemBinding((LinearLayout) rootView, historyEmotionItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
