/*
 * Binds the dialog_share layout: a FrameLayout root holding a ConstraintLayout container, four
 * text views, a divider and five image buttons. The inflate overloads inflate detached, add to a
 * parent on request and call bind. bind walks eleven ids in a fixed order, breaks out at the first
 * missing one and throws a NullPointerException carrying its resource name. The field parent is
 * the root view itself rather than an id lookup, so it and getRoot always return the same
 * FrameLayout.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelButton;

  /**
   * Plain View type, so bind accepts a view of any class with the cancel_button_divider id.
   */
  @NonNull
  public final View cancelButtonDivider;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final TextView disableMessageText;

  /**
   * Aliases the root; it is unrelated to the parent argument of inflate.
   */
  @NonNull
  public final FrameLayout parent;

  @NonNull
  public final ImageView qqButton;

  @NonNull
  public final ImageView qzoneButton;

  @NonNull
  public final ImageView sinaButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView wechatButton;

  @NonNull
  public final TextView wechatText;

  @NonNull
  public final ImageView wefriendButton;

  /**
   * Private; bind is the only caller, and it passes the root once cast as rootView and again as
   * parent.
   */
  private DialogShareBinding(@NonNull FrameLayout rootView, @NonNull TextView cancelButton,
      @NonNull View cancelButtonDivider, @NonNull ConstraintLayout dialogContainer,
      @NonNull TextView disableMessageText, @NonNull FrameLayout parent, @NonNull ImageView qqButton,
      @NonNull ImageView qzoneButton, @NonNull ImageView sinaButton, @NonNull TextView titleView,
      @NonNull ImageView wechatButton, @NonNull TextView wechatText,
      @NonNull ImageView wefriendButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelButtonDivider = cancelButtonDivider;
    this.dialogContainer = dialogContainer;
    this.disableMessageText = disableMessageText;
    this.parent = parent;
    this.qqButton = qqButton;
    this.qzoneButton = qzoneButton;
    this.sinaButton = sinaButton;
    this.titleView = titleView;
    this.wechatButton = wechatButton;
    this.wechatText = wechatText;
    this.wefriendButton = wefriendButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root equal to the layout's own root even when a parent is given;
    // the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Resource names use underscores while fields use camel case; the thrown message shows the
      // resource form, such as cancel_button for cancelButton.
      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_button_divider;
      View cancelButtonDivider = rootView.findViewById(id);
      if (cancelButtonDivider == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      ConstraintLayout dialogContainer = rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.disable_message_text;
      TextView disableMessageText = rootView.findViewById(id);
      if (disableMessageText == null) {
        break missingId;
      }

      // This cast runs after the first four lookups. A root that is not a FrameLayout throws
      // ClassCastException here, before qq_button and the later ids are checked.
      FrameLayout parent = (FrameLayout) rootView;

      id = R.id.qq_button;
      ImageView qqButton = rootView.findViewById(id);
      if (qqButton == null) {
        break missingId;
      }

      id = R.id.qzone_button;
      ImageView qzoneButton = rootView.findViewById(id);
      if (qzoneButton == null) {
        break missingId;
      }

      id = R.id.sina_button;
      ImageView sinaButton = rootView.findViewById(id);
      if (sinaButton == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.wechat_button;
      ImageView wechatButton = rootView.findViewById(id);
      if (wechatButton == null) {
        break missingId;
      }

      id = R.id.wechat_text;
      TextView wechatText = rootView.findViewById(id);
      if (wechatText == null) {
        break missingId;
      }

      id = R.id.wefriend_button;
      ImageView wefriendButton = rootView.findViewById(id);
      if (wefriendButton == null) {
        break missingId;
      }

      return new DialogShareBinding((FrameLayout) rootView, cancelButton, cancelButtonDivider,
          dialogContainer, disableMessageText, parent, qqButton, qzoneButton, sinaButton,
          titleView, wechatButton, wechatText, wefriendButton);
    }
    // getResourceName yields the full package:type/entry name of the id left by the break; if only
    // wechat_text is missing, the message names wechat_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
