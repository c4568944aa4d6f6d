/*
 * Binds the account reactivation layout to typed references: an email input, a headline, a message
 * text, an image, a submit button and the usual app bar, toolbar, title and separator. Both
 * inflate overloads end in bind. bind checks all nine children before calling the private
 * constructor, so a built instance never holds a missing view.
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
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityReactivateBinding implements ViewBinding {
  /**
   * Private, with getRoot as its only accessor, as the ViewBinding contract expects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView pageImageView;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Three arguments are TextViews, so a swap among headlineText, messageText and pageTitle in
   * bind's call would compile but mislabel views.
   */
  private ActivityReactivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull EditText emailField,
      @NonNull TextView headlineText, @NonNull TextView messageText,
      @NonNull ImageView pageImageView, @NonNull TextView pageTitle,
      @NonNull AppCompatButton submitButton, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.emailField = emailField;
    this.headlineText = headlineText;
    this.messageText = messageText;
    this.pageImageView = pageImageView;
    this.pageTitle = pageTitle;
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
  public static ActivityReactivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReactivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent only informs layout params, and
    // attaching happens in the branch below.
    View root = inflater.inflate(R.layout.activity_reactivate, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, since addView is called on it
      // unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReactivateBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // Any failed lookup breaks out of this block to the error path, so construction happens only
    // if all nine succeed.
    missingId: {
      // id records each ID just before its lookup, so after a break it names the view that was not
      // found.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.emailField;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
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

      // The cast requires the layout's top element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown here.
      return new ActivityReactivateBinding((ConstraintLayout) rootView, appBarLayout, emailField,
          headlineText, messageText, pageImageView, pageTitle, submitButton, toolbar,
          toolbarSeparator);
    }
    // Only the first absent view in lookup order is named: with emailField and submit_button both
    // absent, the message cites emailField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
