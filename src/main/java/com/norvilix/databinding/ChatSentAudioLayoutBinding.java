/*
 * Binds the views of chat_sent_audio_layout, a sent-message row with audio controls, download
 * widgets and a small player view from the imported player library. Either inflate overload
 * creates the view tree and passes its root to bind. bind checks seventeen child ids in a fixed
 * order and builds the binding only when all are present. The instance keeps only final view
 * references. getRoot yields the RelativeLayout root for callers to place on screen, while the
 * other fields let them reach each control directly.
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

/**
 * Fields are set once in the constructor and never reassigned. Their non-null guarantee rests
 * entirely on bind finding all seventeen children before construction.
 */
public final class ChatSentAudioLayoutBinding implements ViewBinding {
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
   * Declared as the imported library's player class, so the view with id smallPlayerView in the
   * layout must be that class or a subclass, or bind fails on the cast.
   */
  @NonNull
  public final ArgPlayerSmallView smallPlayerView;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userName;

  /**
   * Private constructor: bind is the only path that creates an instance, so every argument is a
   * view already found under the root.
   */
  private ChatSentAudioLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout audioPlayerLayout, @NonNull RelativeLayout backgroundLayout,
      @NonNull TextView dateTextView, @NonNull ImageView deliverImg,
      @NonNull ImageView downloadAgain, @NonNull LinearLayout downloadLayout,
      @NonNull RelativeLayout extraLayout, @NonNull RelativeLayout extraText,
      @NonNull ImageView image, @NonNull RelativeLayout mTvParent,
      @NonNull TextView messageTextView, @NonNull ImageView openNewWindow,
      @NonNull ImageView playAudio, @NonNull RelativeLayout playLayout,
      @NonNull ArgPlayerSmallView smallPlayerView, @NonNull TextView type,
      @NonNull TextView userName) {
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
  public static ChatSentAudioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment. The root's own layout params
    // are then dropped by the inflater, and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatSentAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachment is wanted. The root is attached
    // explicitly on the next lines, so bind always receives the layout's own root rather than the
    // parent. A true attachToParent with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.chat_sent_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatSentAudioLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as an early exit. Any null lookup breaks out with id still set to the
    // id just tried, so the code after the block knows which view was missing without a separate
    // variable per view.
    missingId: {
      id = R.id.audioPlayerLayout;
      RelativeLayout audioPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerLayout == null) {
        break missingId;
      }

      // Layout ids written with underscores, such as background_layout, download_again,
      // download_layout, open_new_window, play_audio and play_layout, appear as camel-cased
      // fields. Search the layout XML by the underscore form.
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
      // A view found under this id but of another class throws ClassCastException at this
      // assignment, not the missing-id NullPointerException.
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

      // Only reached after all seventeen lookups return non-null.
      return new ChatSentAudioLayoutBinding((RelativeLayout) rootView, audioPlayerLayout,
          backgroundLayout, dateTextView, deliverImg, downloadAgain, downloadLayout, extraLayout,
          extraText, image, mTvParent, messageTextView, openNewWindow, playAudio, playLayout,
          smallPlayerView, type, userName);
    }
    // For example, if download_layout is absent, id equals R.id.download_layout, and the thrown
    // message ends with its full resource name in package:id/download_layout form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
