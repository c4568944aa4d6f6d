/*
 * Wraps an inflated chat_receive_text_layout tree and exposes its named child views as final
 * fields, so callers can fill in a received text message without looking views up again. Either
 * inflate overload builds the tree and passes its root to bind. bind finds every required child by
 * id, stops at the first one absent, and only calls the private constructor once all are found.
 * The object holds no other state, and getRoot returns the same root that bind received.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ChatReceiveTextLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backgroundLayout;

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
  public final TextView messageTextView;

  @NonNull
  public final TextView ogDescription;

  @NonNull
  public final ShapeableImageView ogImage;

  @NonNull
  public final RelativeLayout ogLayout;

  @NonNull
  public final TextView ogTitle;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userName;

  /**
   * Private so that instances only come from bind, which hands over views it has already found.
   */
  private ChatReceiveTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull TextView dateTextView,
      @NonNull ImageView deliverImg, @NonNull RelativeLayout extraLayout,
      @NonNull RelativeLayout extraText, @NonNull ImageView image,
      @NonNull RelativeLayout mTvParent, @NonNull TextView messageTextView,
      @NonNull TextView ogDescription, @NonNull ShapeableImageView ogImage,
      @NonNull RelativeLayout ogLayout, @NonNull TextView ogTitle, @NonNull TextView type,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.dateTextView = dateTextView;
    this.deliverImg = deliverImg;
    this.extraLayout = extraLayout;
    this.extraText = extraText;
    this.image = image;
    this.mTvParent = mTvParent;
    this.messageTextView = messageTextView;
    this.ogDescription = ogDescription;
    this.ogImage = ogImage;
    this.ogLayout = ogLayout;
    this.ogTitle = ogTitle;
    this.type = type;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatReceiveTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params against, and the
    // view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatReceiveTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while forcing attachToRoot to false lets the root's layout
    // params be made for that parent without adding the view yet. The view is then added only when
    // attachToParent is true, and that case needs a non-null parent, since parent.addView is
    // called on it.
    View root = inflater.inflate(R.layout.chat_receive_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatReceiveTextLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching. When a search returns null, the break leaves
    // id naming exactly the missing view. Lookups run in this fixed order and stop at the first
    // gap, so only one missing id is reported even if several are absent.
    missingId: {
      id = R.id.background_layout;
      // R.id.background_layout maps to the camel-cased field name. If a view with this id exists
      // but is not a RelativeLayout, the assignment's implicit cast throws ClassCastException
      // instead of taking the missing-id path.
      RelativeLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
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

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.ogDescription;
      TextView ogDescription = ViewBindings.findChildViewById(rootView, id);
      if (ogDescription == null) {
        break missingId;
      }

      id = R.id.ogImage;
      ShapeableImageView ogImage = ViewBindings.findChildViewById(rootView, id);
      if (ogImage == null) {
        break missingId;
      }

      id = R.id.ogLayout;
      RelativeLayout ogLayout = ViewBindings.findChildViewById(rootView, id);
      if (ogLayout == null) {
        break missingId;
      }

      id = R.id.ogTitle;
      TextView ogTitle = ViewBindings.findChildViewById(rootView, id);
      if (ogTitle == null) {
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

      // Reached only when all fourteen lookups have succeeded.
      return new ChatReceiveTextLayoutBinding((RelativeLayout) rootView, backgroundLayout,
          dateTextView, deliverImg, extraLayout, extraText, image, mTvParent, messageTextView,
          ogDescription, ogImage, ogLayout, ogTitle, type, userName);
    }
    // Example: if messageTextView is absent, id still holds R.id.messageTextView. getResourceName
    // returns it in package:id/messageTextView form, and the exception reads "Missing required
    // view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
