/*
 * Binds the views of chat_sent_image_layout, the layout for a sent image message row, including an
 * ImageView for the picture itself. The inflate overloads create the tree and delegate to bind.
 * bind looks up twelve ids in a fixed order and either returns a fully populated binding or throws
 * for the first id it cannot find. The object keeps no state beyond its final view references.
 * getRoot returns the root RelativeLayout for the caller to display.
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

public final class ChatSentImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final ImageView chatImg;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView deliverImg;

  @NonNull
  public final RelativeLayout extraLayout;

  @NonNull
  public final RelativeLayout extraText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout mTvParent;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userName;

  /**
   * Private, so every instance passes through bind's lookups first.
   */
  private ChatSentImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull ImageView chatImg,
      @NonNull TextView dateTextView, @NonNull ImageView deliverImg,
      @NonNull RelativeLayout extraLayout, @NonNull RelativeLayout extraText,
      @NonNull ImageView image, @NonNull RelativeLayout mTvParent,
      @NonNull RelativeLayout mainLayout, @NonNull TextView messageTextView,
      @NonNull TextView type, @NonNull TextView userName) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.chatImg = chatImg;
    this.dateTextView = dateTextView;
    this.deliverImg = deliverImg;
    this.extraLayout = extraLayout;
    this.extraText = extraText;
    this.image = image;
    this.mTvParent = mTvParent;
    this.mainLayout = mainLayout;
    this.messageTextView = messageTextView;
    this.type = type;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatSentImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not generated and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSentImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root and not the parent. The
    // explicit addView below then attaches it when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.chat_sent_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSentImageLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each search lets the break carry the missing view's id out of the block.
    // The lookups stop at the first null, so later gaps go unreported until that one is fixed.
    missingId: {
      id = R.id.background_layout;
      RelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.chatImg;
      // If chatImg exists but is not an ImageView, the cast in this assignment throws
      // ClassCastException before any null check runs.
      ImageView chatImg = ViewBindings.findChildViewById(rootView, id);
      if (chatImg == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.deliverImg;
      ImageView deliverImg = ViewBindings.findChildViewById(rootView, id);
      if (deliverImg == null) {
        break missingId;
      }

      id = R.id.extraLayout;
      RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = R.id.extraText;
      RelativeLayout extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mTvParent;
      RelativeLayout mTvParent = ViewBindings.findChildViewById(rootView, id);
      if (mTvParent == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Only reached once all twelve lookups have returned views.
      return new ChatSentImageLayoutBinding((RelativeLayout) rootView, backgroundLayout, chatImg,
          dateTextView, deliverImg, extraLayout, extraText, image, mTvParent, mainLayout,
          messageTextView, type, userName);
    }
    // For instance, if chatImg is missing, id is R.id.chatImg, and the exception message ends with
    // its resource name in package:id/chatImg form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
