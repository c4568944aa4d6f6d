/*
 * Holds typed references to the eight children of the shimmer_message_list_item layout, among them
 * the profile image, a right indicator, the title and subtitle text and the message title, time
 * and status image. Callers get an instance only from inflate or bind; inflate produces the tree
 * and hands it to bind, which looks up every child beneath the root and constructs the binding
 * only when all eight are present.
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

public final class ShimmerMessageListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final ImageView messageStatusImg;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final CircularImageView rightIndicator;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ShimmerMessageListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imageViewLayout, @NonNull ImageView messageStatusImg,
      @NonNull TextView messageTime, @NonNull TextView messageTitle,
      @NonNull CircularImageView profileImage, @NonNull CircularImageView rightIndicator,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewLayout = imageViewLayout;
    this.messageStatusImg = messageStatusImg;
    this.messageTime = messageTime;
    this.messageTitle = messageTitle;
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
  public static ShimmerMessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Suits a caller that will add getRoot() to a container later; without a parent, layout params
    // declared on the root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_message_list_item, parent, false);
    // A true flag with a null parent reaches addView on null and throws NullPointerException, so
    // attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerMessageListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Eight lookups run in field order; a layout missing only title still performs seven
    // successful searches before failing on the last check.
    missingId: {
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

      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.message_title;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      CircularImageView rightIndicator = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all eight lookups succeeded; every break in the block jumps past this
      // return to the error path.
      return new ShimmerMessageListItemBinding((RelativeLayout) rootView, imageViewLayout,
          messageStatusImg, messageTime, messageTitle, profileImage, rightIndicator, subTitle,
          title);
    }
    // The message appends the resolved name, e.g. a missing sub_title gives "Missing required view
    // with ID: com.norvilix:id/sub_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
