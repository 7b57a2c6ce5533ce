/*
 * Wraps the activity_basic_mode_guide layout as typed view references: inflate creates the view
 * tree, bind finds three TextViews under its root by ID, and the private constructor keeps them
 * with the root that getRoot returns. A required view that is absent makes bind throw with the
 * resource name of its ID, so no field is ever left null.
 */
package com.brinotia.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brinotia.inputmethod.R;

public final class ActivityBasicModeGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idContentTv;

  @NonNull
  public final TextView idFinishTv;

  @NonNull
  public final TextView idStartTv;

  private ActivityBasicModeGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView idContentTv, @NonNull TextView idFinishTv, @NonNull TextView idStartTv) {
    this.rootView = rootView;
    this.idContentTv = idContentTv;
    this.idFinishTv = idFinishTv;
    this.idStartTv = idStartTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasicModeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root has no parent, and the caller must
    // add it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasicModeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by inflate, so the result is always the layout's own
    // root, which bind expects; passing true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_basic_mode_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasicModeGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the ID that was not found.
    missingId: {
      id = R.id.id_content_tv;
      TextView idContentTv = rootView.findViewById(id);
      if (idContentTv == null) {
        break missingId;
      }

      id = R.id.id_finish_tv;
      TextView idFinishTv = rootView.findViewById(id);
      if (idFinishTv == null) {
        break missingId;
      }

      id = R.id.id_start_tv;
      TextView idStartTv = rootView.findViewById(id);
      if (idStartTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityBasicModeGuideBinding((LinearLayout) rootView, idContentTv, idFinishTv,
          idStartTv);
    }
    // getResourceName turns the numeric ID into its package, type and entry name, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
