/*
 * Binds the dialog_emotion_share layout: a RelativeLayout root holding image views, several
 * LinearLayout rows, a RelativeLayout and a plain divider view. Both inflate overloads inflate the
 * layout without attaching it, add it to the parent only when asked, then hand the root to bind.
 * bind resolves all twelve ids in a fixed order and stops at the first one absent, throwing a
 * NullPointerException with its resource name. Only when every lookup succeeds is the root cast
 * and the binding built.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

public final class DialogEmotionShareBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout; unlike some other bindings, no public field
   * aliases it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDownLoad;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final LinearLayout layDownUp;

  @NonNull
  public final LinearLayout layReport;

  @NonNull
  public final LinearLayout llySharePanel;

  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final LinearLayout qqZoneLayout;

  @NonNull
  public final RelativeLayout relayCacel;

  @NonNull
  public final LinearLayout sinaLayout;

  /**
   * Declared as plain View, so a view of any class with the vhline id satisfies bind.
   */
  @NonNull
  public final View vhline;

  @NonNull
  public final LinearLayout wechatLayout;

  @NonNull
  public final LinearLayout wefriendLayout;

  /**
   * Private, so each instance comes from bind with every argument already checked for null.
   */
  private DialogEmotionShareBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDownLoad, @NonNull ImageView ivReport, @NonNull LinearLayout layDownUp,
      @NonNull LinearLayout layReport, @NonNull LinearLayout llySharePanel,
      @NonNull LinearLayout qqLayout, @NonNull LinearLayout qqZoneLayout,
      @NonNull RelativeLayout relayCacel, @NonNull LinearLayout sinaLayout, @NonNull View vhline,
      @NonNull LinearLayout wechatLayout, @NonNull LinearLayout wefriendLayout) {
    this.rootView = rootView;
    this.ivDownLoad = ivDownLoad;
    this.ivReport = ivReport;
    this.layDownUp = layDownUp;
    this.layReport = layReport;
    this.llySharePanel = llySharePanel;
    this.qqLayout = qqLayout;
    this.qqZoneLayout = qqZoneLayout;
    this.relayCacel = relayCacel;
    this.sinaLayout = sinaLayout;
    this.vhline = vhline;
    this.wechatLayout = wechatLayout;
    this.wefriendLayout = wefriendLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmotionShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the layout_ attributes on the layout's
    // root have no container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmotionShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_emotion_share, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true and needs a non-null parent. The view is added
      // before bind checks it, so a missing id still throws after attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmotionShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores its id before looking it up, so a break leaves the failing id for the
      // message. For example, with only relayCacel absent, the seven earlier lookups succeed and
      // the exception names relayCacel.
      id = R.id.ivDownLoad;
      ImageView ivDownLoad = rootView.findViewById(id);
      if (ivDownLoad == null) {
        break missingId;
      }

      id = R.id.ivReport;
      ImageView ivReport = rootView.findViewById(id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.layDownUp;
      LinearLayout layDownUp = rootView.findViewById(id);
      if (layDownUp == null) {
        break missingId;
      }

      id = R.id.layReport;
      LinearLayout layReport = rootView.findViewById(id);
      if (layReport == null) {
        break missingId;
      }

      id = R.id.llySharePanel;
      LinearLayout llySharePanel = rootView.findViewById(id);
      if (llySharePanel == null) {
        break missingId;
      }

      id = R.id.qqLayout;
      LinearLayout qqLayout = rootView.findViewById(id);
      if (qqLayout == null) {
        break missingId;
      }

      id = R.id.qqZoneLayout;
      LinearLayout qqZoneLayout = rootView.findViewById(id);
      if (qqZoneLayout == null) {
        break missingId;
      }

      id = R.id.relayCacel;
      RelativeLayout relayCacel = rootView.findViewById(id);
      if (relayCacel == null) {
        break missingId;
      }

      id = R.id.sinaLayout;
      LinearLayout sinaLayout = rootView.findViewById(id);
      if (sinaLayout == null) {
        break missingId;
      }

      id = R.id.vhline;
      View vhline = rootView.findViewById(id);
      if (vhline == null) {
        break missingId;
      }

      id = R.id.wechatLayout;
      LinearLayout wechatLayout = rootView.findViewById(id);
      if (wechatLayout == null) {
        break missingId;
      }

      id = R.id.wefriendLayout;
      LinearLayout wefriendLayout = rootView.findViewById(id);
      if (wefriendLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast is deferred to here, so a wrong root type surfaces as
      // ClassCastException only after all twelve views were found.
      return new DialogEmotionShareBinding((RelativeLayout) rootView, ivDownLoad, ivReport,
          layDownUp, layReport, llySharePanel, qqLayout, qqZoneLayout, relayCacel, sinaLayout,
          vhline, wechatLayout, wefriendLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
