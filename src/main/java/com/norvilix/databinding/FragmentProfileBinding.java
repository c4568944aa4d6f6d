/*
 * Binds the profile screen's layout: a FrameLayout root with twenty-nine child views, mostly
 * TextViews, plus a SegmentedControlGroup, three SegmentedControlButtons, two AppCompatButtons,
 * two CircularImageViews and some containers. Both inflate overloads inflate
 * R.layout.fragment_profile and pass the root to bind. bind resolves all twenty-nine ids in a
 * fixed order and builds the binding only when every one is found. The first absent id aborts with
 * a NullPointerException carrying its resource name, so each public field of a returned binding is
 * non-null and fixed for the binding's lifetime.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alanvan.segmented_control.SegmentedControlButton;
import com.alanvan.segmented_control.SegmentedControlGroup;
import com.norvilix.R;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * The constructor is private, so a binding can come only from bind or inflate, both of which check
 * every view before construction.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView aboutusField;

  @NonNull
  public final TextView aboutusTitle;

  /**
   * The group and the buttons autoMode, darkMode and lightMode are separate fields. Each is looked
   * up by its own id beneath the root, so nested buttons are found regardless of where they sit in
   * the tree.
   */
  @NonNull
  public final SegmentedControlGroup appThemeControlGroup;

  @NonNull
  public final SegmentedControlButton autoMode;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView countryField;

  @NonNull
  public final TextView countryTitle;

  @NonNull
  public final SegmentedControlButton darkMode;

  @NonNull
  public final AppCompatButton deactivateButton;

  @NonNull
  public final TextView displayName;

  /**
   * Typed as TextView here, while the login binding types its emailField as EditText. The two
   * belong to different layouts, and each lookup is limited to the root it is given, so the shared
   * id name does not clash.
   */
  @NonNull
  public final TextView emailField;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final TextView languageField;

  @NonNull
  public final TextView languageTitle;

  @NonNull
  public final SegmentedControlButton lightMode;

  @NonNull
  public final TextView locationField;

  @NonNull
  public final TextView locationTitle;

  /**
   * onlineIndicator and profileImage share the CircularImageView type, so swapping their ids in
   * the layout would still bind without error; only id and type are checked.
   */
  @NonNull
  public final CircularImageView onlineIndicator;

  @NonNull
  public final TextView onlineStatus;

  @NonNull
  public final TextView otherSideField;

  @NonNull
  public final TextView otherSideTitle;

  @NonNull
  public final CircularImageView profileImage;

  /**
   * Declared as a plain View, so any widget type under separator_view passes the lookup's cast.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final AppCompatButton signoutButton;

  @NonNull
  public final TextView specialisationField;

  @NonNull
  public final TextView specialisationTitle;

  @NonNull
  public final TextView studiedField;

  @NonNull
  public final TextView studiedTitle;

  /**
   * Parameters follow the field order exactly because bind passes them positionally. Many
   * neighbours share the TextView type, so a reordered argument list would still compile but bind
   * the wrong views.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull TextView aboutusField,
      @NonNull TextView aboutusTitle, @NonNull SegmentedControlGroup appThemeControlGroup,
      @NonNull SegmentedControlButton autoMode, @NonNull LinearLayout bottomLayout,
      @NonNull TextView countryField, @NonNull TextView countryTitle,
      @NonNull SegmentedControlButton darkMode, @NonNull AppCompatButton deactivateButton,
      @NonNull TextView displayName, @NonNull TextView emailField, @NonNull TextView emailTitle,
      @NonNull RelativeLayout imageViewLayout, @NonNull TextView languageField,
      @NonNull TextView languageTitle, @NonNull SegmentedControlButton lightMode,
      @NonNull TextView locationField, @NonNull TextView locationTitle,
      @NonNull CircularImageView onlineIndicator, @NonNull TextView onlineStatus,
      @NonNull TextView otherSideField, @NonNull TextView otherSideTitle,
      @NonNull CircularImageView profileImage, @NonNull View separatorView,
      @NonNull AppCompatButton signoutButton, @NonNull TextView specialisationField,
      @NonNull TextView specialisationTitle, @NonNull TextView studiedField,
      @NonNull TextView studiedTitle) {
    this.rootView = rootView;
    this.aboutusField = aboutusField;
    this.aboutusTitle = aboutusTitle;
    this.appThemeControlGroup = appThemeControlGroup;
    this.autoMode = autoMode;
    this.bottomLayout = bottomLayout;
    this.countryField = countryField;
    this.countryTitle = countryTitle;
    this.darkMode = darkMode;
    this.deactivateButton = deactivateButton;
    this.displayName = displayName;
    this.emailField = emailField;
    this.emailTitle = emailTitle;
    this.imageViewLayout = imageViewLayout;
    this.languageField = languageField;
    this.languageTitle = languageTitle;
    this.lightMode = lightMode;
    this.locationField = locationField;
    this.locationTitle = locationTitle;
    this.onlineIndicator = onlineIndicator;
    this.onlineStatus = onlineStatus;
    this.otherSideField = otherSideField;
    this.otherSideTitle = otherSideTitle;
    this.profileImage = profileImage;
    this.separatorView = separatorView;
    this.signoutButton = signoutButton;
    this.specialisationField = specialisationField;
    this.specialisationTitle = specialisationTitle;
    this.studiedField = studiedField;
    this.studiedTitle = studiedTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no LayoutParams from a parent; a container that adds it later
   * applies its own default params.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root rather than parent is returned, with parent still
    // supplying layout parameters. A true attachToParent needs a non-null parent for the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out of the block with its id left in 'id'.
    int id;
    // Lookups run alphabetically by field name, so the message names the earliest missing id in
    // that order; for example, a layout lacking studiedTitle and countryField reports
    // countryField, which is checked sixth.
    missingId: {
      id = R.id.aboutusField;
      TextView aboutusField = ViewBindings.findChildViewById(rootView, id);
      if (aboutusField == null) {
        break missingId;
      }

      id = R.id.aboutusTitle;
      TextView aboutusTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutusTitle == null) {
        break missingId;
      }

      id = R.id.app_theme_control_group;
      // The declared type sets the cast on findChildViewById's generic result, so a view of
      // another class under this id throws ClassCastException here rather than yielding null.
      SegmentedControlGroup appThemeControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (appThemeControlGroup == null) {
        break missingId;
      }

      id = R.id.auto_mode;
      SegmentedControlButton autoMode = ViewBindings.findChildViewById(rootView, id);
      if (autoMode == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.countryField;
      TextView countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
        break missingId;
      }

      id = R.id.countryTitle;
      TextView countryTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle == null) {
        break missingId;
      }

      id = R.id.dark_mode;
      SegmentedControlButton darkMode = ViewBindings.findChildViewById(rootView, id);
      if (darkMode == null) {
        break missingId;
      }

      id = R.id.deactivateButton;
      AppCompatButton deactivateButton = ViewBindings.findChildViewById(rootView, id);
      if (deactivateButton == null) {
        break missingId;
      }

      id = R.id.display_name;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.emailField;
      TextView emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.languageField;
      TextView languageField = ViewBindings.findChildViewById(rootView, id);
      if (languageField == null) {
        break missingId;
      }

      id = R.id.languageTitle;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      id = R.id.light_mode;
      SegmentedControlButton lightMode = ViewBindings.findChildViewById(rootView, id);
      if (lightMode == null) {
        break missingId;
      }

      id = R.id.locationField;
      TextView locationField = ViewBindings.findChildViewById(rootView, id);
      if (locationField == null) {
        break missingId;
      }

      id = R.id.locationTitle;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      CircularImageView onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.online_status;
      TextView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.otherSideField;
      TextView otherSideField = ViewBindings.findChildViewById(rootView, id);
      if (otherSideField == null) {
        break missingId;
      }

      id = R.id.otherSideTitle;
      TextView otherSideTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherSideTitle == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.signoutButton;
      AppCompatButton signoutButton = ViewBindings.findChildViewById(rootView, id);
      if (signoutButton == null) {
        break missingId;
      }

      id = R.id.specialisationField;
      TextView specialisationField = ViewBindings.findChildViewById(rootView, id);
      if (specialisationField == null) {
        break missingId;
      }

      id = R.id.specialisationTitle;
      TextView specialisationTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialisationTitle == null) {
        break missingId;
      }

      id = R.id.studiedField;
      TextView studiedField = ViewBindings.findChildViewById(rootView, id);
      if (studiedField == null) {
        break missingId;
      }

      // Last lookup: if only this id is missing, the twenty-eight views already found are
      // discarded when the exception is thrown.
      id = R.id.studiedTitle;
      TextView studiedTitle = ViewBindings.findChildViewById(rootView, id);
      if (studiedTitle == null) {
        break missingId;
      }

      // Reached only once all twenty-nine lookups are non-null. The FrameLayout cast throws
      // ClassCastException if bind received a root of another type.
      return new FragmentProfileBinding((FrameLayout) rootView, aboutusField, aboutusTitle,
          appThemeControlGroup, autoMode, bottomLayout, countryField, countryTitle, darkMode,
          deactivateButton, displayName, emailField, emailTitle, imageViewLayout, languageField,
          languageTitle, lightMode, locationField, locationTitle, onlineIndicator, onlineStatus,
          otherSideField, otherSideTitle, profileImage, separatorView, signoutButton,
          specialisationField, specialisationTitle, studiedField, studiedTitle);
    }
    // Names the missing view by its full resource name in package:type/entry form, the same
    // message format the other bindings use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
