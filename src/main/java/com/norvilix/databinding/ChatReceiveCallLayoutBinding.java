/*
 * Binds the received-call chat row layout, exposing its call icon and text as final fields.
 * inflate builds R.layout.chat_receive_call_layout, optionally adds it to a parent, then bind
 * looks up both children in order and throws with the first missing ID's resource name.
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

public final class ChatReceiveCallLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final TextView tvCall;

  private ChatReceiveCallLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView callIcon, @NonNull TextView tvCall) {
    this.rootView = rootView;
    this.callIcon = callIcon;
    this.tvCall = tvCall;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatReceiveCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatReceiveCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the parent only supplies LayoutParams; a null parent with
    // attachToParent true throws NullPointerException at addView below.
    View root = inflater.inflate(R.layout.chat_receive_call_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatReceiveCallLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block, so id names that view; for example, if callIcon
    // exists but tvCall does not, the message ends with id/tvCall.
    missingId: {
      id = R.id.callIcon;
      ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a non-RelativeLayout root throws
      // ClassCastException.
      return new ChatReceiveCallLayoutBinding((RelativeLayout) rootView, callIcon, tvCall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
