/*
 * Binds the shimmer_qna_list_item layout, exposing its image container, circular profile image,
 * right indicator, subtitle and title as typed fields. inflate creates the view tree and
 * optionally attaches it, and bind resolves the five children under the root, returning the
 * binding only when all exist and otherwise throwing with the missing ID.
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
import com.mikhaellopez.circularimageview.CircularImageView;

public final class ShimmerQnaListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final CircularImageView profileImage;

  /**
   * Declared as a plain ImageView here, so any ImageView subclass placed at right_indicator
   * satisfies the lookup cast.
   */
  @NonNull
  public final ImageView rightIndicator;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ShimmerQnaListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imageViewLayout, @NonNull CircularImageView profileImage,
      @NonNull ImageView rightIndicator, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewLayout = imageViewLayout;
    this.profileImage = profileImage;
    this.rightIndicator = rightIndicator;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerQnaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with parent null and attachToParent false, so the returned
    // root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerQnaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the optional addView afterwards gives the same placement
    // while root stays the inflated view handed to bind.
    View root = inflater.inflate(R.layout.shimmer_qna_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerQnaListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Lookup order is imageViewLayout, profile_image, right_indicator, sub_title, title, and that
    // order decides which ID the error names when several are missing.
    missingId: {
      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      ImageView rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Constructing only here guarantees every public field is set to a found view; nothing
      // builds a binding with a null child.
      return new ShimmerQnaListItemBinding((RelativeLayout) rootView, imageViewLayout, profileImage,
          rightIndicator, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
