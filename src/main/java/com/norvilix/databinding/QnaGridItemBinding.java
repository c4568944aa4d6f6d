/*
 * Binds the qna_grid_item layout: a root RelativeLayout holding an info icon and a square profile
 * image, both required. Inflation and direct binding both go through bind, which returns the
 * object only when both IDs resolve and otherwise throws naming the missing one.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.SquareImageView;

public final class QnaGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView infoIcon;

  /**
   * Typed as SquareImageView, so the view with ID profile_image in this layout must be of that
   * class. A view of another class fails when the generic lookup result is assigned, with a
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final SquareImageView profileImage;

  private QnaGridItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView infoIcon,
      @NonNull SquareImageView profileImage) {
    this.rootView = rootView;
    this.infoIcon = infoIcon;
    this.profileImage = profileImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QnaGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true.
   */
  @NonNull
  public static QnaGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qna_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only two lookups, a binding is returned when both info_icon and profile_image are found.
   * Otherwise the first missing one is reported.
   */
  @NonNull
  public static QnaGridItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.profile_image;
      SquareImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      return new QnaGridItemBinding((RelativeLayout) rootView, infoIcon, profileImage);
    }
    // id still holds the ID whose lookup returned null, because each lookup is preceded by its
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
