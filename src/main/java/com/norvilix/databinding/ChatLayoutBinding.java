/*
 * Gives typed access to the chat_layout resource, a RelativeLayout holding a call view, a
 * received-message layout, a sent-message layout and a selection checkbox. inflate builds the
 * tree, and bind requires all four ids and throws on the first one absent, so a bound instance
 * always has all four.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.receive.CRCallLayout;
import com.norvilix.layouts.receive.ReceiveChatLayout;
import com.norvilix.layouts.sent.SentChatLayout;

public final class ChatLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * call, receiveChatLayout and sentChatLayout are this program's own view classes, so bind also
   * requires their ids to hold views of those classes.
   */
  @NonNull
  public final CRCallLayout call;

  @NonNull
  public final ReceiveChatLayout receiveChatLayout;

  @NonNull
  public final AppCompatCheckBox selectCheckbox;

  @NonNull
  public final SentChatLayout sentChatLayout;

  private ChatLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CRCallLayout call,
      @NonNull ReceiveChatLayout receiveChatLayout, @NonNull AppCompatCheckBox selectCheckbox,
      @NonNull SentChatLayout sentChatLayout) {
    this.rootView = rootView;
    this.call = call;
    this.receiveChatLayout = receiveChatLayout;
    this.selectCheckbox = selectCheckbox;
    this.sentChatLayout = sentChatLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root; parent, if given, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.chat_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search stops at the first missing id and leaves it in id for the error message; the
    // order is call, receive_chat_layout, select_checkbox, sent_chat_layout.
    missingId: {
      id = R.id.call;
      CRCallLayout call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.receive_chat_layout;
      ReceiveChatLayout receiveChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiveChatLayout == null) {
        break missingId;
      }

      id = R.id.select_checkbox;
      AppCompatCheckBox selectCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckbox == null) {
        break missingId;
      }

      id = R.id.sent_chat_layout;
      SentChatLayout sentChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (sentChatLayout == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or the cast throws ClassCastException.
      return new ChatLayoutBinding((RelativeLayout) rootView, call, receiveChatLayout,
          selectCheckbox, sentChatLayout);
    }
    // For example, the name is "com.norvilix:id/select_checkbox" when the checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
