/*
 * Wraps the item_emotion_collect layout, whose root is a SquareRelativeLayout holding a TextView
 * and a NetImageView. inflate builds the tree, optionally attaches it, and calls bind. bind looks
 * up audit_text and then keyboard_emotion_item, throwing a NullPointerException that names the
 * first missing one. Otherwise the instance keeps all three references unchanged.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;
import com.fennetec.widget.SquareRelativeLayout;

import common.support.thrid.img.widget.NetImageView;

public final class ItemEmotionCollectBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final TextView auditText;

  @NonNull
  public final NetImageView keyboardEmotionItem;

  private ItemEmotionCollectBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull TextView auditText, @NonNull NetImageView keyboardEmotionItem) {
    this.rootView = rootView;
    this.auditText = auditText;
    this.keyboardEmotionItem = keyboardEmotionItem;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmotionCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmotionCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added via addView, so attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_emotion_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmotionCollectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.audit_text;
      TextView auditText = rootView.findViewById(id);
      if (auditText == null) {
        break missingId;
      }

      id = R.id.keyboard_emotion_item;
      NetImageView keyboardEmotionItem = rootView.findViewById(id);
      if (keyboardEmotionItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a
      // SquareRelativeLayout.
      return new ItemEmotionCollectBinding((SquareRelativeLayout) rootView, auditText,
          keyboardEmotionItem);
    }
    // For example, if audit_text is absent, keyboard_emotion_item is never checked and the message
    // names audit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
