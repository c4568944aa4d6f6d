/*
 * Binds the unique_group_item_layout: a RelativeLayout root with nested layouts, a progress bar,
 * two CircularImageView images and two TextView names. Both inflate methods build the tree and
 * pass its root to bind. bind looks up all eight children in field order and breaks out at the
 * first missing one, reporting its id. Otherwise it hands all eight to the private constructor.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class UniqueGroupItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields are final and assigned once; bind reaches the constructor only when every
   * lookup has returned non-null, so none of them is null in a built binding.
   */
  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final RelativeLayout mainRl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final CircularImageView scholarImage;

  @NonNull
  public final TextView scholarName;

  @NonNull
  public final CircularImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * The two image arguments and the two name arguments share types, so swapping the scholar and
   * user arguments would compile but bind the wrong views; the order must match bind's call.
   */
  private UniqueGroupItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imageViewLayout, @NonNull RelativeLayout mainRl,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull CircularImageView scholarImage, @NonNull TextView scholarName,
      @NonNull CircularImageView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.imageViewLayout = imageViewLayout;
    this.mainRl = mainRl;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.scholarImage = scholarImage;
    this.scholarName = scholarName;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniqueGroupItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniqueGroupItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout parameters from it; the
    // explicit addView below needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.unique_group_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniqueGroupItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookup order decides which id is reported. For example, with both mainRl and userName
      // missing, the break happens at mainRl, so the message names mainRl.
      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.mainRl;
      RelativeLayout mainRl = ViewBindings.findChildViewById(rootView, id);
      if (mainRl == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // scholarImage and userImage must be CircularImageView instances; a view of another type
      // under either id throws ClassCastException at the assignment.
      id = R.id.scholarImage;
      CircularImageView scholarImage = ViewBindings.findChildViewById(rootView, id);
      if (scholarImage == null) {
        break missingId;
      }

      id = R.id.scholarName;
      TextView scholarName = ViewBindings.findChildViewById(rootView, id);
      if (scholarName == null) {
        break missingId;
      }

      id = R.id.userImage;
      CircularImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all eight lookups succeed, so a root of another
      // type throws ClassCastException rather than the missing-view exception.
      return new UniqueGroupItemLayoutBinding((RelativeLayout) rootView, imageViewLayout, mainRl,
          progressBar, progressLayout, scholarImage, scholarName, userImage, userName);
    }
    // Only reached through a break, so id always holds the id of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
