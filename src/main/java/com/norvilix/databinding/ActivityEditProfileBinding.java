/*
 * Binds the views of the activity_edit_profile layout: a set of EditText fields with titles, a
 * profile image, a removeProfile image and a submit button. Callers get an instance from inflate,
 * which creates the tree and passes its root to bind, or by calling bind on an existing tree. bind
 * looks up twenty-one ids in a fixed order and builds the instance only if each one exists. The
 * first absent id ends the search and is named in the thrown exception. Fields are final and
 * filled once through the private constructor.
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
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Adding a view here means three edits kept in the same order: the field list, the constructor
 * parameters, and the lookup plus the constructor call in bind.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText aboutusField;

  @NonNull
  public final TextView aboutusTitle;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * countryField and countryLayout are separate views, under the ids countryField and
   * country_layout, and the layout must contain both.
   */
  @NonNull
  public final EditText countryField;

  @NonNull
  public final LinearLayout countryLayout;

  @NonNull
  public final EditText emailField;

  /**
   * Paired with genderLayout, which is looked up under the id genderLayout. Unlike country_layout,
   * that id has no underscore.
   */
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

  @NonNull
  public final TextView pageTitle;

  /**
   * Looked up under the id profile_image, the same id the chat history binding uses for its
   * profile image.
   */
  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final ImageView removeProfile;

  @NonNull
  public final EditText specialisationField;

  @NonNull
  public final TextView specialisationTitle;

  @NonNull
  public final EditText studiedField;

  @NonNull
  public final TextView studiedTitle;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Takes every view by position, and nine parameters are EditText. Swapping two of them would
   * still compile but bind each to the wrong field, so the order must match the call in bind.
   */
  private ActivityEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText aboutusField, @NonNull TextView aboutusTitle,
      @NonNull AppBarLayout appBarLayout, @NonNull EditText countryField,
      @NonNull LinearLayout countryLayout, @NonNull EditText emailField,
      @NonNull EditText genderField, @NonNull LinearLayout genderLayout,
      @NonNull EditText languageField, @NonNull EditText locationField, @NonNull EditText nameField,
      @NonNull TextView pageTitle, @NonNull CircularImageView profileImage,
      @NonNull ImageView removeProfile, @NonNull EditText specialisationField,
      @NonNull TextView specialisationTitle, @NonNull EditText studiedField,
      @NonNull TextView studiedTitle, @NonNull AppCompatButton submitButton,
      @NonNull Toolbar toolbar, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.aboutusField = aboutusField;
    this.aboutusTitle = aboutusTitle;
    this.appBarLayout = appBarLayout;
    this.countryField = countryField;
    this.countryLayout = countryLayout;
    this.emailField = emailField;
    this.genderField = genderField;
    this.genderLayout = genderLayout;
    this.languageField = languageField;
    this.locationField = locationField;
    this.nameField = nameField;
    this.pageTitle = pageTitle;
    this.profileImage = profileImage;
    this.removeProfile = removeProfile;
    this.specialisationField = specialisationField;
    this.specialisationTitle = specialisationTitle;
    this.studiedField = studiedField;
    this.studiedTitle = studiedTitle;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout handed to bind, narrowed from View by this covariant override
    // of ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's LayoutParams from the layout file are not applied until a
    // container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams; attaching happens below, so the returned root
    // is the layout's own top view, not the parent.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that returns null breaks out of this labeled block while id still names the view
    // just tried. Only when all twenty-one lookups succeed does control reach the return inside
    // the block.
    missingId: {
      // The order here decides which id an error reports. For example, a layout missing both
      // emailField and nameField reports emailField, because it is checked first.
      id = R.id.aboutusField;
      EditText aboutusField = ViewBindings.findChildViewById(rootView, id);
      if (aboutusField == null) {
        break missingId;
      }

      id = R.id.aboutusTitle;
      TextView aboutusTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutusTitle == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.countryField;
      EditText countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
        break missingId;
      }

      // country_layout uses underscores while countryField above does not. The lookup must use the
      // id exactly as the layout declares it, whatever the field is called.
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

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      // The id profile_image fills the field profileImage; the field name drops the underscore.
      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.removeProfile;
      ImageView removeProfile = ViewBindings.findChildViewById(rootView, id);
      if (removeProfile == null) {
        break missingId;
      }

      id = R.id.specialisationField;
      EditText specialisationField = ViewBindings.findChildViewById(rootView, id);
      if (specialisationField == null) {
        break missingId;
      }

      id = R.id.specialisationTitle;
      TextView specialisationTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialisationTitle == null) {
        break missingId;
      }

      id = R.id.studiedField;
      EditText studiedField = ViewBindings.findChildViewById(rootView, id);
      if (studiedField == null) {
        break missingId;
      }

      id = R.id.studiedTitle;
      TextView studiedTitle = ViewBindings.findChildViewById(rootView, id);
      if (studiedTitle == null) {
        break missingId;
      }

      // The id submit_button fills the field submitButton, the last view before the toolbar pair.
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

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // ConstraintLayout, and the argument order must line up with the constructor's parameters.
      return new ActivityEditProfileBinding((ConstraintLayout) rootView, aboutusField,
          aboutusTitle, appBarLayout, countryField, countryLayout, emailField, genderField,
          genderLayout, languageField, locationField, nameField, pageTitle, profileImage,
          removeProfile, specialisationField, specialisationTitle, studiedField, studiedTitle,
          submitButton, toolbar, toolbarSeparator);
    }
    // The message is built only when a view is missing, for example "Missing required view with
    // ID: com.norvilix:id/submit_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Because the exception is thrown before any constructor call, a caller never receives a
    // binding with some views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
