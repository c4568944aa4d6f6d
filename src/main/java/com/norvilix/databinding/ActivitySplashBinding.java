/*
 * Binds the splash screen layout to typed references for its logo image, a centre view and a
 * background image. inflate builds the tree from R.layout.activity_splash without attaching it
 * during inflation and then passes the root to bind. bind finds the three ids in order and either
 * returns a filled binding or throws naming the first id missing.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogoImage;

  @NonNull
  public final View centerLayout;

  @NonNull
  public final ImageView splashBgImage;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appLogoImage, @NonNull View centerLayout,
      @NonNull ImageView splashBgImage) {
    this.rootView = rootView;
    this.appLogoImage = appLogoImage;
    this.centerLayout = centerLayout;
    this.splashBgImage = splashBgImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root rather than the parent. Attaching happens
    // afterwards only if requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appLogoImage;
      ImageView appLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (appLogoImage == null) {
        break missingId;
      }

      id = R.id.center_layout;
      View centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.splash_bg_image;
      ImageView splashBgImage = ViewBindings.findChildViewById(rootView, id);
      if (splashBgImage == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root is cast to ConstraintLayout, so
      // binding a view of any other type fails with ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, appLogoImage, centerLayout,
          splashBgImage);
    }
    // Turns the numeric id into a readable name for the message. For example, if appLogoImage is
    // found but centerLayout is not, this yields com.norvilix:id/center_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
