/*
 * Wraps the activity_input_guide layout as typed references to sixteen views plus its LinearLayout
 * root. inflate loads the layout and hands the root to bind. bind looks up each view by ID in a
 * fixed order and then either builds the binding through the private constructor or throws, naming
 * the first ID it could not find. Callers read the public final fields directly, and nothing here
 * changes after construction.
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
import com.qualavel.client.pinyin.widiget.EnsureTitleLayout;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityInputGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnFirstSelected;

  @NonNull
  public final TextView btnOpen;

  /**
   * GifImageView is the android-gif-drawable view for animated GIF drawables; the view in the
   * layout with this ID must be of this class.
   */
  @NonNull
  public final GifImageView btnOpenInput;

  @NonNull
  public final ImageView btnOpenSystem;

  @NonNull
  public final GifImageView btnSetInput;

  @NonNull
  public final ImageView btnSetSystem;

  @NonNull
  public final TextView btnSetting;

  /**
   * EnsureTitleLayout is a custom view; bind only checks that one with this ID exists under the
   * root and has this class.
   */
  @NonNull
  public final EnsureTitleLayout ensureOpen;

  @NonNull
  public final GifImageView iconGif;

  @NonNull
  public final LinearLayout layoutFirstInfo;

  @NonNull
  public final LinearLayout layoutFirstStep;

  @NonNull
  public final LinearLayout layoutSecondInfo;

  @NonNull
  public final LinearLayout layoutSecondStep;

  @NonNull
  public final TextView textFirstStep;

  @NonNull
  public final TextView textSecondStep;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Private so that the only way to get an instance is bind, which has already checked all sixteen
   * views for null.
   */
  private ActivityInputGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnFirstSelected, @NonNull TextView btnOpen,
      @NonNull GifImageView btnOpenInput, @NonNull ImageView btnOpenSystem,
      @NonNull GifImageView btnSetInput, @NonNull ImageView btnSetSystem,
      @NonNull TextView btnSetting, @NonNull EnsureTitleLayout ensureOpen,
      @NonNull GifImageView iconGif, @NonNull LinearLayout layoutFirstInfo,
      @NonNull LinearLayout layoutFirstStep, @NonNull LinearLayout layoutSecondInfo,
      @NonNull LinearLayout layoutSecondStep, @NonNull TextView textFirstStep,
      @NonNull TextView textSecondStep, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.btnFirstSelected = btnFirstSelected;
    this.btnOpen = btnOpen;
    this.btnOpenInput = btnOpenInput;
    this.btnOpenSystem = btnOpenSystem;
    this.btnSetInput = btnSetInput;
    this.btnSetSystem = btnSetSystem;
    this.btnSetting = btnSetting;
    this.ensureOpen = ensureOpen;
    this.iconGif = iconGif;
    this.layoutFirstInfo = layoutFirstInfo;
    this.layoutFirstStep = layoutFirstStep;
    this.layoutSecondInfo = layoutSecondInfo;
    this.layoutSecondStep = layoutSecondStep;
    this.textFirstStep = textFirstStep;
    this.textSecondStep = textSecondStep;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand afterwards, so bind always receives the
    // layout's own root, even when attaching. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_input_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order of the fields and stop at the first miss. For example, if both
    // btn_open and topLayout were absent, id would still hold R.id.btn_open when the block is
    // left, and only that name would appear in the message.
    missingId: {
      id = R.id.btn_first_selected;
      // findViewById searches the root and all its descendants. Because the result is assigned to
      // a typed local, a view with the right ID but another class throws ClassCastException here
      // instead of reaching the break.
      ImageView btnFirstSelected = rootView.findViewById(id);
      if (btnFirstSelected == null) {
        break missingId;
      }

      id = R.id.btn_open;
      TextView btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.btn_openInput;
      GifImageView btnOpenInput = rootView.findViewById(id);
      if (btnOpenInput == null) {
        break missingId;
      }

      id = R.id.btn_openSystem;
      ImageView btnOpenSystem = rootView.findViewById(id);
      if (btnOpenSystem == null) {
        break missingId;
      }

      id = R.id.btn_setInput;
      GifImageView btnSetInput = rootView.findViewById(id);
      if (btnSetInput == null) {
        break missingId;
      }

      id = R.id.btn_setSystem;
      ImageView btnSetSystem = rootView.findViewById(id);
      if (btnSetSystem == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      TextView btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.ensure_open;
      EnsureTitleLayout ensureOpen = rootView.findViewById(id);
      if (ensureOpen == null) {
        break missingId;
      }

      id = R.id.icon_gif;
      GifImageView iconGif = rootView.findViewById(id);
      if (iconGif == null) {
        break missingId;
      }

      id = R.id.layout_first_info;
      LinearLayout layoutFirstInfo = rootView.findViewById(id);
      if (layoutFirstInfo == null) {
        break missingId;
      }

      id = R.id.layout_first_step;
      LinearLayout layoutFirstStep = rootView.findViewById(id);
      if (layoutFirstStep == null) {
        break missingId;
      }

      id = R.id.layout_second_info;
      LinearLayout layoutSecondInfo = rootView.findViewById(id);
      if (layoutSecondInfo == null) {
        break missingId;
      }

      id = R.id.layout_second_step;
      LinearLayout layoutSecondStep = rootView.findViewById(id);
      if (layoutSecondStep == null) {
        break missingId;
      }

      id = R.id.text_first_step;
      TextView textFirstStep = rootView.findViewById(id);
      if (textFirstStep == null) {
        break missingId;
      }

      id = R.id.text_second_step;
      TextView textSecondStep = rootView.findViewById(id);
      if (textSecondStep == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes that is the top element of activity_input_guide; any other
      // root type passed to bind throws here.
      return new ActivityInputGuideBinding((LinearLayout) rootView, btnFirstSelected, btnOpen,
          btnOpenInput, btnOpenSystem, btnSetInput, btnSetSystem, btnSetting, ensureOpen, iconGif,
          layoutFirstInfo, layoutFirstStep, layoutSecondInfo, layoutSecondStep, textFirstStep,
          textSecondStep, topLayout);
    }
    // getResourceName yields a string of the form package:id/name, so the message points at the
    // layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
