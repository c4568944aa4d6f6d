/*
 * Holds typed references to the views of the swipe_message_list_item layout, so callers can reach
 * them without repeated lookups. Either inflate method builds the view tree from that layout and
 * hands its root to bind. bind finds each of the 25 child views by id and stops at the first one
 * that is missing. Otherwise it passes all of them to the private constructor. The root view must
 * be a SwipeRevealLayout, and getRoot returns it with that type.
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

public final class SwipeMessageListItemBinding implements ViewBinding {
  /**
   * Kept private and typed as SwipeRevealLayout; callers reach it only through getRoot, which
   * returns it without the cast a plain View would need.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  /**
   * Each public field is final and set once in the constructor; bind reaches the constructor only
   * after every lookup has returned non-null, so none of these fields is null in a built binding.
   */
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
  public final LinearLayout mainContent;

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

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ImageButton readIcon;

  @NonNull
  public final TextView readMessage;

  @NonNull
  public final LinearLayout readRoom;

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
   * Private, so bind is the only way to create an instance. The arguments arrive in the same order
   * bind looks them up. A swapped pair of same-typed arguments, such as archiveRoom and deleteRoom
   * or leftMessage and rightMessage, would still compile but would wire the wrong views.
   */
  private SwipeMessageListItemBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull LinearLayout archiveRoom, @NonNull TextView countTextView,
      @NonNull LinearLayout deleteRoom, @NonNull RelativeLayout imageViewLayout,
      @NonNull ImageButton leftIcon, @NonNull TextView leftMessage,
      @NonNull LinearLayout mainContent, @NonNull RelativeLayout mainLayout,
      @NonNull RelativeLayout mainRl, @NonNull ImageView messageStatusImg,
      @NonNull TextView messageTime, @NonNull TextView messageTitle,
      @NonNull CircularImageView profileImage, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progressLayout, @NonNull ImageButton readIcon,
      @NonNull TextView readMessage, @NonNull LinearLayout readRoom, @NonNull ImageButton rightIcon,
      @NonNull CircularImageView rightIndicator, @NonNull TextView rightMessage,
      @NonNull TextView subTitle, @NonNull RelativeLayout tempLayout, @NonNull TextView title,
      @NonNull LinearLayout viewCountLayout) {
    this.rootView = rootView;
    this.archiveRoom = archiveRoom;
    this.countTextView = countTextView;
    this.deleteRoom = deleteRoom;
    this.imageViewLayout = imageViewLayout;
    this.leftIcon = leftIcon;
    this.leftMessage = leftMessage;
    this.mainContent = mainContent;
    this.mainLayout = mainLayout;
    this.mainRl = mainRl;
    this.messageStatusImg = messageStatusImg;
    this.messageTime = messageTime;
    this.messageTitle = messageTitle;
    this.profileImage = profileImage;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.readIcon = readIcon;
    this.readMessage = readMessage;
    this.readRoom = readRoom;
    this.rightIcon = rightIcon;
    this.rightIndicator = rightIndicator;
    this.rightMessage = rightMessage;
    this.subTitle = subTitle;
    this.tempLayout = tempLayout;
    this.title = title;
    this.viewCountLayout = viewCountLayout;
  }

  /**
   * Narrows ViewBinding's View return type to SwipeRevealLayout; the value is the view given to
   * bind, whether or not it has been attached to a parent.
   */
  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached item: with a null parent the inflater has no parent to build the root's
   * layout parameters from, and nothing gets attached.
   */
  @NonNull
  public static SwipeMessageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeMessageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from it, while false
    // stops the inflater from attaching, so attaching happens only through the check below.
    View root = inflater.inflate(R.layout.swipe_message_list_item, parent, false);
    // Needs a non-null parent whenever attachToParent is true; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Handing off to bind means an inflated layout lacking any of the expected ids fails right
    // here, with the exception bind throws.
    return bind(root);
  }

  @NonNull
  public static SwipeMessageListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in field order, so when several views are missing only the first one in this
    // sequence is reported. For example, with count_text_view and title both absent, id still
    // holds R.id.count_text_view when the break leaves the block.
    missingId: {
      id = R.id.archiveRoom;
      // findChildViewById returns a generic view type, so if the view under this id is not a
      // LinearLayout, the assignment throws ClassCastException instead of reaching the break.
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

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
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

      id = R.id.readIcon;
      ImageButton readIcon = ViewBindings.findChildViewById(rootView, id);
      if (readIcon == null) {
        break missingId;
      }

      id = R.id.readMessage;
      TextView readMessage = ViewBindings.findChildViewById(rootView, id);
      if (readMessage == null) {
        break missingId;
      }

      id = R.id.readRoom;
      LinearLayout readRoom = ViewBindings.findChildViewById(rootView, id);
      if (readRoom == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageButton rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      // right_indicator must be a CircularImageView here, while the unreplied chatroom item binds
      // the same id as a plain ImageView; each bind searches only its own tree, so the shared id
      // name does not clash.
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

      // The cast runs only after all 25 lookups succeed, so a root of another type surfaces as
      // ClassCastException rather than as the missing-view error below.
      return new SwipeMessageListItemBinding((SwipeRevealLayout) rootView, archiveRoom,
          countTextView, deleteRoom, imageViewLayout, leftIcon, leftMessage, mainContent,
          mainLayout, mainRl, messageStatusImg, messageTime, messageTitle, profileImage,
          progressBar, progressLayout, readIcon, readMessage, readRoom, rightIcon, rightIndicator,
          rightMessage, subTitle, tempLayout, title, viewCountLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as
    // com.norvilix:id/title, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, which is why id is certain to be set; the exception type is
    // NullPointerException even though nothing null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
