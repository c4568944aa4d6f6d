/*
 * Collects the views of the activity_register form into one object. These are six text inputs
 * (name, email, location, language, gender, country), each paired with an icon view, a password
 * field, a profile image, two titles, a submit button and the toolbar with its separator. Both
 * inflate overloads pass the inflated root to bind, which finds twenty-one views in a fixed order
 * and passes them all to the private constructor. The gender and country rows also expose their
 * LinearLayout containers. Fields are final and set once, so a binding stays tied to the tree it
 * was built from.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.norvilix.layouts.PasswordEditText;

/**
 * Binds R.layout.activity_register. Every view below must be present under the root, or bind
 * throws.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText countryField;

  @NonNull
  public final ImageView countryImg;

  /**
   * Container of the country row, held apart from countryField and countryImg.
   */
  @NonNull
  public final LinearLayout countryLayout;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final ImageView emailImg;

  @NonNull
  public final EditText genderField;

  @NonNull
  public final ImageView genderImg;

  /**
   * Found under R.id.genderLayout, while the country row's container uses R.id.country_layout;
   * each lookup depends on its exact layout id, not on the field name.
   */
  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final EditText languageField;

  @NonNull
  public final ImageView languageImg;

  @NonNull
  public final EditText locationField;

  @NonNull
  public final ImageView locationImg;

  @NonNull
  public final EditText nameField;

  @NonNull
  public final ImageView nameImg;

  @NonNull
  public final TextView pageTitle;

  /**
   * Typed as PasswordEditText, so bind needs that class or a subclass at R.id.passwordField; a
   * plain EditText there fails the cast in bind.
   */
  @NonNull
  public final PasswordEditText passwordField;

  @NonNull
  public final TextView photoTitle;

  /**
   * Typed as CircularImageView, so a plain ImageView at R.id.profile_image would fail the cast in
   * bind.
   */
  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the parameters
   * follow the field order.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText countryField, @NonNull ImageView countryImg,
      @NonNull LinearLayout countryLayout, @NonNull EditText emailField,
      @NonNull ImageView emailImg, @NonNull EditText genderField, @NonNull ImageView genderImg,
      @NonNull LinearLayout genderLayout, @NonNull EditText languageField,
      @NonNull ImageView languageImg, @NonNull EditText locationField,
      @NonNull ImageView locationImg, @NonNull EditText nameField, @NonNull ImageView nameImg,
      @NonNull TextView pageTitle, @NonNull PasswordEditText passwordField,
      @NonNull TextView photoTitle, @NonNull CircularImageView profileImage,
      @NonNull AppCompatButton submitButton, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.countryField = countryField;
    this.countryImg = countryImg;
    this.countryLayout = countryLayout;
    this.emailField = emailField;
    this.emailImg = emailImg;
    this.genderField = genderField;
    this.genderImg = genderImg;
    this.genderLayout = genderLayout;
    this.languageField = languageField;
    this.languageImg = languageImg;
    this.locationField = locationField;
    this.locationImg = locationImg;
    this.nameField = nameField;
    this.nameImg = nameImg;
    this.pageTitle = pageTitle;
    this.passwordField = passwordField;
    this.photoTitle = photoTitle;
    this.profileImage = profileImage;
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
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, which bind requires; when
    // non-null, parent only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or attaching with attachToParent set to true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      id = R.id.countryField;
      // findChildViewById searches below rootView. Its generic result is checked against EditText
      // at this assignment, so a different view class at this id throws ClassCastException rather
      // than taking the break.
      EditText countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
        break missingId;
      }

      // The field countryImg is looked up under R.id.country_img, so renaming that id in the
      // layout breaks this lookup.
      id = R.id.country_img;
      ImageView countryImg = ViewBindings.findChildViewById(rootView, id);
      if (countryImg == null) {
        break missingId;
      }

      id = R.id.country_layout;
      LinearLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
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

      id = R.id.genderField;
      EditText genderField = ViewBindings.findChildViewById(rootView, id);
      if (genderField == null) {
        break missingId;
      }

      id = R.id.gender_img;
      ImageView genderImg = ViewBindings.findChildViewById(rootView, id);
      if (genderImg == null) {
        break missingId;
      }

      id = R.id.genderLayout;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.languageField;
      EditText languageField = ViewBindings.findChildViewById(rootView, id);
      if (languageField == null) {
        break missingId;
      }

      id = R.id.language_img;
      ImageView languageImg = ViewBindings.findChildViewById(rootView, id);
      if (languageImg == null) {
        break missingId;
      }

      id = R.id.locationField;
      EditText locationField = ViewBindings.findChildViewById(rootView, id);
      if (locationField == null) {
        break missingId;
      }

      id = R.id.location_img;
      ImageView locationImg = ViewBindings.findChildViewById(rootView, id);
      if (locationImg == null) {
        break missingId;
      }

      id = R.id.nameField;
      EditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.name_img;
      ImageView nameImg = ViewBindings.findChildViewById(rootView, id);
      if (nameImg == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.passwordField;
      // The same assignment cast applies to the custom PasswordEditText type, as it does to
      // CircularImageView below.
      PasswordEditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.photo_title;
      TextView photoTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoTitle == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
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

      // The argument order must match the constructor's parameters. Several arguments share a type
      // (seven EditText-compatible inputs, six icon ImageViews), so swapping two of them would
      // compile and bind the wrong view. The cast also throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, countryField, countryImg,
          countryLayout, emailField, emailImg, genderField, genderImg, genderLayout, languageField,
          languageImg, locationField, locationImg, nameField, nameImg, pageTitle, passwordField,
          photoTitle, profileImage, submitButton, toolbar, toolbarSeparator);
    }
    // Example: with only name_img absent, the lookups through nameField succeed, the break runs
    // with id = R.id.name_img, and the message carries the package:id/name_img name that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
