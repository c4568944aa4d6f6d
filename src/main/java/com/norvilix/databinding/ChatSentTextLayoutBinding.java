/*
 * Holds typed references to the views of the chat_sent_text_layout resource so callers need not
 * look each one up by ID. Either inflate overload inflates the layout and hands its root to bind.
 * bind finds the fourteen required child views and passes them, with the root, to the private
 * constructor, which is the only way to get an instance. Every field is final and set once, so a
 * binding stays tied to the views it was built from. If any child is missing, bind throws instead
 * of returning a partly filled binding.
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

public final class ChatSentTextLayoutBinding implements ViewBinding {
  /**
   * The inflated layout's root, kept private and exposed only through getRoot; bind casts it to
   * RelativeLayout before storing it.
   */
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
   * Private, so instances come only from bind, after every lookup has returned a non-null view; it
   * just stores its arguments.
   */
  private ChatSentTextLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull TextView dateTextView,
      @NonNull ImageView deliverImg, @NonNull RelativeLayout extraLayout,
      @NonNull RelativeLayout extraText, @NonNull ImageView image, @NonNull RelativeLayout mTvParent,
      @NonNull TextView messageTextView, @NonNull TextView ogDescription,
      @NonNull ShapeableImageView ogImage, @NonNull RelativeLayout ogLayout,
      @NonNull TextView ogTitle, @NonNull TextView type, @NonNull TextView userName) {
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
  public static ChatSentTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSentTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater would return parent rather
    // than the inflated root, and bind needs the root. Passing parent still lets layout params for
    // that parent type be built for the root.
    View root = inflater.inflate(R.layout.chat_sent_text_layout, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, so parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSentTextLayoutBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by ID.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID whose lookup
      // failed.
      id = R.id.background_layout;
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
      // Example: if the layout has every view up to ogDescription but no ogImage, the break
      // happens here with id equal to R.id.ogImage, and the message names that ID rather than any
      // later one.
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

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new ChatSentTextLayoutBinding((RelativeLayout) rootView, backgroundLayout, dateTextView,
          deliverImg, extraLayout, extraText, image, mTvParent, messageTextView, ogDescription,
          ogImage, ogLayout, ogTitle, type, userName);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its package:type/entry
    // name. The local shares the label's name, which Java allows because labels and variables live
    // in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
