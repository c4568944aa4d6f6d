/*
 * Binds the received-image chat row layout to twelve typed child views, including the chatImg
 * image view. inflate builds R.layout.chat_receive_image_layout, adds it to a parent only when
 * asked, and passes the root to bind. bind resolves each child ID in a fixed sequence and hands
 * them to the private constructor only when every one is found. A missing ID ends binding with a
 * NullPointerException carrying that ID's resource name, so returned bindings have no null fields.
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

public final class ChatReceiveImageLayoutBinding implements ViewBinding {
  /**
   * Private; exposed only as a RelativeLayout through getRoot.
   */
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
   * Reached only from bind, once every lookup has returned non-null.
   */
  private ChatReceiveImageLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull ImageView chatImg,
      @NonNull TextView dateTextView, @NonNull ImageView deliverImg,
      @NonNull RelativeLayout extraLayout, @NonNull RelativeLayout extraText,
      @NonNull ImageView image, @NonNull RelativeLayout mTvParent,
      @NonNull RelativeLayout mainLayout, @NonNull TextView messageTextView, @NonNull TextView type,
      @NonNull TextView userName) {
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
  public static ChatReceiveImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatReceiveImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so a given parent only supplies LayoutParams; attaching is left to
    // the flag check.
    View root = inflater.inflate(R.layout.chat_receive_image_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatReceiveImageLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // A null result from any lookup breaks out of this block, skipping construction and leaving id
    // at the ID that failed.
    missingId: {
      id = R.id.background_layout;
      RelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.chatImg;
      // Example: if background_layout exists but chatImg does not, the break here leaves id as
      // R.id.chatImg and the message ends with id/chatImg.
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

      // The root is cast, not looked up, so a non-RelativeLayout root throws ClassCastException
      // even when all twelve children are present.
      return new ChatReceiveImageLayoutBinding((RelativeLayout) rootView, backgroundLayout, chatImg,
          dateTextView, deliverImg, extraLayout, extraText, image, mTvParent, mainLayout,
          messageTextView, type, userName);
    }
    // getResourceName turns the failed integer ID into its package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
