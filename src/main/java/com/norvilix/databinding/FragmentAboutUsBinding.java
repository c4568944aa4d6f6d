/*
 * Binds the fragment_about_us layout, whose ConstraintLayout root is exposed both by getRoot and
 * as the aboutBgView field. inflate inflates the layout, optionally attaches it to parent, and
 * passes the root to bind. bind casts the root, looks up eight required children in a fixed order,
 * and builds the binding only when all are found. Otherwise it throws with the first missing
 * view's resource name.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

public final class FragmentAboutUsBinding implements ViewBinding {
  /**
   * Same object as aboutBgView, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID; it is the root view itself, so any change made through it is visible
   * through getRoot too.
   */
  @NonNull
  public final ConstraintLayout aboutBgView;

  @NonNull
  public final TextView aboutUsInfo1;

  @NonNull
  public final TextView aboutUsInfo2;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final RelativeLayout appLogoBorder;

  @NonNull
  public final ScrollView bottomLayout;

  @NonNull
  public final View separatorView1;

  @NonNull
  public final View separatorView2;

  @NonNull
  public final RelativeLayout topLayout;

  private FragmentAboutUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aboutBgView, @NonNull TextView aboutUsInfo1,
      @NonNull TextView aboutUsInfo2, @NonNull ImageView appLogo,
      @NonNull RelativeLayout appLogoBorder, @NonNull ScrollView bottomLayout,
      @NonNull View separatorView1, @NonNull View separatorView2,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.aboutBgView = aboutBgView;
    this.aboutUsInfo1 = aboutUsInfo1;
    this.aboutUsInfo2 = aboutUsInfo2;
    this.appLogo = appLogo;
    this.appLogoBorder = appLogoBorder;
    this.bottomLayout = bottomLayout;
    this.separatorView1 = separatorView1;
    this.separatorView2 = separatorView2;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached here so the inflater returns the root rather than parent. Attaching, when
    // requested, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    // The root itself serves as aboutBgView; the other required children are looked up in order.
    ConstraintLayout aboutBgView = (ConstraintLayout) rootView;

    // Because the root is cast above before any lookups, a root of another type throws
    // ClassCastException before any missing-view check runs.
    int id;
    missingId: {
      id = R.id.about_us_info_1;
      TextView aboutUsInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsInfo1 == null) {
        break missingId;
      }

      id = R.id.about_us_info_2;
      TextView aboutUsInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsInfo2 == null) {
        break missingId;
      }

      id = R.id.app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.app_logo_border;
      RelativeLayout appLogoBorder = ViewBindings.findChildViewById(rootView, id);
      if (appLogoBorder == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ScrollView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Example: if about_us_info_1 through bottom_layout exist but separator_view_1 does not, the
      // break happens here with id equal to R.id.separator_view_1, and separator_view_2 and
      // top_layout are never checked.
      id = R.id.separator_view_1;
      View separatorView1 = ViewBindings.findChildViewById(rootView, id);
      if (separatorView1 == null) {
        break missingId;
      }

      id = R.id.separator_view_2;
      View separatorView2 = ViewBindings.findChildViewById(rootView, id);
      if (separatorView2 == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast again here and passed twice, once as rootView and once as aboutBgView.
      return new FragmentAboutUsBinding((ConstraintLayout) rootView, aboutBgView, aboutUsInfo1,
          aboutUsInfo2, appLogo, appLogoBorder, bottomLayout, separatorView1, separatorView2,
          topLayout);
    }
    // getResourceName gives the full package:type/entry name of the failed ID, which becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
