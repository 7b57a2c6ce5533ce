/*
 * Binds the keyboard_emotion_item layout, a RelativeLayout root containing a NetImageView and an
 * AutoResizeTextViewForQ. Callers inflate through either overload or bind an existing root; bind
 * resolves the two children by id in order and throws, naming the id, as soon as one lookup
 * returns null, so every returned binding has both fields set.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;
import com.fennetec.widget.AutoResizeTextViewForQ;

import common.support.thrid.img.widget.NetImageView;

public final class KeyboardEmotionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NetImageView keyboardEmotionItem;

  @NonNull
  public final AutoResizeTextViewForQ keyboardEmotionText;

  private KeyboardEmotionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull NetImageView keyboardEmotionItem,
      @NonNull AutoResizeTextViewForQ keyboardEmotionText) {
    this.rootView = rootView;
    this.keyboardEmotionItem = keyboardEmotionItem;
    this.keyboardEmotionText = keyboardEmotionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardEmotionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardEmotionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation so bind always receives the item root; when it is
    // true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.keyboard_emotion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardEmotionItemBinding bind(@NonNull View rootView) {
    int id;
    // Control leaves the labelled block early on any null lookup, with id naming the view that was
    // not found.
    missingId: {
      // The layout ids use underscores while the fields use camel case, so keyboard_emotion_item
      // feeds keyboardEmotionItem.
      id = R.id.keyboard_emotion_item;
      NetImageView keyboardEmotionItem = rootView.findViewById(id);
      if (keyboardEmotionItem == null) {
        break missingId;
      }

      id = R.id.keyboard_emotion_text;
      AutoResizeTextViewForQ keyboardEmotionText = rootView.findViewById(id);
      if (keyboardEmotionText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both children
      // were found.
      return new KeyboardEmotionItemBinding((RelativeLayout) rootView, keyboardEmotionItem,
          keyboardEmotionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
