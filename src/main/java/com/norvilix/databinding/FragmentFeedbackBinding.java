/*
 * Binds the feedback form's two text inputs, their two header labels and a submit button to typed
 * fields. inflate builds R.layout.fragment_feedback and hands its root to bind. bind finds all
 * five children by id, then either returns the binding or throws an exception naming the first id
 * missing.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Holds one FrameLayout root and five children found within it, and instances come only from bind.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText commentField;

  @NonNull
  public final TextView commentHeader;

  @NonNull
  public final EditText subjectField;

  @NonNull
  public final TextView subjectHeader;

  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Private, so each argument has already been checked for null in bind before being stored.
   */
  private FragmentFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull EditText commentField, @NonNull TextView commentHeader,
      @NonNull EditText subjectField, @NonNull TextView subjectHeader,
      @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.commentField = commentField;
    this.commentHeader = commentHeader;
    this.subjectField = subjectField;
    this.subjectHeader = subjectHeader;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the layout root itself is returned, then attaches with addView
   * when asked. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order commentField, commentHeader, subjectField, subjectHeader,
   * submit_button. A layout lacking both subjectField and submit_button reports only subjectField.
   * The final cast requires rootView to be a FrameLayout.
   */
  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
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

      id = R.id.subjectField;
      EditText subjectField = ViewBindings.findChildViewById(rootView, id);
      if (subjectField == null) {
        break missingId;
      }

      id = R.id.subjectHeader;
      TextView subjectHeader = ViewBindings.findChildViewById(rootView, id);
      if (subjectHeader == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed, so the throw below runs only after a break.
      return new FragmentFeedbackBinding((FrameLayout) rootView, commentField, commentHeader,
          subjectField, subjectHeader, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
