/*
 * Binds the item_emotion_add layout, whose ConstraintLayout root holds another ConstraintLayout,
 * an ImageView, a TextView and a plain View. inflate creates the tree and calls bind. bind looks
 * up the four children by id, throws naming the first one absent, and otherwise returns an
 * instance holding all five references.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

public final class ItemEmotionAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id rather than taken from the root, so it differs from rootView unless the root
   * itself has the id collectAddLay.
   */
  @NonNull
  public final ConstraintLayout collectAddLay;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  /**
   * Typed only as View, so any view class carrying the id vAddBg satisfies bind without a cast
   * failure.
   */
  @NonNull
  public final View vAddBg;

  private ItemEmotionAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout collectAddLay, @NonNull ImageView image, @NonNull TextView text,
      @NonNull View vAddBg) {
    this.rootView = rootView;
    this.collectAddLay = collectAddLay;
    this.image = image;
    this.text = text;
    this.vAddBg = vAddBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmotionAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmotionAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation via addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_emotion_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmotionAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collectAddLay;
      ConstraintLayout collectAddLay = rootView.findViewById(id);
      if (collectAddLay == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.vAddBg;
      View vAddBg = rootView.findViewById(id);
      if (vAddBg == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated root is not a ConstraintLayout.
      return new ItemEmotionAddBinding((ConstraintLayout) rootView, collectAddLay, image, text,
          vAddBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
