/*
 * Wraps the password_edit_text layout, a RelativeLayout holding an EditText and two ImageViews, in
 * an object with typed fields. inflate creates the tree and calls bind. bind finds passwordField,
 * password_img and toogle_img in that order. It then either returns the filled object or throws a
 * NullPointerException naming the first id it did not find. It reads no input and sets no
 * listener; it only looks up views.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Implementing ViewBinding makes getRoot the single way to reach the RelativeLayout root.
 */
public final class PasswordEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final ImageView passwordImg;

  /**
   * The field and its id keep the spelling toogle_img, so renaming one means changing both the
   * layout id and the lookup in bind.
   */
  @NonNull
  public final ImageView toogleImg;

  private PasswordEditTextBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText passwordField, @NonNull ImageView passwordImg,
      @NonNull ImageView toogleImg) {
    this.rootView = rootView;
    this.passwordField = passwordField;
    this.passwordImg = passwordImg;
    this.toogleImg = toogleImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the new root rather than the parent, which only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.password_edit_text, parent, false);
    // A true flag with a null parent throws a NullPointerException at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordEditTextBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Typed EditText, so a subclass of EditText in the layout assigns fine, while any other view
      // class throws ClassCastException here.
      id = R.id.passwordField;
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.password_img;
      ImageView passwordImg = ViewBindings.findChildViewById(rootView, id);
      if (passwordImg == null) {
        break missingId;
      }

      id = R.id.toogle_img;
      ImageView toogleImg = ViewBindings.findChildViewById(rootView, id);
      if (toogleImg == null) {
        break missingId;
      }

      return new PasswordEditTextBinding((RelativeLayout) rootView, passwordField, passwordImg,
          toogleImg);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
