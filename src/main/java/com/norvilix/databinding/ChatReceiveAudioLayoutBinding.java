/*
 * Gives typed access to the views of the received-audio chat row layout, so callers use fields
 * instead of repeated findViewById calls. The two inflate overloads build the view tree from
 * R.layout.chat_receive_audio_layout and pass its root to bind. bind looks up seventeen child
 * views by ID in a fixed order and keeps them in final fields through the private constructor. It
 * stops at the first ID it cannot find and throws with that ID's resource name, so a returned
 * binding never holds a null view.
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

import com.arges.sepan.argmusicplayer.PlayerViews.ArgPlayerSmallView;
import com.norvilix.R;

public final class ChatReceiveAudioLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout audioPlayerLayout;

  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView deliverImg;

  @NonNull
  public final ImageView downloadAgain;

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
  public final TextView messageTextView;

  @NonNull
  public final ImageView openNewWindow;

  @NonNull
  public final ImageView playAudio;

  @NonNull
  public final RelativeLayout playLayout;

  /**
   * Comes from the argmusicplayer library; bind's generic lookup is inferred to this type, so a
   * view with this ID of any other class fails at that assignment with ClassCastException.
   */
  @NonNull
  public final ArgPlayerSmallView smallPlayerView;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userName;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has returned
   * non-null.
   */
  private ChatReceiveAudioLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout audioPlayerLayout, @NonNull RelativeLayout backgroundLayout,
      @NonNull TextView dateTextView, @NonNull ImageView deliverImg,
      @NonNull ImageView downloadAgain, @NonNull LinearLayout downloadLayout,
      @NonNull RelativeLayout extraLayout, @NonNull RelativeLayout extraText,
      @NonNull ImageView image, @NonNull RelativeLayout mTvParent, @NonNull TextView messageTextView,
      @NonNull ImageView openNewWindow, @NonNull ImageView playAudio,
      @NonNull RelativeLayout playLayout, @NonNull ArgPlayerSmallView smallPlayerView,
      @NonNull TextView type, @NonNull TextView userName) {
    this.rootView = rootView;
    this.audioPlayerLayout = audioPlayerLayout;
    this.backgroundLayout = backgroundLayout;
    this.dateTextView = dateTextView;
    this.deliverImg = deliverImg;
    this.downloadAgain = downloadAgain;
    this.downloadLayout = downloadLayout;
    this.extraLayout = extraLayout;
    this.extraText = extraText;
    this.image = image;
    this.mTvParent = mTvParent;
    this.messageTextView = messageTextView;
    this.openNewWindow = openNewWindow;
    this.playAudio = playAudio;
    this.playLayout = playLayout;
    this.smallPlayerView = smallPlayerView;
    this.type = type;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatReceiveAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build LayoutParams for the root,
    // so the root's layout_ attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatReceiveAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply LayoutParams without adding
    // the view yet; adding is decided by the flag below.
    View root = inflater.inflate(R.layout.chat_receive_audio_layout, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here, so a
      // parent is required whenever the flag is set.
      parent.addView(root);
    }
    // Binding happens after the optional add, so a missing ID throws while the root is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ChatReceiveAudioLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // Every lookup that fails breaks out of this labeled block, skipping the return and reaching
    // the throw with id still holding the failed ID.
    missingId: {
      id = R.id.audioPlayerLayout;
      RelativeLayout audioPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerLayout == null) {
        // Order matters only for error reporting: the earliest missing ID in this sequence is the
        // one named.
        break missingId;
      }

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

      id = R.id.download_again;
      ImageView downloadAgain = ViewBindings.findChildViewById(rootView, id);
      if (downloadAgain == null) {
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

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.open_new_window;
      ImageView openNewWindow = ViewBindings.findChildViewById(rootView, id);
      if (openNewWindow == null) {
        break missingId;
      }

      id = R.id.play_audio;
      ImageView playAudio = ViewBindings.findChildViewById(rootView, id);
      if (playAudio == null) {
        break missingId;
      }

      id = R.id.play_layout;
      RelativeLayout playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.smallPlayerView;
      ArgPlayerSmallView smallPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (smallPlayerView == null) {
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

      // The root itself is cast, not looked up, so a layout whose top element is not a
      // RelativeLayout throws ClassCastException here even when all children exist.
      return new ChatReceiveAudioLayoutBinding((RelativeLayout) rootView, audioPlayerLayout,
          backgroundLayout, dateTextView, deliverImg, downloadAgain, downloadLayout, extraLayout,
          extraText, image, mTvParent, messageTextView, openNewWindow, playAudio, playLayout,
          smallPlayerView, type, userName);
    }
    // Example: if audioPlayerLayout, background_layout, dateTextView and deliverImg are found but
    // download_again is not, id is R.id.download_again and getResourceName yields a
    // package:id/download_again style name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that full resource name, which points to the exact ID absent from the
    // inflated layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
