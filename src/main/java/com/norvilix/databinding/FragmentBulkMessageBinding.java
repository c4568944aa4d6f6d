/*
 * Binds the views of the bulk-message screen, which are a text input, several labels, an icon and
 * a submit button, to typed final fields. inflate builds R.layout.fragment_bulk_message and hands
 * its root to bind. bind finds all seven children by id, then either returns the binding or throws
 * an exception naming the first missing id.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Holds one FrameLayout root and the seven children found within it, and instances are built only
 * through bind.
 */
public final class FragmentBulkMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText commentField;

  @NonNull
  public final TextView commentHeader;

  @NonNull
  public final TextView deviceType;

  @NonNull
  public final ImageView dropIcon;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextView tvUserHint;

  @NonNull
  public final TextView userTypeHeader;

  private FragmentBulkMessageBinding(@NonNull FrameLayout rootView,
      @NonNull EditText commentField, @NonNull TextView commentHeader,
      @NonNull TextView deviceType, @NonNull ImageView dropIcon,
      @NonNull AppCompatButton submitButton, @NonNull TextView tvUserHint,
      @NonNull TextView userTypeHeader) {
    this.rootView = rootView;
    this.commentField = commentField;
    this.commentHeader = commentHeader;
    this.deviceType = deviceType;
    this.dropIcon = dropIcon;
    this.submitButton = submitButton;
    this.tvUserHint = tvUserHint;
    this.userTypeHeader = userTypeHeader;
  }

  /**
   * Returns the same view that was passed to bind, so the root of a binding never changes.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBulkMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater, and attaching is done afterwards by
   * addView. A true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static FragmentBulkMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bulk_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order commentField, commentHeader, deviceType, dropIcon, submit_button,
   * tvUserHint, userTypeHeader. A layout missing both dropIcon and tvUserHint reports only
   * dropIcon. The final cast requires rootView to be a FrameLayout.
   */
  @NonNull
  public static FragmentBulkMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.commentField;
      EditText commentField = ViewBindings.findChildViewById(rootView, id);
      if (commentField == null) {
        break missingId;
      }

      id = R.id.commentHeader;
      TextView commentHeader = ViewBindings.findChildViewById(rootView, id);
      if (commentHeader == null) {
        break missingId;
      }

      id = R.id.deviceType;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.dropIcon;
      ImageView dropIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropIcon == null) {
        break missingId;
      }

      // The lookup searches only under this rootView, so other layouts that also use the id
      // submit_button do not interfere.
      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tvUserHint;
      TextView tvUserHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUserHint == null) {
        break missingId;
      }

      id = R.id.userTypeHeader;
      TextView userTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (userTypeHeader == null) {
        break missingId;
      }

      return new FragmentBulkMessageBinding((FrameLayout) rootView, commentField, commentHeader,
          deviceType, dropIcon, submitButton, tvUserHint, userTypeHeader);
    }
    // Runs only after a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
