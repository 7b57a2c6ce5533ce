/*
 * Binds the dialog_collect_emotion_guide layout: its FrameLayout root, a button text, a content
 * container and a text view. The inflate overloads inflate the layout detached, optionally add it
 * to the given parent, then pass the root to bind. bind checks each required id in order and
 * throws a NullPointerException naming the first missing one. The field parent is not looked up;
 * it is the root itself.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

public final class DialogCollectEmotionGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView completeButton;

  @NonNull
  public final LinearLayout dialogContent;

  /**
   * Same object as rootView; the name does not refer to the container passed to inflate.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final TextView textView;

  private DialogCollectEmotionGuideBinding(@NonNull FrameLayout rootView,
      @NonNull TextView completeButton, @NonNull LinearLayout dialogContent,
      @NonNull FrameLayout parent, @NonNull TextView textView) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.dialogContent = dialogContent;
    this.parent = parent;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCollectEmotionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCollectEmotionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_collect_emotion_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCollectEmotionGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The field name differs from the resource name; on failure the thrown message shows the
      // resource form, complete_button.
      id = R.id.complete_button;
      TextView completeButton = rootView.findViewById(id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.dialogContent;
      LinearLayout dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      // The cast happens between lookups. With a non-FrameLayout root, ClassCastException is
      // thrown after complete_button and dialogContent are found, before text_view is checked.
      FrameLayout parent = (FrameLayout) rootView;

      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new DialogCollectEmotionGuideBinding((FrameLayout) rootView, completeButton,
          dialogContent, parent, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
