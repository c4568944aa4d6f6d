/*
 * Gives typed access to the voice-record panel's views: the action and information labels, the
 * delete, send, close, play and record buttons, and the duration chronometer. Both inflate
 * overloads build the view tree from the layout and pass it to bind. bind finds each required
 * child by ID and only then calls the private constructor. If any child is absent, bind throws
 * instead of returning a partly filled binding, so every field of a constructed instance is set.
 */
package com.norvilix.audiorecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.audiorecorder.R;

public final class FragmentBottomVoiceRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView audioActionInfo;

  @NonNull
  public final ImageView audioDelete;

  @NonNull
  public final ImageView audioSend;

  @NonNull
  public final ImageView closeRecordPanel;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView recordButton;

  @NonNull
  public final Chronometer recordDuration;

  @NonNull
  public final TextView recordInformation;

  private FragmentBottomVoiceRecordBinding(@NonNull FrameLayout rootView,
      @NonNull TextView audioActionInfo, @NonNull ImageView audioDelete,
      @NonNull ImageView audioSend, @NonNull ImageView closeRecordPanel,
      @NonNull ImageView playButton, @NonNull ImageView recordButton,
      @NonNull Chronometer recordDuration, @NonNull TextView recordInformation) {
    this.rootView = rootView;
    this.audioActionInfo = audioActionInfo;
    this.audioDelete = audioDelete;
    this.audioSend = audioSend;
    this.closeRecordPanel = closeRecordPanel;
    this.playButton = playButton;
    this.recordButton = recordButton;
    this.recordDuration = recordDuration;
    this.recordInformation = recordInformation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomVoiceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the returned root is not added to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomVoiceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater itself never attaches. Attaching is done by addView below,
    // which means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bottom_voice_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomVoiceRecordBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Each lookup leaves this labeled block on null. The block returns only when all eight views
    // are found, so reaching the code after it always means a view was missing.
    missingId: {
      id = R.id.audio_action_info;
      TextView audioActionInfo = ViewBindings.findChildViewById(rootView, id);
      if (audioActionInfo == null) {
        break missingId;
      }

      id = R.id.audio_delete;
      ImageView audioDelete = ViewBindings.findChildViewById(rootView, id);
      if (audioDelete == null) {
        break missingId;
      }

      id = R.id.audio_send;
      ImageView audioSend = ViewBindings.findChildViewById(rootView, id);
      if (audioSend == null) {
        break missingId;
      }

      id = R.id.close_record_panel;
      ImageView closeRecordPanel = ViewBindings.findChildViewById(rootView, id);
      if (closeRecordPanel == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.record_button;
      ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.record_duration;
      Chronometer recordDuration = ViewBindings.findChildViewById(rootView, id);
      if (recordDuration == null) {
        break missingId;
      }

      id = R.id.record_information;
      TextView recordInformation = ViewBindings.findChildViewById(rootView, id);
      if (recordInformation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root view is not a FrameLayout.
      return new FragmentBottomVoiceRecordBinding((FrameLayout) rootView, audioActionInfo,
          audioDelete, audioSend, closeRecordPanel, playButton, recordButton, recordDuration,
          recordInformation);
    }
    // Converts the numeric ID to its resource name so the message is readable. For example, if
    // audio_send was the first view missing, the name has the form package:id/audio_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
