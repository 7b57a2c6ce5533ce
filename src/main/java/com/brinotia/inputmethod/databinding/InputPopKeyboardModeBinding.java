/*
 * Wraps the input_pop_keyboard_mode layout, a RelativeLayout root holding a RecyclerView and an
 * ImageView. inflate loads it and calls bind, which returns the binding only if both views are
 * present and otherwise throws with the resource name of the missing ID.
 */
package com.brinotia.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brinotia.inputmethod.R;

public final class InputPopKeyboardModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView inputModeRv;

  @NonNull
  public final ImageView ivOpenAssist;

  private InputPopKeyboardModeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView inputModeRv, @NonNull ImageView ivOpenAssist) {
    this.rootView = rootView;
    this.inputModeRv = inputModeRv;
    this.ivOpenAssist = ivOpenAssist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPopKeyboardModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPopKeyboardModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added when attachToParent is true, which needs a non-null
    // parent; bind always gets the layout's root.
    View root = inflater.inflate(R.layout.input_pop_keyboard_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPopKeyboardModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // inputModeRv is checked first, so if both views are absent the message names inputModeRv.
      id = R.id.inputModeRv;
      // The RecyclerView is returned as found. No layout manager or adapter is set here, so the
      // caller must set both before it shows any rows.
      RecyclerView inputModeRv = rootView.findViewById(id);
      if (inputModeRv == null) {
        break missingId;
      }

      id = R.id.iv_open_assist;
      ImageView ivOpenAssist = rootView.findViewById(id);
      if (ivOpenAssist == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new InputPopKeyboardModeBinding((RelativeLayout) rootView, inputModeRv, ivOpenAssist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
