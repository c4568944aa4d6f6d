/*
 * Binds the views of the nav_header_main layout to final typed fields: a profile area, a version
 * label, and a set of SideMenuItem entries. Callers get an instance through inflate, which builds
 * the tree from the layout resource, or through bind on a tree that already exists; both routes
 * end in bind. bind resolves twenty-four child ids one by one and builds the object only if every
 * lookup succeeds. Otherwise it throws a NullPointerException that names the first absent id.
 * Nothing here attaches listeners or changes any view's state.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.SideMenuItem;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Every view field is public and final, so callers read views directly, as in binding.navHome, and
 * cannot replace one after bind.
 */
public final class NavHeaderMainBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * SideMenuItem is a View subtype from com.norvilix.layouts. If the layout uses another view
   * class under a menu id, the assignment in bind throws ClassCastException there.
   */
  @NonNull
  public final SideMenuItem atwkWebMenu;

  @NonNull
  public final LinearLayout menuOptions;

  @NonNull
  public final SideMenuItem navAboutUs;

  @NonNull
  public final SideMenuItem navAddScholar;

  @NonNull
  public final SideMenuItem navArchive;

  @NonNull
  public final SideMenuItem navBulkMessage;

  @NonNull
  public final SideMenuItem navCallHistory;

  @NonNull
  public final SideMenuItem navDonate;

  @NonNull
  public final SideMenuItem navFeedback;

  @NonNull
  public final SideMenuItem navHome;

  @NonNull
  public final SideMenuItem navHowToUse;

  @NonNull
  public final SideMenuItem navModeratorHome;

  @NonNull
  public final SideMenuItem navNotification;

  /**
   * Typed as a RelativeLayout rather than a SideMenuItem, so this entry does not share the type of
   * the nav entries around it.
   */
  @NonNull
  public final RelativeLayout navProfile;

  @NonNull
  public final SideMenuItem navPublicQna;

  @NonNull
  public final SideMenuItem navScholars;

  @NonNull
  public final SideMenuItem navSettings;

  @NonNull
  public final SideMenuItem navTerms;

  @NonNull
  public final SideMenuItem navTherapist;

  @NonNull
  public final SideMenuItem navUsers;

  @NonNull
  public final TextView navVersion;

  /**
   * This is a plain ImageView, while MessageListItemBinding's field of the same name is a
   * CircularImageView. Both look up R.id.right_indicator, but each layout decides the view class.
   */
  @NonNull
  public final ImageView rightIndicator;

  @NonNull
  public final TextView userDisplayName;

  @NonNull
  public final CircularImageView userProfileImage;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only non-null views.
   */
  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull SideMenuItem atwkWebMenu,
      @NonNull LinearLayout menuOptions, @NonNull SideMenuItem navAboutUs,
      @NonNull SideMenuItem navAddScholar, @NonNull SideMenuItem navArchive,
      @NonNull SideMenuItem navBulkMessage, @NonNull SideMenuItem navCallHistory,
      @NonNull SideMenuItem navDonate, @NonNull SideMenuItem navFeedback,
      @NonNull SideMenuItem navHome, @NonNull SideMenuItem navHowToUse,
      @NonNull SideMenuItem navModeratorHome, @NonNull SideMenuItem navNotification,
      @NonNull RelativeLayout navProfile, @NonNull SideMenuItem navPublicQna,
      @NonNull SideMenuItem navScholars, @NonNull SideMenuItem navSettings,
      @NonNull SideMenuItem navTerms, @NonNull SideMenuItem navTherapist,
      @NonNull SideMenuItem navUsers, @NonNull TextView navVersion,
      @NonNull ImageView rightIndicator, @NonNull TextView userDisplayName,
      @NonNull CircularImageView userProfileImage) {
    this.rootView = rootView;
    this.atwkWebMenu = atwkWebMenu;
    this.menuOptions = menuOptions;
    this.navAboutUs = navAboutUs;
    this.navAddScholar = navAddScholar;
    this.navArchive = navArchive;
    this.navBulkMessage = navBulkMessage;
    this.navCallHistory = navCallHistory;
    this.navDonate = navDonate;
    this.navFeedback = navFeedback;
    this.navHome = navHome;
    this.navHowToUse = navHowToUse;
    this.navModeratorHome = navModeratorHome;
    this.navNotification = navNotification;
    this.navProfile = navProfile;
    this.navPublicQna = navPublicQna;
    this.navScholars = navScholars;
    this.navSettings = navSettings;
    this.navTerms = navTerms;
    this.navTherapist = navTherapist;
    this.navUsers = navUsers;
    this.navVersion = navVersion;
    this.rightIndicator = rightIndicator;
    this.userDisplayName = userDisplayName;
    this.userProfileImage = userProfileImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the root's layout_ attributes from the XML are not turned into
   * layout params.
   */
  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflate returns the header root itself. The parent only supplies layout
    // params, and attachment happens below if requested.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    // Passing true with a null parent throws a NullPointerException at the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a tree inflated elsewhere, as long as its root is a LinearLayout containing all
   * twenty-four ids among its descendants.
   */
  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks follow field order, not screen order. With nav_home and nav_users both absent, the
      // message names nav_home; restoring only nav_home then surfaces nav_users on the next call.
      id = R.id.atwk_web_menu;
      SideMenuItem atwkWebMenu = ViewBindings.findChildViewById(rootView, id);
      if (atwkWebMenu == null) {
        break missingId;
      }

      id = R.id.menu_options;
      LinearLayout menuOptions = ViewBindings.findChildViewById(rootView, id);
      if (menuOptions == null) {
        break missingId;
      }

      id = R.id.nav_about_us;
      SideMenuItem navAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (navAboutUs == null) {
        break missingId;
      }

      id = R.id.nav_add_scholar;
      SideMenuItem navAddScholar = ViewBindings.findChildViewById(rootView, id);
      if (navAddScholar == null) {
        break missingId;
      }

      id = R.id.nav_archive;
      SideMenuItem navArchive = ViewBindings.findChildViewById(rootView, id);
      if (navArchive == null) {
        break missingId;
      }

      id = R.id.nav_bulk_message;
      SideMenuItem navBulkMessage = ViewBindings.findChildViewById(rootView, id);
      if (navBulkMessage == null) {
        break missingId;
      }

      id = R.id.nav_call_history;
      SideMenuItem navCallHistory = ViewBindings.findChildViewById(rootView, id);
      if (navCallHistory == null) {
        break missingId;
      }

      id = R.id.nav_donate;
      SideMenuItem navDonate = ViewBindings.findChildViewById(rootView, id);
      if (navDonate == null) {
        break missingId;
      }

      id = R.id.nav_feedback;
      SideMenuItem navFeedback = ViewBindings.findChildViewById(rootView, id);
      if (navFeedback == null) {
        break missingId;
      }

      id = R.id.nav_home;
      SideMenuItem navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.nav_how_to_use;
      SideMenuItem navHowToUse = ViewBindings.findChildViewById(rootView, id);
      if (navHowToUse == null) {
        break missingId;
      }

      id = R.id.nav_moderator_home;
      SideMenuItem navModeratorHome = ViewBindings.findChildViewById(rootView, id);
      if (navModeratorHome == null) {
        break missingId;
      }

      id = R.id.nav_notification;
      SideMenuItem navNotification = ViewBindings.findChildViewById(rootView, id);
      if (navNotification == null) {
        break missingId;
      }

      // Looked up as a RelativeLayout. A SideMenuItem or other class under this id fails the
      // assignment with ClassCastException rather than taking the break.
      id = R.id.nav_profile;
      RelativeLayout navProfile = ViewBindings.findChildViewById(rootView, id);
      if (navProfile == null) {
        break missingId;
      }

      id = R.id.nav_public_qna;
      SideMenuItem navPublicQna = ViewBindings.findChildViewById(rootView, id);
      if (navPublicQna == null) {
        break missingId;
      }

      id = R.id.nav_scholars;
      SideMenuItem navScholars = ViewBindings.findChildViewById(rootView, id);
      if (navScholars == null) {
        break missingId;
      }

      id = R.id.nav_settings;
      SideMenuItem navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.nav_terms;
      SideMenuItem navTerms = ViewBindings.findChildViewById(rootView, id);
      if (navTerms == null) {
        break missingId;
      }

      id = R.id.nav_therapist;
      SideMenuItem navTherapist = ViewBindings.findChildViewById(rootView, id);
      if (navTherapist == null) {
        break missingId;
      }

      id = R.id.nav_users;
      SideMenuItem navUsers = ViewBindings.findChildViewById(rootView, id);
      if (navUsers == null) {
        break missingId;
      }

      // This id is spelled in camel case, navVersion, unlike its snake-case neighbours, so the
      // layout must use that exact spelling.
      id = R.id.navVersion;
      TextView navVersion = ViewBindings.findChildViewById(rootView, id);
      if (navVersion == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      ImageView rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }

      id = R.id.user_display_name;
      TextView userDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (userDisplayName == null) {
        break missingId;
      }

      id = R.id.user_profile_image;
      CircularImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. If the root has the wrong type and a child
      // is also absent, the absent child is reported first.
      return new NavHeaderMainBinding((LinearLayout) rootView, atwkWebMenu, menuOptions,
          navAboutUs, navAddScholar, navArchive, navBulkMessage, navCallHistory, navDonate,
          navFeedback, navHome, navHowToUse, navModeratorHome, navNotification, navProfile,
          navPublicQna, navScholars, navSettings, navTerms, navTherapist, navUsers, navVersion,
          rightIndicator, userDisplayName, userProfileImage);
    }
    // id still holds the value set just before the failed lookup, so the message names that view,
    // such as com.norvilix:id/nav_terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
