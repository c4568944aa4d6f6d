/*
 * Holds typed references to the child views of the activity_change_password layout, so screen code
 * reaches them without its own id lookups. Either inflate overload creates the layout and passes
 * its root to bind. bind looks up six children in a fixed order and builds the immutable holder
 * only when every lookup succeeds. Callers that inflated the root themselves can call bind
 * directly.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.PasswordEditText;

/**
 * Binds R.layout.activity_change_password. Every view below must be present under the root, or
 * bind throws.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout only after all six lookups
   * succeed, so a root of another type fails at that cast with a ClassCastException rather than at
   * a lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three password fields share the PasswordEditText type and differ only by id. The
   * constructor takes them as confirm, new, old, so swapping two arguments would still compile.
   */
  @NonNull
  public final PasswordEditText confirmPassField;

  @NonNull
  public final PasswordEditText newPassField;

  @NonNull
  public final PasswordEditText oldPassField;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasswordEditText confirmPassField, @NonNull PasswordEditText newPassField,
      @NonNull PasswordEditText oldPassField, @NonNull AppCompatButton submitButton,
      @NonNull Toolbar toolbar, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.confirmPassField = confirmPassField;
    this.newPassField = newPassField;
    this.oldPassField = oldPassField;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's own root layout params are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is done
    // separately below, so inflate returns the layout's root and not the parent. attachToParent
    // true needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order. For example, if confirmPassField and
      // newPassField are found but oldPassField is not, id still holds R.id.oldPassField when the
      // block is left, and that id is the one named in the exception.
      id = R.id.confirmPassField;
      PasswordEditText confirmPassField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassField == null) {
        break missingId;
      }

      id = R.id.newPassField;
      PasswordEditText newPassField = ViewBindings.findChildViewById(rootView, id);
      if (newPassField == null) {
        break missingId;
      }

      id = R.id.oldPassField;
      PasswordEditText oldPassField = ViewBindings.findChildViewById(rootView, id);
      if (oldPassField == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_separator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // The argument order must match the constructor's. Because three arguments share a type, a
      // misplaced one would compile and bind the wrong field.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, confirmPassField,
          newPassField, oldPassField, submitButton, toolbar, toolbarSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
