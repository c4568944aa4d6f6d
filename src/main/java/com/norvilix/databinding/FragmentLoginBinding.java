/*
 * Binds the login screen's layout to typed references for its fourteen child views and its
 * ConstraintLayout root. Both inflate overloads inflate R.layout.fragment_login and pass the
 * resulting root to bind. bind looks up each view by id and calls the private constructor only
 * when all fourteen are found, so every public field of a returned instance is non-null. If the
 * layout lacks any listed id, bind throws a NullPointerException naming the first missing id
 * instead of returning a partly filled object.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.PasswordEditText;

/**
 * Instances can be created only through bind, because the constructor is private. Every field is
 * final and assigned once, so a binding refers to the same views for its whole life.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout so that getRoot can return the narrower type; the cast
   * in bind is what guarantees that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogoImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final TextView doNotHaveAccountTxt;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final TextView forgotPasswordBtn;

  @NonNull
  public final TextView howToUseBtn;

  @NonNull
  public final View leftSeparator;

  /**
   * Typed as the project's PasswordEditText rather than EditText. The implicit cast on the
   * lookup's generic result throws ClassCastException if the layout declares a different widget
   * under passwordField.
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
  public final LinearLayout topLayout;

  @NonNull
  public final TextView tvOrTxt;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLogoImage,
      @NonNull LinearLayout bottomLayout, @NonNull LinearLayout centerLayout,
      @NonNull TextView doNotHaveAccountTxt, @NonNull EditText emailField,
      @NonNull TextView forgotPasswordBtn, @NonNull TextView howToUseBtn,
      @NonNull View leftSeparator, @NonNull PasswordEditText passwordField,
      @NonNull TextView reactivateAccountBtn, @NonNull TextView registerNowBtn,
      @NonNull View rightSeparator, @NonNull LinearLayout topLayout, @NonNull TextView tvOrTxt) {
    this.rootView = rootView;
    this.appLogoImage = appLogoImage;
    this.bottomLayout = bottomLayout;
    this.centerLayout = centerLayout;
    this.doNotHaveAccountTxt = doNotHaveAccountTxt;
    this.emailField = emailField;
    this.forgotPasswordBtn = forgotPasswordBtn;
    this.howToUseBtn = howToUseBtn;
    this.leftSeparator = leftSeparator;
    this.passwordField = passwordField;
    this.reactivateAccountBtn = reactivateAccountBtn;
    this.registerNowBtn = registerNowBtn;
    this.rightSeparator = rightSeparator;
    this.topLayout = topLayout;
    this.tvOrTxt = tvOrTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that LayoutInflater returns the inflated layout root rather
    // than the parent. Parent is still passed so the root's layout parameters are built for it,
    // and attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out of the block with its id left in 'id'.
    int id;
    // Lookups run in a fixed order, alphabetical by field name. The first null ends the block, so
    // the message names that id even when later ones are also absent; for example, a layout
    // lacking both emailField and passwordField reports emailField.
    missingId: {
      id = R.id.appLogoImage;
      ImageView appLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (appLogoImage == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.center_layout;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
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

      id = R.id.forgot_password_btn;
      TextView forgotPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordBtn == null) {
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

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_or_txt;
      TextView tvOrTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvOrTxt == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded. The cast throws ClassCastException if
      // bind was given a root view that is not a ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, appLogoImage, bottomLayout,
          centerLayout, doNotHaveAccountTxt, emailField, forgotPasswordBtn, howToUseBtn,
          leftSeparator, passwordField, reactivateAccountBtn, registerNowBtn, rightSeparator,
          topLayout, tvOrTxt);
    }
    // getResourceName yields the full name of the missing id in package:type/entry form, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
