/*
 * Builds a typed holder for the recom_emotion_fragment layout: the inflate methods create the view
 * tree and pass its root to bind, while bind can also wrap a tree that is already inflated. bind
 * resolves three children by id in a fixed order, throws at the first one it cannot find, and
 * otherwise stores the root and children in final fields that never change.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

public final class RecomEmotionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recomEmotionContent;

  @NonNull
  public final LinearLayout recomEmotionTitle;

  @NonNull
  public final RelativeLayout recomEmotionTop;

  private RecomEmotionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recomEmotionContent, @NonNull LinearLayout recomEmotionTitle,
      @NonNull RelativeLayout recomEmotionTop) {
    this.rootView = rootView;
    this.recomEmotionContent = recomEmotionContent;
    this.recomEmotionTitle = recomEmotionTitle;
    this.recomEmotionTop = recomEmotionTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecomEmotionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecomEmotionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still lets it supply the root's layout params, and
    // attaching separately below sends the same root to bind either way. attachToParent true needs
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.recom_emotion_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecomEmotionFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recom_emotion_content;
      RecyclerView recomEmotionContent = rootView.findViewById(id);
      if (recomEmotionContent == null) {
        break missingId;
      }

      id = R.id.recom_emotion_title;
      LinearLayout recomEmotionTitle = rootView.findViewById(id);
      if (recomEmotionTitle == null) {
        break missingId;
      }

      id = R.id.recom_emotion_top;
      RelativeLayout recomEmotionTop = rootView.findViewById(id);
      if (recomEmotionTop == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The cast throws ClassCastException
      // if the root view is not a LinearLayout.
      return new RecomEmotionFragmentBinding((LinearLayout) rootView, recomEmotionContent,
          recomEmotionTitle, recomEmotionTop);
    }
    // Only a break reaches here, with id still holding the failed lookup's id. getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
