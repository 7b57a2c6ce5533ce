/*
 * Binds the window_collect_emotion layout, a LinearLayout root whose tree holds RecyclerViews,
 * several custom emotion widgets, a ConstraintLayout with a Guideline, image and RelativeLayout
 * controls, and a top bar. Both inflate methods create the tree and pass its root to bind. bind
 * resolves twenty-four children one by one in a fixed order, and the first id it cannot find stops
 * the lookups and produces a NullPointerException naming that id. Only when every lookup succeeds
 * does bind call the private constructor, which copies all twenty-four views and the root into
 * final fields. Callers then reach each view through these fields rather than searching for it
 * again.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fennetec.R;
import com.fennetec.extend.ui.EmojiWidget;
import com.fennetec.extend.ui.EmotionTopbarWidget;
import com.fennetec.extend.ui.FaceFontWidget;
import com.fennetec.ui.keyboard.DouTuWidget;
import com.fennetec.ui.keyboard.EmotionPackWidget;
import com.fennetec.ui.keyboard.collect.CollectEmotionWidget;
import com.fennetec.ui.keyboard.collect.EmotionAlbumCollectWidget;
import com.fennetec.ui.keyboard.collect.MadedEmotionWidget;
import com.fennetec.ui.keyboard.collect.RecentlyUsedEmotionWidget;

public final class WindowCollectEmotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView albumCollectRecycler;

  @NonNull
  public final EmotionAlbumCollectWidget albumCollectWidget;

  @NonNull
  public final CollectEmotionWidget collectEmotionWidget;

  @NonNull
  public final DouTuWidget douTuWidget;

  @NonNull
  public final EmojiWidget emojiContainer;

  @NonNull
  public final ConstraintLayout emotionContainer;

  @NonNull
  public final EmotionPackWidget emotionPackContainer;

  @NonNull
  public final FaceFontWidget faceFontContainer;

  @NonNull
  public final ImageView gradientView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivMaded;

  @NonNull
  public final ImageView ivRecently;

  @NonNull
  public final MadedEmotionWidget madedEmotionWidget;

  @NonNull
  public final RecentlyUsedEmotionWidget recentlyUsedWidget;

  @NonNull
  public final RelativeLayout relayAdd;

  @NonNull
  public final RelativeLayout relayAlbum;

  @NonNull
  public final RelativeLayout relayCollect;

  @NonNull
  public final RelativeLayout relayMaded;

  @NonNull
  public final RelativeLayout relayRecently;

  @NonNull
  public final RelativeLayout relaySet;

  /**
   * Typed only as View, as tipLayout is, so the lookup checks that something exists at the id,
   * whatever its class.
   */
  @NonNull
  public final View spanLine;

  @NonNull
  public final View tipLayout;

  @NonNull
  public final EmotionTopbarWidget topBar;

  /**
   * Parameter order must match the call at the end of bind. Six RelativeLayout and four ImageView
   * parameters sit side by side, so swapping two of the same type would still compile and wire the
   * wrong views.
   */
  private WindowCollectEmotionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView albumCollectRecycler,
      @NonNull EmotionAlbumCollectWidget albumCollectWidget,
      @NonNull CollectEmotionWidget collectEmotionWidget, @NonNull DouTuWidget douTuWidget,
      @NonNull EmojiWidget emojiContainer, @NonNull ConstraintLayout emotionContainer,
      @NonNull EmotionPackWidget emotionPackContainer,
      @NonNull FaceFontWidget faceFontContainer, @NonNull ImageView gradientView,
      @NonNull Guideline guideline, @NonNull ImageView ivCollect, @NonNull ImageView ivMaded,
      @NonNull ImageView ivRecently, @NonNull MadedEmotionWidget madedEmotionWidget,
      @NonNull RecentlyUsedEmotionWidget recentlyUsedWidget, @NonNull RelativeLayout relayAdd,
      @NonNull RelativeLayout relayAlbum, @NonNull RelativeLayout relayCollect,
      @NonNull RelativeLayout relayMaded, @NonNull RelativeLayout relayRecently,
      @NonNull RelativeLayout relaySet, @NonNull View spanLine, @NonNull View tipLayout,
      @NonNull EmotionTopbarWidget topBar) {
    this.rootView = rootView;
    this.albumCollectRecycler = albumCollectRecycler;
    this.albumCollectWidget = albumCollectWidget;
    this.collectEmotionWidget = collectEmotionWidget;
    this.douTuWidget = douTuWidget;
    this.emojiContainer = emojiContainer;
    this.emotionContainer = emotionContainer;
    this.emotionPackContainer = emotionPackContainer;
    this.faceFontContainer = faceFontContainer;
    this.gradientView = gradientView;
    this.guideline = guideline;
    this.ivCollect = ivCollect;
    this.ivMaded = ivMaded;
    this.ivRecently = ivRecently;
    this.madedEmotionWidget = madedEmotionWidget;
    this.recentlyUsedWidget = recentlyUsedWidget;
    this.relayAdd = relayAdd;
    this.relayAlbum = relayAlbum;
    this.relayCollect = relayCollect;
    this.relayMaded = relayMaded;
    this.relayRecently = relayRecently;
    this.relaySet = relaySet;
    this.spanLine = spanLine;
    this.tipLayout = tipLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is the inflated LinearLayout; every public field is a view found inside it by bind.
    return rootView;
  }

  @NonNull
  public static WindowCollectEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from its layout_ attributes until a caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowCollectEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The custom widget classes in this layout are constructed during this inflate call, before
    // bind runs, so errors from their constructors come from the inflater, not from bind. A null
    // parent with attachToParent true throws at addView below.
    View root = inflater.inflate(R.layout.window_collect_emotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowCollectEmotionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The twenty-four lookups run in this order, so when several ids are missing only the earliest
    // is reported; if both ivMaded and relaySet were absent, the message names ivMaded.
    missingId: {
      id = R.id.albumCollectRecycler;
      RecyclerView albumCollectRecycler = rootView.findViewById(id);
      if (albumCollectRecycler == null) {
        break missingId;
      }

      id = R.id.albumCollectWidget;
      // Custom widget fields are filled through the generic findViewById, so the assignment casts,
      // and a view of another class at this id throws ClassCastException instead of being reported
      // as missing.
      EmotionAlbumCollectWidget albumCollectWidget = rootView.findViewById(id);
      if (albumCollectWidget == null) {
        break missingId;
      }

      id = R.id.collectEmotionWidget;
      CollectEmotionWidget collectEmotionWidget = rootView.findViewById(id);
      if (collectEmotionWidget == null) {
        break missingId;
      }

      id = R.id.douTuWidget;
      DouTuWidget douTuWidget = rootView.findViewById(id);
      if (douTuWidget == null) {
        break missingId;
      }

      id = R.id.emojiContainer;
      EmojiWidget emojiContainer = rootView.findViewById(id);
      if (emojiContainer == null) {
        break missingId;
      }

      id = R.id.emotionContainer;
      ConstraintLayout emotionContainer = rootView.findViewById(id);
      if (emotionContainer == null) {
        break missingId;
      }

      id = R.id.emotionPackContainer;
      EmotionPackWidget emotionPackContainer = rootView.findViewById(id);
      if (emotionPackContainer == null) {
        break missingId;
      }

      id = R.id.faceFontContainer;
      FaceFontWidget faceFontContainer = rootView.findViewById(id);
      if (faceFontContainer == null) {
        break missingId;
      }

      id = R.id.gradientView;
      ImageView gradientView = rootView.findViewById(id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Guideline is a View, so findViewById finds it like any other child of the ConstraintLayout
      // tree.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivCollect;
      ImageView ivCollect = rootView.findViewById(id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.ivMaded;
      ImageView ivMaded = rootView.findViewById(id);
      if (ivMaded == null) {
        break missingId;
      }

      id = R.id.ivRecently;
      ImageView ivRecently = rootView.findViewById(id);
      if (ivRecently == null) {
        break missingId;
      }

      id = R.id.madedEmotionWidget;
      MadedEmotionWidget madedEmotionWidget = rootView.findViewById(id);
      if (madedEmotionWidget == null) {
        break missingId;
      }

      id = R.id.recentlyUsedWidget;
      RecentlyUsedEmotionWidget recentlyUsedWidget = rootView.findViewById(id);
      if (recentlyUsedWidget == null) {
        break missingId;
      }

      id = R.id.relayAdd;
      RelativeLayout relayAdd = rootView.findViewById(id);
      if (relayAdd == null) {
        break missingId;
      }

      id = R.id.relayAlbum;
      RelativeLayout relayAlbum = rootView.findViewById(id);
      if (relayAlbum == null) {
        break missingId;
      }

      id = R.id.relayCollect;
      RelativeLayout relayCollect = rootView.findViewById(id);
      if (relayCollect == null) {
        break missingId;
      }

      id = R.id.relayMaded;
      RelativeLayout relayMaded = rootView.findViewById(id);
      if (relayMaded == null) {
        break missingId;
      }

      id = R.id.relayRecently;
      RelativeLayout relayRecently = rootView.findViewById(id);
      if (relayRecently == null) {
        break missingId;
      }

      id = R.id.relaySet;
      RelativeLayout relaySet = rootView.findViewById(id);
      if (relaySet == null) {
        break missingId;
      }

      id = R.id.spanLine;
      // Assigning to plain View needs no cast, so this and the tip_layout lookup can only stop
      // bind by returning null.
      View spanLine = rootView.findViewById(id);
      if (spanLine == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      View tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      // Last lookup: reaching this check means the other twenty-three views were found.
      EmotionTopbarWidget topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The arguments follow the constructor's order. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new WindowCollectEmotionBinding((LinearLayout) rootView, albumCollectRecycler,
          albumCollectWidget, collectEmotionWidget, douTuWidget, emojiContainer,
          emotionContainer, emotionPackContainer, faceFontContainer, gradientView, guideline,
          ivCollect, ivMaded, ivRecently, madedEmotionWidget, recentlyUsedWidget, relayAdd,
          relayAlbum, relayCollect, relayMaded, relayRecently, relaySet, spanLine, tipLayout,
          topBar);
    }
    // Only a break lands here, with id holding the failed lookup. getResourceName turns it into a
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
