/*
 * Binds the activity_progress layout: a RelativeLayout root holding two views, blueCircle and
 * whiteCircle. Both are typed only as View, so any widget class may stand at those ids. inflate
 * builds the tree and delegates to bind, which finds the two views in that order and hands them to
 * the private constructor.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Binds R.layout.activity_progress. Every view below must be present under the root, or bind
 * throws.
 */
public final class ActivityProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so bind accepts any view class at R.id.blueCircle, and a caller that
   * needs a subclass must cast it.
   */
  @NonNull
  public final View blueCircle;

  @NonNull
  public final View whiteCircle;

  private ActivityProgressBinding(@NonNull RelativeLayout rootView, @NonNull View blueCircle,
      @NonNull View whiteCircle) {
    this.rootView = rootView;
    this.blueCircle = blueCircle;
    this.whiteCircle = whiteCircle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind; a non-null parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_progress, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgressBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      id = R.id.blueCircle;
      View blueCircle = ViewBindings.findChildViewById(rootView, id);
      if (blueCircle == null) {
        break missingId;
      }

      id = R.id.whiteCircle;
      View whiteCircle = ViewBindings.findChildViewById(rootView, id);
      // Example: if blueCircle is found and whiteCircle is not, the break runs with id =
      // R.id.whiteCircle, and that name goes into the exception.
      if (whiteCircle == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if the layout root is of another
      // type.
      return new ActivityProgressBinding((RelativeLayout) rootView, blueCircle, whiteCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
