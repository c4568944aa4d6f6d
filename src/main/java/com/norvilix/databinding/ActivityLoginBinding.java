/*
 * Holds typed references to the seventeen child views of the activity_login layout: an email field
 * and a PasswordEditText, a login button, several TextViews named as buttons, images, separators,
 * a title and a toolbar. inflate creates the layout and passes its root to bind. bind looks up
 * every id in turn, stops at the first one that is absent, and throws with its name. The holder
 * exists only when all seventeen views and the ConstraintLayout root are present, so screen code
 * can use any field without null checks.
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
 * Binds R.layout.activity_login. Every view below must be present under the root, or bind throws.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout only once every child lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogoImage;

  @NonNull
  public final TextView doNotHaveAccountTxt;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final ImageView emailImg;

  /**
   * forgotPasswordBtn, helpBtn, howToUseBtn, reactivateAccountBtn and registerNowBtn are typed
   * TextView, not Button. Only TextView members are available on them without a cast, and a layout
   * element of a non-TextView class under these ids throws ClassCastException in bind.
   */
  @NonNull
  public final TextView forgotPasswordBtn;

  @NonNull
  public final TextView helpBtn;

  @NonNull
  public final TextView howToUseBtn;

  /**
   * leftSeparator, rightSeparator and toolbarSeparator are typed as plain View, so any view class
   * under those ids satisfies the lookup.
   */
  @NonNull
  public final View leftSeparator;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final TextView pageTitle;

  /**
   * The password input is the PasswordEditText type, while emailField is a plain EditText. A plain
   * EditText under R.id.passwordField would therefore fail with ClassCastException in bind, not
   * with the missing-view message.
   */
  @NonNull
  public final PasswordEditText passwordField;

  @NonNull
  public final TextView reactivateAccountBtn;

  @NonNull
  public final TextView registerNowBtn;

  @NonNull
  public final View rightSeparator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView tvOrTxt;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogoImage,
      @NonNull TextView doNotHaveAccountTxt, @NonNull EditText emailField,
      @NonNull ImageView emailImg, @NonNull TextView forgotPasswordBtn, @NonNull TextView helpBtn,
      @NonNull TextView howToUseBtn, @NonNull View leftSeparator,
      @NonNull AppCompatButton loginButton, @NonNull TextView pageTitle,
      @NonNull PasswordEditText passwordField, @NonNull TextView reactivateAccountBtn,
      @NonNull TextView registerNowBtn, @NonNull View rightSeparator, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator, @NonNull TextView tvOrTxt) {
    this.rootView = rootView;
    this.appLogoImage = appLogoImage;
    this.doNotHaveAccountTxt = doNotHaveAccountTxt;
    this.emailField = emailField;
    this.emailImg = emailImg;
    this.forgotPasswordBtn = forgotPasswordBtn;
    this.helpBtn = helpBtn;
    this.howToUseBtn = howToUseBtn;
    this.leftSeparator = leftSeparator;
    this.loginButton = loginButton;
    this.pageTitle = pageTitle;
    this.passwordField = passwordField;
    this.reactivateAccountBtn = reactivateAccountBtn;
    this.registerNowBtn = registerNowBtn;
    this.rightSeparator = rightSeparator;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.tvOrTxt = tvOrTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the inflater return the layout's root rather than the
    // parent, which keeps the argument to bind the same in both branches.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      // Lookups go in the alphabetical order of the field names, not the order of views in the
      // layout. For example, with both emailField and tvOrTxt absent, only R.id.emailField is
      // reported, because the block is left at the third lookup.
      id = R.id.appLogoImage;
      ImageView appLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (appLogoImage == null) {
        break missingId;
      }

      id = R.id.do_not_have_account_txt;
      TextView doNotHaveAccountTxt = ViewBindings.findChildViewById(rootView, id);
      if (doNotHaveAccountTxt == null) {
        break missingId;
      }

      id = R.id.emailField;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.email_img;
      ImageView emailImg = ViewBindings.findChildViewById(rootView, id);
      if (emailImg == null) {
        break missingId;
      }

      id = R.id.forgot_password_btn;
      TextView forgotPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordBtn == null) {
        break missingId;
      }

      id = R.id.help_btn;
      TextView helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      id = R.id.how_to_use_btn;
      TextView howToUseBtn = ViewBindings.findChildViewById(rootView, id);
      if (howToUseBtn == null) {
        break missingId;
      }

      id = R.id.left_separator;
      View leftSeparator = ViewBindings.findChildViewById(rootView, id);
      if (leftSeparator == null) {
        break missingId;
      }

      id = R.id.login_button;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // Some ids, such as pageTitle, emailField and passwordField, are camel case while most
      // others use underscores. Each lookup must use the id exactly as declared in the layout.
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

      id = R.id.reactivate_account_btn;
      TextView reactivateAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (reactivateAccountBtn == null) {
        break missingId;
      }

      id = R.id.register_now_btn;
      TextView registerNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerNowBtn == null) {
        break missingId;
      }

      id = R.id.right_separator;
      View rightSeparator = ViewBindings.findChildViewById(rootView, id);
      if (rightSeparator == null) {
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

      id = R.id.tv_or_txt;
      TextView tvOrTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvOrTxt == null) {
        break missingId;
      }

      // All seventeen views are non-null here. The argument order must match the constructor's,
      // and since many parameters share the TextView or View type, a misplaced argument would
      // compile and bind the wrong field.
      return new ActivityLoginBinding((ConstraintLayout) rootView, appLogoImage,
          doNotHaveAccountTxt, emailField, emailImg, forgotPasswordBtn, helpBtn, howToUseBtn,
          leftSeparator, loginButton, pageTitle, passwordField, reactivateAccountBtn,
          registerNowBtn, rightSeparator, toolbar, toolbarSeparator, tvOrTxt);
    }
    // getResourceName converts the id left by the failed step into its package:type/entry name for
    // the message. For example, a missing tvOrTxt yields a name ending in id/tv_or_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
