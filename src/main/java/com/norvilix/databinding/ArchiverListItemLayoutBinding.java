/*
 * Gives typed access to the twenty-one views of archiver_list_item_layout, whose root is a
 * SwipeRevealLayout. The two inflate overloads produce the view tree and pass its root to bind.
 * bind looks the views up one by one in a fixed order, stops at the first that is missing and
 * throws with its resource name, and otherwise stores all of them with the root. The resulting
 * object holds only these references and keeps no other state.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.SwipeRevealLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class ArchiverListItemLayoutBinding implements ViewBinding {
  /**
   * Kept private as the typed root; getRoot exposes it with its SwipeRevealLayout type so callers
   * can use that type's own methods without a cast.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final LinearLayout archiveRoom;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final LinearLayout deleteRoom;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final ImageButton leftIcon;

  @NonNull
  public final TextView leftMessage;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final RelativeLayout mainRl;

  @NonNull
  public final ImageView messageStatusImg;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final TextView messageTitle;

  /**
   * profileImage and rightIndicator come from the circular image view library, so bind requires
   * those ids to hold views of that library's class.
   */
  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ImageButton rightIcon;

  @NonNull
  public final CircularImageView rightIndicator;

  @NonNull
  public final TextView rightMessage;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final RelativeLayout tempLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewCountLayout;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private ArchiverListItemLayoutBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull LinearLayout archiveRoom, @NonNull TextView countTextView,
      @NonNull LinearLayout deleteRoom, @NonNull RelativeLayout imageViewLayout,
      @NonNull ImageButton leftIcon, @NonNull TextView leftMessage,
      @NonNull RelativeLayout mainLayout, @NonNull RelativeLayout mainRl,
      @NonNull ImageView messageStatusImg, @NonNull TextView messageTime,
      @NonNull TextView messageTitle, @NonNull CircularImageView profileImage,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull ImageButton rightIcon, @NonNull CircularImageView rightIndicator,
      @NonNull TextView rightMessage, @NonNull TextView subTitle, @NonNull RelativeLayout tempLayout,
      @NonNull TextView title, @NonNull LinearLayout viewCountLayout) {
    // Only references are stored; the views belong to the tree under rootView, and this object
    // holds them as long as it lives.
    this.rootView = rootView;
    this.archiveRoom = archiveRoom;
    this.countTextView = countTextView;
    this.deleteRoom = deleteRoom;
    this.imageViewLayout = imageViewLayout;
    this.leftIcon = leftIcon;
    this.leftMessage = leftMessage;
    this.mainLayout = mainLayout;
    this.mainRl = mainRl;
    this.messageStatusImg = messageStatusImg;
    this.messageTime = messageTime;
    this.messageTitle = messageTitle;
    this.profileImage = profileImage;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.rightIcon = rightIcon;
    this.rightIndicator = rightIndicator;
    this.rightMessage = rightMessage;
    this.subTitle = subTitle;
    this.tempLayout = tempLayout;
    this.title = title;
    this.viewCountLayout = viewCountLayout;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    // Covariant override of ViewBinding.getRoot, which declares View; returning SwipeRevealLayout
    // saves callers a cast.
    return rootView;
  }

  @NonNull
  public static ArchiverListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must add the returned root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArchiverListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater: with true it would return parent, not the
    // item root, and bind would then look for ids in and cast the wrong view.
    View root = inflater.inflate(R.layout.archiver_list_item_layout, parent, false);
    if (attachToParent) {
      // A non-null parent is needed when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArchiverListItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order the fields are declared, and id always holds the one being
    // searched, so a break leaves id on the first missing view; for example, if archiveRoom
    // through imageViewLayout exist but leftIcon does not, id ends as R.id.leftIcon.
    missingId: {
      id = R.id.archiveRoom;
      // findChildViewById searches the views below rootView, not rootView itself, and the result
      // is cast to the declared type, so a view of the wrong class under this id throws
      // ClassCastException rather than breaking.
      LinearLayout archiveRoom = ViewBindings.findChildViewById(rootView, id);
      if (archiveRoom == null) {
        break missingId;
      }

      id = R.id.count_text_view;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.deleteRoom;
      LinearLayout deleteRoom = ViewBindings.findChildViewById(rootView, id);
      if (deleteRoom == null) {
        break missingId;
      }

      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageButton leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.leftMessage;
      TextView leftMessage = ViewBindings.findChildViewById(rootView, id);
      if (leftMessage == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mainRl;
      RelativeLayout mainRl = ViewBindings.findChildViewById(rootView, id);
      if (mainRl == null) {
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

      id = R.id.rightIcon;
      ImageButton rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      CircularImageView rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }

      id = R.id.rightMessage;
      TextView rightMessage = ViewBindings.findChildViewById(rootView, id);
      if (rightMessage == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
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

      id = R.id.view_count_layout;
      LinearLayout viewCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewCountLayout == null) {
        break missingId;
      }

      // The cast to SwipeRevealLayout throws ClassCastException if the root is of another type;
      // the found views are passed in declaration order to match the constructor's parameters.
      return new ArchiverListItemLayoutBinding((SwipeRevealLayout) rootView, archiveRoom,
          countTextView, deleteRoom, imageViewLayout, leftIcon, leftMessage, mainLayout, mainRl,
          messageStatusImg, messageTime, messageTitle, profileImage, progressBar, progressLayout,
          rightIcon, rightIndicator, rightMessage, subTitle, tempLayout, title, viewCountLayout);
    }
    // Example: a layout without view_count_layout gives "Missing required view with ID:
    // com.norvilix:id/view_count_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so bind never yields a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
