/*
 * Binds the received-document chat row layout to twelve typed child views held in final fields.
 * The two inflate overloads build R.layout.chat_receive_document_layout and always pass the root
 * to bind. bind checks each child ID in a fixed sequence and keeps going only while lookups
 * succeed. The first ID not found stops it with a NullPointerException carrying that ID's resource
 * name, so every binding it returns has all fields non-null.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

public final class ChatReceiveDocumentLayoutBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout, the same view that was handed to bind.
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
  public final LinearLayout downloadLayout;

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
   * Private, so instances come only from bind, after all twelve lookups have succeeded.
   */
  private ChatReceiveDocumentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull TextView dateTextView,
      @NonNull ImageView deliverImg, @NonNull LinearLayout downloadLayout,
      @NonNull RelativeLayout extraLayout, @NonNull RelativeLayout extraText,
      @NonNull ImageView image, @NonNull RelativeLayout mTvParent,
      @NonNull RelativeLayout mainLayout, @NonNull TextView messageTextView, @NonNull TextView type,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.dateTextView = dateTextView;
    this.deliverImg = deliverImg;
    this.downloadLayout = downloadLayout;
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
  public static ChatReceiveDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are generated for the root from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatReceiveDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false even when a parent is given, so the parent only supplies
    // LayoutParams and the add is done explicitly below.
    View root = inflater.inflate(R.layout.chat_receive_document_layout, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after the add, so an exception from it leaves the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ChatReceiveDocumentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block past the return, leaving id set to the ID
    // that failed.
    missingId: {
      id = R.id.background_layout;
      // findChildViewById is generic, so the view's class is checked by this assignment; a view of
      // another class under this ID throws ClassCastException.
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

      id = R.id.download_layout;
      LinearLayout downloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadLayout == null) {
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

      // Example: with the first eight views present and mainLayout absent, the break here leaves
      // id as R.id.mainLayout and the message ends with id/mainLayout.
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

      // The root is cast directly, so a layout whose top view is not a RelativeLayout throws
      // ClassCastException even when every child is present.
      return new ChatReceiveDocumentLayoutBinding((RelativeLayout) rootView, backgroundLayout,
          dateTextView, deliverImg, downloadLayout, extraLayout, extraText, image, mTvParent,
          mainLayout, messageTextView, type, userName);
    }
    // getResourceName returns a package:type/entry string, giving the exact ID that the inflated
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
