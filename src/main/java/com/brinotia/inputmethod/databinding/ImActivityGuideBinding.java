/*
 * Wraps the im_activity_guide layout, whose root is a RelativeLayout, as references to ten child
 * views: image views, text views and three LinearLayout containers. bind checks the views in field
 * order and builds the binding only when all ten are found; otherwise it throws with the name of
 * the first missing ID. inflate is a shortcut that loads the layout and then calls bind.
 */
package com.brinotia.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brinotia.inputmethod.R;

public final class ImActivityGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imGuideTxt;

  @NonNull
  public final ImageView ivArrowStep1;

  @NonNull
  public final ImageView ivArrowStep2;

  @NonNull
  public final LinearLayout llChannelTipsHolder;

  @NonNull
  public final LinearLayout llImGuideStep1;

  @NonNull
  public final LinearLayout llImGuideStep2;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final TextView stepFirstText;

  @NonNull
  public final TextView topTxt;

  @NonNull
  public final ImageView topView;

  /**
   * All eleven arguments come from bind after their null checks, which is why the constructor is
   * private.
   */
  private ImActivityGuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imGuideTxt,
      @NonNull ImageView ivArrowStep1, @NonNull ImageView ivArrowStep2,
      @NonNull LinearLayout llChannelTipsHolder, @NonNull LinearLayout llImGuideStep1,
      @NonNull LinearLayout llImGuideStep2, @NonNull TextView skipButton,
      @NonNull TextView stepFirstText, @NonNull TextView topTxt, @NonNull ImageView topView) {
    this.rootView = rootView;
    this.imGuideTxt = imGuideTxt;
    this.ivArrowStep1 = ivArrowStep1;
    this.ivArrowStep2 = ivArrowStep2;
    this.llChannelTipsHolder = llChannelTipsHolder;
    this.llImGuideStep1 = llImGuideStep1;
    this.llImGuideStep2 = llImGuideStep2;
    this.skipButton = skipButton;
    this.stepFirstText = stepFirstText;
    this.topTxt = topTxt;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the returned root is this layout's RelativeLayout.
    // When attachToParent is true, the root is added to parent afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.im_activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImActivityGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup leaves this block with id still set to the missing view's ID, so one error
    // path serves all ten checks.
    missingId: {
      id = R.id.im_guide_txt;
      // The typed local makes findViewById check the class too: a view with this ID that is not an
      // ImageView throws ClassCastException rather than reporting a missing ID.
      ImageView imGuideTxt = rootView.findViewById(id);
      if (imGuideTxt == null) {
        break missingId;
      }

      id = R.id.iv_arrow_step1;
      ImageView ivArrowStep1 = rootView.findViewById(id);
      if (ivArrowStep1 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_step2;
      ImageView ivArrowStep2 = rootView.findViewById(id);
      if (ivArrowStep2 == null) {
        break missingId;
      }

      id = R.id.ll_channel_tips_holder;
      LinearLayout llChannelTipsHolder = rootView.findViewById(id);
      if (llChannelTipsHolder == null) {
        break missingId;
      }

      id = R.id.ll_im_guide_step1;
      LinearLayout llImGuideStep1 = rootView.findViewById(id);
      if (llImGuideStep1 == null) {
        break missingId;
      }

      id = R.id.ll_im_guide_step2;
      LinearLayout llImGuideStep2 = rootView.findViewById(id);
      if (llImGuideStep2 == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.step_first_text;
      TextView stepFirstText = rootView.findViewById(id);
      if (stepFirstText == null) {
        break missingId;
      }

      id = R.id.top_txt;
      TextView topTxt = rootView.findViewById(id);
      if (topTxt == null) {
        break missingId;
      }

      id = R.id.top_view;
      ImageView topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout; a root of another type handed to bind throws
      // ClassCastException.
      return new ImActivityGuideBinding((RelativeLayout) rootView, imGuideTxt, ivArrowStep1,
          ivArrowStep2, llChannelTipsHolder, llImGuideStep1, llImGuideStep2, skipButton,
          stepFirstText, topTxt, topView);
    }
    // The resource name, not the numeric ID, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
