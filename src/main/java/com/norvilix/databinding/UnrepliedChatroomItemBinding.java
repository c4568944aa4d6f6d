/*
 * Binds the unreplied_chatroom_item layout, a RelativeLayout root with an image container, a
 * CircularImageView, an ImageView, a LinearLayout and two TextViews. Inflating hands the root to
 * bind. bind checks six ids in field order and throws on the first absent one; otherwise it builds
 * the binding through the private constructor.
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
import com.mikhaellopez.circularimageview.CircularImageView;

public final class UnrepliedChatroomItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final CircularImageView profileImage;

  /**
   * Typed as a plain ImageView; the swipe message item binds its right_indicator as a
   * CircularImageView, and each bind searches only its own view tree, so the shared id does not
   * clash.
   */
  @NonNull
  public final ImageView rightIndicator;

  /**
   * Held as a LinearLayout, the type bind requires for the id rl.
   */
  @NonNull
  public final LinearLayout rl;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private UnrepliedChatroomItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imageViewLayout, @NonNull CircularImageView profileImage,
      @NonNull ImageView rightIndicator, @NonNull LinearLayout rl, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewLayout = imageViewLayout;
    this.profileImage = profileImage;
    this.rightIndicator = rightIndicator;
    this.rl = rl;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnrepliedChatroomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnrepliedChatroomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters to the inflater; the addView below runs only when
    // asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.unreplied_chatroom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnrepliedChatroomItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in field order, so with both imageViewLayout and title missing, the message
      // names imageViewLayout.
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
      // A view under this id that is not an ImageView throws ClassCastException here instead of
      // reaching the break.
      ImageView rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }

      id = R.id.rl;
      LinearLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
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

      // The RelativeLayout cast runs only after all six lookups succeed; a root of another type
      // throws ClassCastException, not the missing-view error.
      return new UnrepliedChatroomItemBinding((RelativeLayout) rootView, imageViewLayout,
          profileImage, rightIndicator, rl, subTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
