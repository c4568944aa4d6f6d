/*
 * Binds the views of the add-scholar form to typed, non-null fields, so callers can reach each
 * input, row layout, image and button without looking them up again. inflate builds
 * R.layout.fragment_add_scholar and passes its root to bind. bind finds every required child by id
 * and then either returns one binding holding all of them or throws an exception naming the first
 * id it could not find. The fields are final and set once in the private constructor, so a binding
 * always reflects the view tree it was built from.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.PasswordEditText;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Each instance pairs one FrameLayout root with the sixteen child views found inside it, and the
 * only ways to get one are inflate or bind.
 */
public final class FragmentAddScholarBinding implements ViewBinding {
  /**
   * Private so that it is reached through getRoot, whose return type narrows the ViewBinding
   * contract to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arabicAppName;

  @NonNull
  public final EditText countryField;

  @NonNull
  public final LinearLayout countryLayout;

  @NonNull
  public final EditText emailField;

  @NonNull
  public final ImageView englishAppName;

  @NonNull
  public final EditText genderField;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final EditText languageField;

  @NonNull
  public final EditText locationField;

  @NonNull
  public final EditText nameField;

  /**
   * Declared as the app's own PasswordEditText, so the view with id passwordField must be that
   * class in the layout, or the assignment inside bind fails with a ClassCastException.
   */
  @NonNull
  public final PasswordEditText passwordField;

  @NonNull
  public final TextView photoTitle;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final EditText typeField;

  @NonNull
  public final LinearLayout typeLayout;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private FragmentAddScholarBinding(@NonNull FrameLayout rootView, @NonNull ImageView arabicAppName,
      @NonNull EditText countryField, @NonNull LinearLayout countryLayout,
      @NonNull EditText emailField, @NonNull ImageView englishAppName,
      @NonNull EditText genderField, @NonNull LinearLayout genderLayout,
      @NonNull EditText languageField, @NonNull EditText locationField,
      @NonNull EditText nameField, @NonNull PasswordEditText passwordField,
      @NonNull TextView photoTitle, @NonNull CircularImageView profileImage,
      @NonNull AppCompatButton submitButton, @NonNull EditText typeField,
      @NonNull LinearLayout typeLayout) {
    this.rootView = rootView;
    this.arabicAppName = arabicAppName;
    this.countryField = countryField;
    this.countryLayout = countryLayout;
    this.emailField = emailField;
    this.englishAppName = englishAppName;
    this.genderField = genderField;
    this.genderLayout = genderLayout;
    this.languageField = languageField;
    this.locationField = locationField;
    this.nameField = nameField;
    this.passwordField = passwordField;
    this.photoTitle = photoTitle;
    this.profileImage = profileImage;
    this.submitButton = submitButton;
    this.typeField = typeField;
    this.typeLayout = typeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no parent to build layout params
   * from, and nothing is attached.
   */
  @NonNull
  public static FragmentAddScholarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calls the inflater with attachToRoot false even when attaching, so the returned view is the
   * layout root rather than the parent. The parent is still passed so that the root gets layout
   * params of the parent's type. When attachToParent is true, parent must be non-null because it
   * is dereferenced directly.
   */
  @NonNull
  public static FragmentAddScholarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_scholar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id among the descendants of rootView in a fixed order and stops at the first one
   * that is not found. The final cast requires rootView to be a FrameLayout. For example, if both
   * emailField and typeField are absent, the lookup halts at emailField and the message names only
   * that id.
   */
  @NonNull
  public static FragmentAddScholarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.arabic_app_name;
      ImageView arabicAppName = ViewBindings.findChildViewById(rootView, id);
      if (arabicAppName == null) {
        break missingId;
      }

      id = R.id.countryField;
      EditText countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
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

      id = R.id.english_app_name;
      ImageView englishAppName = ViewBindings.findChildViewById(rootView, id);
      if (englishAppName == null) {
        break missingId;
      }

      id = R.id.genderField;
      EditText genderField = ViewBindings.findChildViewById(rootView, id);
      if (genderField == null) {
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

      id = R.id.locationField;
      EditText locationField = ViewBindings.findChildViewById(rootView, id);
      if (locationField == null) {
        break missingId;
      }

      id = R.id.nameField;
      EditText nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.passwordField;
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

      id = R.id.typeField;
      EditText typeField = ViewBindings.findChildViewById(rootView, id);
      if (typeField == null) {
        break missingId;
      }

      id = R.id.typeLayout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed, and returning here skips the throw below,
      // which runs only after a break.
      return new FragmentAddScholarBinding((FrameLayout) rootView, arabicAppName, countryField,
          countryLayout, emailField, englishAppName, genderField, genderLayout, languageField,
          locationField, nameField, passwordField, photoTitle, profileImage, submitButton,
          typeField, typeLayout);
    }
    // getResourceName turns the numeric id into its "package:type/entry" form, so the message
    // names the view rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
