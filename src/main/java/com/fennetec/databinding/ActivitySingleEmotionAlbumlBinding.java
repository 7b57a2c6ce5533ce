/*
 * Wraps the inflated single-album screen so callers reach its views through typed fields instead
 * of repeated lookups. Either inflate overload builds the tree from
 * R.layout.activity_single_emotion_albuml and hands the root to bind, which can also be called on
 * a tree inflated elsewhere. bind resolves 22 required ids under the root in a fixed order. It
 * either returns a binding holding every reference or throws, naming the first id it could not
 * find. The root itself fills both rootView and rootemotionAlbum, so those two always point at the
 * same RelativeLayout.
 */
package com.fennetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;
import com.fennetec.ui.album.HackyViewPager;

import common.support.thrid.img.widget.NetImageView;

public final class ActivitySingleEmotionAlbumlBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with its concrete
   * RelativeLayout type rather than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView albumClose;

  @NonNull
  public final ImageView albumMore;

  @NonNull
  public final HackyViewPager imageViewPager;

  /**
   * Declared as plain View, so bind accepts a view of any class carrying this id; the same holds
   * for ivHp2 and spaceBarView.
   */
  @NonNull
  public final View ivHp1;

  @NonNull
  public final View ivHp2;

  @NonNull
  public final LinearLayout layUserInfo;

  @NonNull
  public final LinearLayout qqLayout;

  @NonNull
  public final LinearLayout qqZoneLayout;

  @NonNull
  public final RelativeLayout relayAlbumName;

  @NonNull
  public final RelativeLayout relayBar;

  @NonNull
  public final RelativeLayout relayShareLl;

  @NonNull
  public final RelativeLayout relyShare;

  /**
   * Not found by id lookup: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootemotionAlbum;

  @NonNull
  public final LinearLayout sinaLayout;

  @NonNull
  public final View spaceBarView;

  @NonNull
  public final TextView tvAlbumName;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final NetImageView userHeader;

  @NonNull
  public final LinearLayout wechatLayout;

  @NonNull
  public final LinearLayout wefriendLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling it.
   */
  private ActivitySingleEmotionAlbumlBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView albumClose, @NonNull ImageView albumMore,
      @NonNull HackyViewPager imageViewPager, @NonNull View ivHp1, @NonNull View ivHp2,
      @NonNull LinearLayout layUserInfo, @NonNull LinearLayout qqLayout,
      @NonNull LinearLayout qqZoneLayout, @NonNull RelativeLayout relayAlbumName,
      @NonNull RelativeLayout relayBar, @NonNull RelativeLayout relayShareLl,
      @NonNull RelativeLayout relyShare, @NonNull RelativeLayout rootemotionAlbum,
      @NonNull LinearLayout sinaLayout, @NonNull View spaceBarView, @NonNull TextView tvAlbumName,
      @NonNull TextView tvNickName, @NonNull TextView tvPage, @NonNull TextView tvSn,
      @NonNull NetImageView userHeader, @NonNull LinearLayout wechatLayout,
      @NonNull LinearLayout wefriendLayout) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.albumClose = albumClose;
    this.albumMore = albumMore;
    this.imageViewPager = imageViewPager;
    this.ivHp1 = ivHp1;
    this.ivHp2 = ivHp2;
    this.layUserInfo = layUserInfo;
    this.qqLayout = qqLayout;
    this.qqZoneLayout = qqZoneLayout;
    this.relayAlbumName = relayAlbumName;
    this.relayBar = relayBar;
    this.relayShareLl = relayShareLl;
    this.relyShare = relyShare;
    this.rootemotionAlbum = rootemotionAlbum;
    this.sinaLayout = sinaLayout;
    this.spaceBarView = spaceBarView;
    this.tvAlbumName = tvAlbumName;
    this.tvNickName = tvNickName;
    this.tvPage = tvPage;
    this.tvSn = tvSn;
    this.userHeader = userHeader;
    this.wechatLayout = wechatLayout;
    this.wefriendLayout = wefriendLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleEmotionAlbumlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the layout_ attributes on the layout's root get no
    // container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleEmotionAlbumlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the layout's own root even when attaching; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_single_emotion_albuml, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent: passing true with null fails here with a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleEmotionAlbumlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves exactly that id for the message
    // after the block. Only the first missing view in this order is reported; with albumClose and
    // tvPage both absent, the message names albumClose.
    missingId: {
      id = R.id.adContainer;
      // findViewById searches the root and its descendants and casts its result to the declared
      // type. A view with this id but another class therefore fails with ClassCastException, not
      // the missing-view exception.
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.albumClose;
      ImageView albumClose = rootView.findViewById(id);
      if (albumClose == null) {
        break missingId;
      }

      id = R.id.albumMore;
      ImageView albumMore = rootView.findViewById(id);
      if (albumMore == null) {
        break missingId;
      }

      id = R.id.imageViewPager;
      HackyViewPager imageViewPager = rootView.findViewById(id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.ivHp1;
      View ivHp1 = rootView.findViewById(id);
      if (ivHp1 == null) {
        break missingId;
      }

      id = R.id.ivHp2;
      View ivHp2 = rootView.findViewById(id);
      if (ivHp2 == null) {
        break missingId;
      }

      id = R.id.layUserInfo;
      LinearLayout layUserInfo = rootView.findViewById(id);
      if (layUserInfo == null) {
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

      id = R.id.relayAlbumName;
      RelativeLayout relayAlbumName = rootView.findViewById(id);
      if (relayAlbumName == null) {
        break missingId;
      }

      id = R.id.relayBar;
      RelativeLayout relayBar = rootView.findViewById(id);
      if (relayBar == null) {
        break missingId;
      }

      id = R.id.relayShareLl;
      RelativeLayout relayShareLl = rootView.findViewById(id);
      if (relayShareLl == null) {
        break missingId;
      }

      id = R.id.relyShare;
      RelativeLayout relyShare = rootView.findViewById(id);
      if (relyShare == null) {
        break missingId;
      }

      // This cast runs between lookups. A root that is not a RelativeLayout throws
      // ClassCastException once the first thirteen views are found, even if a later view is
      // missing too.
      RelativeLayout rootemotionAlbum = (RelativeLayout) rootView;

      id = R.id.sinaLayout;
      LinearLayout sinaLayout = rootView.findViewById(id);
      if (sinaLayout == null) {
        break missingId;
      }

      id = R.id.spaceBarView;
      View spaceBarView = rootView.findViewById(id);
      if (spaceBarView == null) {
        break missingId;
      }

      id = R.id.tvAlbumName;
      TextView tvAlbumName = rootView.findViewById(id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      TextView tvNickName = rootView.findViewById(id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvPage;
      TextView tvPage = rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tvSn;
      TextView tvSn = rootView.findViewById(id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.userHeader;
      NetImageView userHeader = rootView.findViewById(id);
      if (userHeader == null) {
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

      // Reached only when all 22 lookups succeeded; the root is passed twice, as rootView and as
      // rootemotionAlbum.
      return new ActivitySingleEmotionAlbumlBinding((RelativeLayout) rootView, adContainer,
          albumClose, albumMore, imageViewPager, ivHp1, ivHp2, layUserInfo, qqLayout, qqZoneLayout,
          relayAlbumName, relayBar, relayShareLl, relyShare, rootemotionAlbum, sinaLayout,
          spaceBarView, tvAlbumName, tvNickName, tvPage, tvSn, userHeader, wechatLayout,
          wefriendLayout);
    }
    // getResourceName turns the numeric id left by the break into its full package:type/entry
    // name, so the failing view can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
