/*
 * Holds typed, non-null references to the twelve views of the activity_activate_account layout
 * plus its root, so calling code reaches them as fields instead of looking them up. Either inflate
 * builds the view tree and passes its root to bind. bind looks up each child id in a fixed order
 * and constructs the instance only when every lookup succeeds. A missing view ends binding with a
 * NullPointerException naming that id's resource. Beyond the references set once in the
 * constructor, an instance keeps no state.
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

public final class ActivityActivateAccountBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView emailImg;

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
   * Declared as EditText, so the view with id tvOtp must be an EditText or a subclass; any other
   * class makes bind throw ClassCastException at its lookup rather than the missing-view
   * exception.
   */
  @NonNull
  public final EditText tvOtp;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvResendMsg;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityActivateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView emailImg,
      @NonNull TextView headlineText, @NonNull TextView messageText,
      @NonNull ImageView pageImageView, @NonNull TextView pageTitle,
      @NonNull AppCompatButton submitButton, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator, @NonNull EditText tvOtp, @NonNull TextView tvResend,
      @NonNull TextView tvResendMsg) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.emailImg = emailImg;
    this.headlineText = headlineText;
    this.messageText = messageText;
    this.pageImageView = pageImageView;
    this.pageTitle = pageTitle;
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
  public static ActivityActivateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout
    // attributes in the XML take effect only once the root is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false makes the inflater create the root's LayoutParams
    // from parent but leaves adding to the next step; if attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_activate_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActivateAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      // id is assigned before each lookup, so at a break it still holds the id that failed; for
      // example, if toolbar is found but toolbar_separator is not, id is R.id.toolbar_separator
      // when the message is built.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.email_img;
      ImageView emailImg = ViewBindings.findChildViewById(rootView, id);
      if (emailImg == null) {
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

      // Reached only when all twelve lookups returned views; the cast requires the layout's root
      // element to be a ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityActivateAccountBinding((ConstraintLayout) rootView, appBarLayout,
          emailImg, headlineText, messageText, pageImageView, pageTitle, submitButton, toolbar,
          toolbarSeparator, tvOtp, tvResend, tvResendMsg);
    }
    // getResourceName gives the full form, for example "com.norvilix:id/tvOtp", so the
    // message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
