/*
 * Binds the views of chat_sent_document_layout, the layout for a sent document message row.
 * Inflation through either inflate overload ends in bind. bind resolves twelve child ids in order
 * and constructs the binding only if none is missing. Otherwise it throws a NullPointerException
 * naming the first absent id. The instance holds final references only, with getRoot exposing the
 * root RelativeLayout that callers attach or reuse.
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

/**
 * All twelve public view fields are guaranteed non-null because the only constructor call happens
 * after every lookup in bind succeeds.
 */
public final class ChatSentDocumentLayoutBinding implements ViewBinding {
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
   * Private, so bind is the sole way to obtain an instance.
   */
  private ChatSentDocumentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backgroundLayout, @NonNull TextView dateTextView,
      @NonNull ImageView deliverImg, @NonNull LinearLayout downloadLayout,
      @NonNull RelativeLayout extraLayout, @NonNull RelativeLayout extraText,
      @NonNull ImageView image, @NonNull RelativeLayout mTvParent,
      @NonNull RelativeLayout mainLayout, @NonNull TextView messageTextView,
      @NonNull TextView type, @NonNull TextView userName) {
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
  public static ChatSentDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment. The returned root is detached, and its layout params
    // are left for the caller's container to supply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSentDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs. Attaching
    // happens separately below, and only when requested. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.chat_sent_document_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSentDocumentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is written to id before its lookup, so a null result breaks out with id pointing at
    // the missing view. Later views are not checked once one is missing.
    missingId: {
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

      // The XML id download_layout becomes the field downloadLayout. The search finds it anywhere
      // below rootView. A view of a type other than LinearLayout under this id throws
      // ClassCastException here.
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

      // Reached only when all twelve views were found.
      return new ChatSentDocumentLayoutBinding((RelativeLayout) rootView, backgroundLayout,
          dateTextView, deliverImg, downloadLayout, extraLayout, extraText, image, mTvParent,
          mainLayout, messageTextView, type, userName);
    }
    // Example: with mainLayout absent, id is R.id.mainLayout. The message becomes "Missing
    // required view with ID: " plus its name in package:id/mainLayout form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
