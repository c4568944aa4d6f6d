/*
 * Binds the shimmer_chat_list_item_dark layout, exposing its two background RelativeLayouts, the
 * deliverImg image and the shimmer receive and sent LinearLayouts as typed, non-null fields.
 * Inflation and binding are split: inflate creates the tree and optionally attaches it, then bind
 * finds all five children under the root and builds the instance, throwing on the first one
 * absent.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

public final class ShimmerChatListItemDarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundLayout;

  /**
   * Bound from background_layout_1, a separate ID from backgroundLayout's background_layout; both
   * must exist or bind throws.
   */
  @NonNull
  public final RelativeLayout backgroundLayout1;

  @NonNull
  public final ImageView deliverImg;

  @NonNull
  public final LinearLayout shimmerReceiveLayout;

  @NonNull
  public final LinearLayout shimmerSentLayout;

  /**
   * Private, so the only way to build one is through bind, which passes children already checked
   * for presence.
   */
  private ShimmerChatListItemDarkBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull RelativeLayout backgroundLayout1,
      @NonNull ImageView deliverImg, @NonNull LinearLayout shimmerReceiveLayout,
      @NonNull LinearLayout shimmerSentLayout) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.backgroundLayout1 = backgroundLayout1;
    this.deliverImg = deliverImg;
    this.shimmerReceiveLayout = shimmerReceiveLayout;
    this.shimmerSentLayout = shimmerSentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerChatListItemDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerChatListItemDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps root as the inflated view itself;
    // inflating with true would return parent instead.
    View root = inflater.inflate(R.layout.shimmer_chat_list_item_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerChatListItemDarkBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.background_layout;
      RelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.background_layout_1;
      RelativeLayout backgroundLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout1 == null) {
        break missingId;
      }

      id = R.id.deliverImg;
      // The generic lookup casts to ImageView on assignment, so a view with this ID of an
      // unrelated type throws ClassCastException rather than reaching the null check.
      ImageView deliverImg = ViewBindings.findChildViewById(rootView, id);
      if (deliverImg == null) {
        break missingId;
      }

      id = R.id.shimmer_receive_layout;
      LinearLayout shimmerReceiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerReceiveLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_sent_layout;
      LinearLayout shimmerSentLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSentLayout == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; bind on a different
      // root type fails here after every child was found.
      return new ShimmerChatListItemDarkBinding((RelativeLayout) rootView, backgroundLayout,
          backgroundLayout1, deliverImg, shimmerReceiveLayout, shimmerSentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
