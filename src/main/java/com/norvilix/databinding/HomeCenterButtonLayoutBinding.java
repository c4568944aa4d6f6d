/*
 * Holds typed references to the views of home_center_button_layout under a LinearLayout root: an
 * ImageView, left and right text buttons, a notiCountLayout container and a notiCountTxt label.
 * Both inflate overloads pass the root to bind, which finds the five ids in a fixed order. bind
 * returns the immutable holder only if each id is present, and otherwise throws a
 * NullPointerException naming the first id it could not find.
 */
package com.norvilix.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Binds R.layout.home_center_button_layout. Every view below must be present under the root, or
 * bind throws.
 */
public final class HomeCenterButtonLayoutBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView leftButton;

  /**
   * Found on its own, apart from notiCountTxt; bind requires both ids to be present under the
   * root.
   */
  @NonNull
  public final RelativeLayout notiCountLayout;

  @NonNull
  public final TextView notiCountTxt;

  @NonNull
  public final TextView rightButton;

  private HomeCenterButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView leftButton,
      @NonNull RelativeLayout notiCountLayout, @NonNull TextView notiCountTxt,
      @NonNull TextView rightButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.leftButton = leftButton;
    this.notiCountLayout = notiCountLayout;
    this.notiCountTxt = notiCountTxt;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCenterButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCenterButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the new root rather than parent, while parent still gives
    // layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.home_center_button_layout, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCenterButtonLayoutBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      // The lookup order (imageView, leftButton, notiCountLayout, notiCountTxt, rightButton)
      // decides which id is reported when several are absent.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.leftButton;
      TextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.notiCountLayout;
      RelativeLayout notiCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (notiCountLayout == null) {
        break missingId;
      }

      id = R.id.notiCountTxt;
      TextView notiCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (notiCountTxt == null) {
        break missingId;
      }

      id = R.id.rightButton;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      return new HomeCenterButtonLayoutBinding((LinearLayout) rootView, imageView, leftButton,
          notiCountLayout, notiCountTxt, rightButton);
    }
    // Example: if notiCountTxt and rightButton are both missing, the chain stops at notiCountTxt,
    // so only that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
