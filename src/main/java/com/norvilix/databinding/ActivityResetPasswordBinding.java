/*
 * Binds the activity_reset_password layout: two PasswordEditText fields, an EditText tvOtp, the
 * tvResend and tvResendMsg texts, headline and message texts, an image, a submit button and the
 * toolbar with its separator. The inflate overloads inflate the layout and hand its root to bind.
 * bind finds twelve views in a fixed order and constructs the binding only when all are present,
 * reporting the first missing id otherwise. The root must be a ConstraintLayout.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Binds R.layout.activity_reset_password. Every view below must be present under the root, or bind
 * throws.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both password inputs are PasswordEditText, so bind requires that class at
   * R.id.confirmPassField and R.id.passwordField.
   */
  @NonNull
  public final PasswordEditText confirmPassField;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView pageImageView;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final PasswordEditText passwordField;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Declared as EditText, unlike tvResend and tvResendMsg, which are TextView; bind casts whatever
   * sits at R.id.tvOtp to EditText.
   */
  @NonNull
  public final EditText tvOtp;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvResendMsg;

  /**
   * Private, so an instance exists only once bind has found all twelve views.
   */
  private ActivityResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasswordEditText confirmPassField, @NonNull TextView headlineText,
      @NonNull TextView messageText, @NonNull ImageView pageImageView, @NonNull TextView pageTitle,
      @NonNull PasswordEditText passwordField, @NonNull AppCompatButton submitButton,
      @NonNull Toolbar toolbar, @NonNull View toolbarSeparator, @NonNull EditText tvOtp,
      @NonNull TextView tvResend, @NonNull TextView tvResendMsg) {
    this.rootView = rootView;
    this.confirmPassField = confirmPassField;
    this.headlineText = headlineText;
    this.messageText = messageText;
    this.pageImageView = pageImageView;
    this.pageTitle = pageTitle;
    this.passwordField = passwordField;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.tvOtp = tvOtp;
    this.tvResend = tvResend;
    this.tvResendMsg = tvResendMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the layout root's layout_ attributes unused, since there is no
    // container to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root that bind expects; parent only
    // shapes layout params.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      id = R.id.confirmPassField;
      // The generic lookup result is cast to PasswordEditText at this assignment, so a plain
      // EditText at this id throws ClassCastException instead of reaching the null check.
      PasswordEditText confirmPassField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassField == null) {
        break missingId;
      }

      id = R.id.headlineText;
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.pageImageView;
      ImageView pageImageView = ViewBindings.findChildViewById(rootView, id);
      if (pageImageView == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.passwordField;
      PasswordEditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      // Looked up under R.id.submit_button, so the lookup depends on that layout id rather than on
      // the field name.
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

      id = R.id.tvOtp;
      EditText tvOtp = ViewBindings.findChildViewById(rootView, id);
      if (tvOtp == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tvResendMsg;
      TextView tvResendMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvResendMsg == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order; the two PasswordEditTexts, and the several
      // TextViews, could be swapped without a compile error. The ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new ActivityResetPasswordBinding((ConstraintLayout) rootView, confirmPassField,
          headlineText, messageText, pageImageView, pageTitle, passwordField, submitButton, toolbar,
          toolbarSeparator, tvOtp, tvResend, tvResendMsg);
    }
    // Example: if tvResend alone is missing, the ten earlier lookups succeed, the eleventh breaks
    // with id = R.id.tvResend, and tvResendMsg is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
