/*
 * Gives typed access to the twelve views of the item_my_collect layout, whose root is a
 * RelativeLayout. The single-argument inflate delegates to the three-argument one, which inflates,
 * optionally attaches, then hands the root to bind. bind looks up ten children by id in field
 * order and stops at the first one missing, throwing an exception that names it. The eleventh
 * reference, swipeMenuViewGroup, is the root itself, so it and getRoot always return the same
 * object.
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

import common.support.widget.PowerfulImageView;

public final class ItemMyCollectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PowerfulImageView collectImage;

  @NonNull
  public final ImageView ivDrag;

  @NonNull
  public final ImageView ivJmp;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RelativeLayout relayCollectImg;

  @NonNull
  public final RelativeLayout relayContentView;

  @NonNull
  public final RelativeLayout relaySelect;

  /**
   * Same object as rootView; it is taken from the root rather than found by id.
   */
  @NonNull
  public final RelativeLayout swipeMenuViewGroup;

  @NonNull
  public final TextView tvCollectName;

  @NonNull
  public final TextView tvCollectPeopNum;

  @NonNull
  public final TextView tvImageNum;

  private ItemMyCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull PowerfulImageView collectImage, @NonNull ImageView ivDrag, @NonNull ImageView ivJmp,
      @NonNull ImageView ivSelect, @NonNull RelativeLayout relayCollectImg,
      @NonNull RelativeLayout relayContentView, @NonNull RelativeLayout relaySelect,
      @NonNull RelativeLayout swipeMenuViewGroup, @NonNull TextView tvCollectName,
      @NonNull TextView tvCollectPeopNum, @NonNull TextView tvImageNum) {
    this.rootView = rootView;
    this.collectImage = collectImage;
    this.ivDrag = ivDrag;
    this.ivJmp = ivJmp;
    this.ivSelect = ivSelect;
    this.relayCollectImg = relayCollectImg;
    this.relayContentView = relayContentView;
    this.relaySelect = relaySelect;
    this.swipeMenuViewGroup = swipeMenuViewGroup;
    this.tvCollectName = tvCollectName;
    this.tvCollectPeopNum = tvCollectPeopNum;
    this.tvImageNum = tvImageNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, so
    // whoever adds the returned root later must supply suitable params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation rather than by the inflater, so the returned root
    // is always the layout root and never the parent; a null parent with attachToParent true would
    // fail at addView.
    View root = inflater.inflate(R.layout.item_my_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyCollectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and the labelled break skips straight to the throw, leaving
    // id on the view that was null; later views are then never searched.
    missingId: {
      id = R.id.collectImage;
      PowerfulImageView collectImage = rootView.findViewById(id);
      if (collectImage == null) {
        break missingId;
      }

      id = R.id.ivDrag;
      ImageView ivDrag = rootView.findViewById(id);
      if (ivDrag == null) {
        break missingId;
      }

      id = R.id.ivJmp;
      ImageView ivJmp = rootView.findViewById(id);
      if (ivJmp == null) {
        break missingId;
      }

      id = R.id.ivSelect;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.relayCollectImg;
      RelativeLayout relayCollectImg = rootView.findViewById(id);
      if (relayCollectImg == null) {
        break missingId;
      }

      id = R.id.relayContentView;
      RelativeLayout relayContentView = rootView.findViewById(id);
      if (relayContentView == null) {
        break missingId;
      }

      id = R.id.relaySelect;
      RelativeLayout relaySelect = rootView.findViewById(id);
      if (relaySelect == null) {
        break missingId;
      }

      // The root is cast directly instead of searched for, so this step has no null check and
      // cannot trigger the missing-view error.
      RelativeLayout swipeMenuViewGroup = (RelativeLayout) rootView;

      id = R.id.tvCollectName;
      TextView tvCollectName = rootView.findViewById(id);
      if (tvCollectName == null) {
        break missingId;
      }

      id = R.id.tvCollectPeopNum;
      TextView tvCollectPeopNum = rootView.findViewById(id);
      if (tvCollectPeopNum == null) {
        break missingId;
      }

      id = R.id.tvImageNum;
      TextView tvImageNum = rootView.findViewById(id);
      if (tvImageNum == null) {
        break missingId;
      }

      // Both the rootView and swipeMenuViewGroup arguments are the same cast root, so a root that
      // is not a RelativeLayout fails with ClassCastException here or at the earlier cast.
      return new ItemMyCollectBinding((RelativeLayout) rootView, collectImage, ivDrag, ivJmp,
          ivSelect, relayCollectImg, relayContentView, relaySelect, swipeMenuViewGroup, tvCollectName,
          tvCollectPeopNum, tvImageNum);
    }
    // getResourceName yields the full package:type/entry name of the failed id, which makes the
    // message point at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
