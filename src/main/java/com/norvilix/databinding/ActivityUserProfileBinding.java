/*
 * Binds the activity_user_profile layout to typed references for its views. Either inflate
 * overload expands the layout and passes the root to bind, and bind looks up thirty required
 * descendant views by id. Bind returns an instance only when every lookup succeeds; otherwise it
 * throws, naming the first id it could not find. Every field is assigned once in the private
 * constructor, so an instance always points at the one view tree it was built from, and each
 * inflate call gives a separate tree and binding.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * Instances can only come from bind, directly or through inflate, so holding one proves that every
 * listed view was present when it was built.
 */
public final class ActivityUserProfileBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout, so it is the top of
   * the tree all the other fields live in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutusField;

  @NonNull
  public final TextView aboutusTitle;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView countryField;

  @NonNull
  public final TextView countryTitle;

  /**
   * The field name is the camelCase form of the layout id, so display_name becomes displayName;
   * the ids of the other fields follow this same mapping.
   */
  @NonNull
  public final TextView displayName;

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
  public final TextView locationField;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final AppCompatButton messageHistoryBtn;

  /**
   * Both this field and profileImage use the third-party CircularImageView class, so that
   * library's API applies to them rather than a plain ImageView's.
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
  public final TextView pageTitle;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final AppCompatButton publicQnaBtn;

  @NonNull
  public final LinearLayout scholarBottomLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * This field is typed only as View, so callers get nothing beyond the base View methods without
   * a cast of their own.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView specialisationField;

  @NonNull
  public final TextView specialisationTitle;

  @NonNull
  public final TextView studiedField;

  @NonNull
  public final TextView studiedTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * This constructor only stores references and does no checks; bind has already made sure that
   * none of the arguments is null.
   */
  private ActivityUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutusField, @NonNull TextView aboutusTitle,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView countryField,
      @NonNull TextView countryTitle, @NonNull TextView displayName, @NonNull TextView emailField,
      @NonNull TextView emailTitle, @NonNull RelativeLayout imageViewLayout,
      @NonNull TextView languageField, @NonNull TextView languageTitle,
      @NonNull TextView locationField, @NonNull TextView locationTitle,
      @NonNull AppCompatButton messageHistoryBtn, @NonNull CircularImageView onlineIndicator,
      @NonNull TextView onlineStatus, @NonNull TextView otherSideField,
      @NonNull TextView otherSideTitle, @NonNull TextView pageTitle,
      @NonNull CircularImageView profileImage, @NonNull AppCompatButton publicQnaBtn,
      @NonNull LinearLayout scholarBottomLayout, @NonNull ScrollView scrollView,
      @NonNull View separatorView, @NonNull TextView specialisationField,
      @NonNull TextView specialisationTitle, @NonNull TextView studiedField,
      @NonNull TextView studiedTitle, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.aboutusField = aboutusField;
    this.aboutusTitle = aboutusTitle;
    this.appBarLayout = appBarLayout;
    this.countryField = countryField;
    this.countryTitle = countryTitle;
    this.displayName = displayName;
    this.emailField = emailField;
    this.emailTitle = emailTitle;
    this.imageViewLayout = imageViewLayout;
    this.languageField = languageField;
    this.languageTitle = languageTitle;
    this.locationField = locationField;
    this.locationTitle = locationTitle;
    this.messageHistoryBtn = messageHistoryBtn;
    this.onlineIndicator = onlineIndicator;
    this.onlineStatus = onlineStatus;
    this.otherSideField = otherSideField;
    this.otherSideTitle = otherSideTitle;
    this.pageTitle = pageTitle;
    this.profileImage = profileImage;
    this.publicQnaBtn = publicQnaBtn;
    this.scholarBottomLayout = scholarBottomLayout;
    this.scrollView = scrollView;
    this.separatorView = separatorView;
    this.specialisationField = specialisationField;
    this.specialisationTitle = specialisationTitle;
    this.studiedField = studiedField;
    this.studiedTitle = studiedTitle;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  /**
   * The return type is narrowed from the interface's View to ConstraintLayout, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes no parent and no attach request. The inflater therefore has no parent to
   * build the root's layout params from, and the view is not added anywhere.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent can be given without attaching, so the inflater can build the root's layout params
   * from it while the caller keeps control of when the view is added.
   */
  @NonNull
  public static ActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater on purpose, so that inflate always returns the layout's own
    // root rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_user_profile, parent, false);
    // When attachToParent is true, the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required id is missing from the layout, the exception comes from here, after the view
    // may already have been added to the parent.
    return bind(root);
  }

  /**
   * Each id is searched for below rootView, so the passed view must be the layout's root and not
   * one of its children. The root must also be a ConstraintLayout for the cast at the end to
   * succeed.
   */
  @NonNull
  public static ActivityUserProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, breaks out
    // with its id so the error can name it.
    int id;
    // Leaving this block early with a break skips the return, so control can only fall through to
    // the lines after the block when a lookup came back null.
    missingId: {
      id = R.id.aboutusField;
      // findChildViewById returns null when no view under rootView has the id. A view whose class
      // does not match the declared type would instead fail with a ClassCastException on
      // assignment, not through the missing-id path.
      TextView aboutusField = ViewBindings.findChildViewById(rootView, id);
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
      TextView countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
        break missingId;
      }

      id = R.id.countryTitle;
      TextView countryTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle == null) {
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

      id = R.id.message_history_btn;
      AppCompatButton messageHistoryBtn = ViewBindings.findChildViewById(rootView, id);
      if (messageHistoryBtn == null) {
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

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.public_qna_btn;
      AppCompatButton publicQnaBtn = ViewBindings.findChildViewById(rootView, id);
      if (publicQnaBtn == null) {
        break missingId;
      }

      id = R.id.scholar_bottom_layout;
      LinearLayout scholarBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (scholarBottomLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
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

      id = R.id.studiedTitle;
      TextView studiedTitle = ViewBindings.findChildViewById(rootView, id);
      if (studiedTitle == null) {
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

      // Reached only after all thirty lookups have returned non-null views. The argument order
      // must match the constructor's parameter order exactly, because many of the neighbouring
      // parameters share the TextView type and would not be caught if swapped.
      return new ActivityUserProfileBinding((ConstraintLayout) rootView, aboutusField, aboutusTitle,
          appBarLayout, countryField, countryTitle, displayName, emailField, emailTitle,
          imageViewLayout, languageField, languageTitle, locationField, locationTitle,
          messageHistoryBtn, onlineIndicator, onlineStatus, otherSideField, otherSideTitle,
          pageTitle, profileImage, publicQnaBtn, scholarBottomLayout, scrollView, separatorView,
          specialisationField, specialisationTitle, studiedField, studiedTitle, toolbar,
          toolbarSeparator);
    }
    // Here id still holds the last id tried, which is the one that failed; getResourceName turns
    // it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than a checked exception, so
    // callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
