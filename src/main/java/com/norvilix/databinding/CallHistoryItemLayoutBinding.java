/*
 * Gives typed access to the seven views of call_history_item_layout under a RelativeLayout root.
 * inflate creates the tree and forwards its root to bind, which resolves the duration, image,
 * status, title and temporary-layout views by id and throws on the first id absent. getRoot
 * returns the root for the caller to place.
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

public final class CallHistoryItemLayoutBinding implements ViewBinding {
  /**
   * The private root is exposed through getRoot; every public field below points into the tree
   * under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final ImageView messageStatusImg;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final RelativeLayout tempLayout;

  @NonNull
  public final TextView title;

  private CallHistoryItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView duration,
      @NonNull RelativeLayout imageViewLayout, @NonNull ImageView messageStatusImg,
      @NonNull TextView messageTitle, @NonNull CircularImageView profileImage,
      @NonNull RelativeLayout tempLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.duration = duration;
    this.imageViewLayout = imageViewLayout;
    this.messageStatusImg = messageStatusImg;
    this.messageTitle = messageTitle;
    this.profileImage = profileImage;
    this.tempLayout = tempLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container to derive layout parameters from;
    // use the three-argument form when a container is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallHistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed regardless of attachToParent so that the call returns the item root that
    // bind expects; attaching, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.call_history_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallHistoryItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There are seven lookups in field order; id records the current one so the shared error path
    // below can name it, and the first null ends the search.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.message_status_img;
      ImageView messageStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (messageStatusImg == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.profile_image;
      // The assignment casts to CircularImageView, so another view class under profile_image
      // throws ClassCastException.
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.temp_layout;
      RelativeLayout tempLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout fails with ClassCastException if bind is given a root
      // of another type.
      return new CallHistoryItemLayoutBinding((RelativeLayout) rootView, duration, imageViewLayout,
          messageStatusImg, messageTitle, profileImage, tempLayout, title);
    }
    // getResourceName gives the full name, such as "com.norvilix:id/duration" when duration is the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
