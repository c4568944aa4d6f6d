/*
 * Holds typed references to the views of the message_list_item layout, so callers can reach them
 * without repeated id lookups. Both inflate methods build the view tree and pass its root to bind.
 * bind resolves each required child id in a fixed order and constructs the object only when all
 * fourteen are found. Otherwise it throws a NullPointerException naming the first id it could not
 * find. The fields are final and set once in the private constructor, so each instance stays tied
 * to the one tree it was bound to.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Implementing ViewBinding lets code written against that interface reach the item's root through
 * getRoot without knowing the concrete layout.
 */
public final class MessageListItemBinding implements ViewBinding {
  /**
   * The root view itself, kept private and exposed only through getRoot, which narrows the return
   * type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final RelativeLayout mainRl;

  @NonNull
  public final ImageView messageStatusImg;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final TextView messageTitle;

  /**
   * Typed as CircularImageView, so if the layout puts a different view class under this id, the
   * assignment in bind throws ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final CircularImageView rightIndicator;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final RelativeLayout tempLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewCountLayout;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no argument here
   * can be null.
   */
  private MessageListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView countTextView,
      @NonNull RelativeLayout imageViewLayout, @NonNull RelativeLayout mainRl,
      @NonNull ImageView messageStatusImg, @NonNull TextView messageTime,
      @NonNull TextView messageTitle, @NonNull CircularImageView profileImage,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull CircularImageView rightIndicator, @NonNull TextView subTitle,
      @NonNull RelativeLayout tempLayout, @NonNull TextView title,
      @NonNull LinearLayout viewCountLayout) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.imageViewLayout = imageViewLayout;
    this.mainRl = mainRl;
    this.messageStatusImg = messageStatusImg;
    this.messageTime = messageTime;
    this.messageTitle = messageTitle;
    this.profileImage = profileImage;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.rightIndicator = rightIndicator;
    this.subTitle = subTitle;
    this.tempLayout = tempLayout;
    this.title = title;
    this.viewCountLayout = viewCountLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes from the XML are not turned into layout
    // params and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the new root rather than the
    // parent. The parent, if any, is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.message_list_item, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. For example, if both message_time and title
      // are absent, id still holds message_time when the break fires, so only that name is
      // reported.
      id = R.id.count_text_view;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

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

      // The cast needs the layout's top element to be a RelativeLayout. Another root type throws
      // ClassCastException here, not the missing-view exception.
      return new MessageListItemBinding((RelativeLayout) rootView, countTextView, imageViewLayout,
          mainRl, messageStatusImg, messageTime, messageTitle, profileImage, progressBar,
          progressLayout, rightIndicator, subTitle, tempLayout, title, viewCountLayout);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns the
    // int into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
