/*
 * Binds the shimmer_message_list_item_dark layout to seven typed child fields: the image
 * container, message status image, message time and title, right indicator, subtitle and title. It
 * matches the light message row binding except that no profile image is looked up or exposed, so a
 * dark layout lacking profile_image still binds. inflate builds the tree and passes it to bind,
 * which validates every child before constructing the instance.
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

public final class ShimmerMessageListItemDarkBinding implements ViewBinding {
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

  /**
   * Typed as CircularImageView; if the view with ID right_indicator in this layout is a plain
   * ImageView, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularImageView rightIndicator;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ShimmerMessageListItemDarkBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imageViewLayout, @NonNull ImageView messageStatusImg,
      @NonNull TextView messageTime, @NonNull TextView messageTitle,
      @NonNull CircularImageView rightIndicator, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewLayout = imageViewLayout;
    this.messageStatusImg = messageStatusImg;
    this.messageTime = messageTime;
    this.messageTitle = messageTitle;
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
  public static ShimmerMessageListItemDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller is then responsible for adding
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerMessageListItemDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create layout params matching it; attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.shimmer_message_list_item_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerMessageListItemDarkBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // The label and the local string below share the name missingId; Java keeps labels and
    // variables in separate namespaces, so they do not clash.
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

      // Arguments follow constructor order; rightIndicator comes directly after messageTitle
      // because no profile image sits between them.
      return new ShimmerMessageListItemDarkBinding((RelativeLayout) rootView, imageViewLayout,
          messageStatusImg, messageTime, messageTitle, rightIndicator, subTitle, title);
    }
    // The error names the first absent view, e.g. com.norvilix:id/message_time when message_time
    // is missing, even if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
