/*
 * Binds the item_collect_emotion layout: a RelativeLayout root holding a TextView, a NetImageView,
 * two ImageViews and a nested RelativeLayout. Callers get an instance either from inflate, which
 * inflates and then calls bind, or from bind on an existing root. bind checks five ids in order
 * (audit_text, collect_emotion_item, ivMengLayer, ivemotionSelect, relayImage) and throws on the
 * first one missing.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;

import common.support.thrid.img.widget.NetImageView;

public final class ItemCollectEmotionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView auditText;

  @NonNull
  public final NetImageView collectEmotionItem;

  @NonNull
  public final ImageView ivMengLayer;

  @NonNull
  public final ImageView ivemotionSelect;

  /**
   * Found by id, so it is a separate nested layout unless the root itself carries relayImage,
   * since findViewById also checks the view it is called on.
   */
  @NonNull
  public final RelativeLayout relayImage;

  private ItemCollectEmotionBinding(@NonNull RelativeLayout rootView, @NonNull TextView auditText,
      @NonNull NetImageView collectEmotionItem, @NonNull ImageView ivMengLayer,
      @NonNull ImageView ivemotionSelect, @NonNull RelativeLayout relayImage) {
    this.rootView = rootView;
    this.auditText = auditText;
    this.collectEmotionItem = collectEmotionItem;
    this.ivMengLayer = ivMengLayer;
    this.ivemotionSelect = ivemotionSelect;
    this.relayImage = relayImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_collect_emotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectEmotionBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so the exception names the first view that was not found.
    int id;
    missingId: {
      id = R.id.audit_text;
      TextView auditText = rootView.findViewById(id);
      if (auditText == null) {
        break missingId;
      }

      id = R.id.collect_emotion_item;
      NetImageView collectEmotionItem = rootView.findViewById(id);
      if (collectEmotionItem == null) {
        break missingId;
      }

      id = R.id.ivMengLayer;
      ImageView ivMengLayer = rootView.findViewById(id);
      if (ivMengLayer == null) {
        break missingId;
      }

      id = R.id.ivemotionSelect;
      ImageView ivemotionSelect = rootView.findViewById(id);
      if (ivemotionSelect == null) {
        break missingId;
      }

      id = R.id.relayImage;
      RelativeLayout relayImage = rootView.findViewById(id);
      if (relayImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout, even though all
      // five children were found.
      return new ItemCollectEmotionBinding((RelativeLayout) rootView, auditText, collectEmotionItem,
          ivMengLayer, ivemotionSelect, relayImage);
    }
    // For example, a missing ivemotionSelect leaves id at R.id.ivemotionSelect, and relayImage is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
