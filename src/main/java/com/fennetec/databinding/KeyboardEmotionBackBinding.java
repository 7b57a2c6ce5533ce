/*
 * Binds the keyboard_emotion_back layout, whose root is a LinearLayout with no child views
 * referenced by id. inflate creates the root, optionally attaches it, and bind wraps that root so
 * callers reach it through getRoot.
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

public final class KeyboardEmotionBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private KeyboardEmotionBackBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardEmotionBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardEmotionBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboard_emotion_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardEmotionBackBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would silently produce a
    // binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout or the cast throws ClassCastException.
    return new KeyboardEmotionBackBinding((LinearLayout) rootView);
  }
}
