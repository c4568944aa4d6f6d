/*
 * Binds the terms_list_group layout: a RelativeLayout root holding an ImageView and a TextView.
 * Both inflate methods hand the inflated root to bind. bind looks up the two children in order and
 * builds the binding only when both are found; otherwise it throws an exception naming the first
 * missing id.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

public final class TermsListGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView indicatorImage;

  /**
   * Typed as TextView, the type bind looks up under R.id.listView; the terms_list_item binding
   * uses the same id and type for its only child.
   */
  @NonNull
  public final TextView listView;

  private TermsListGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView indicatorImage, @NonNull TextView listView) {
    this.rootView = rootView;
    this.indicatorImage = indicatorImage;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters to the inflater; attaching happens in the check
    // below, and it needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.terms_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsListGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // indicatorImage is checked first, so if both children are missing, the error names
      // indicatorImage and never listView.
      id = R.id.indicatorImage;
      ImageView indicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImage == null) {
        break missingId;
      }

      id = R.id.listView;
      TextView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root cast happens last; a root that is not a RelativeLayout throws ClassCastException
      // instead of the missing-view error.
      return new TermsListGroupBinding((RelativeLayout) rootView, indicatorImage, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
