/*
 * Gives typed access to the views of the fragment_settings layout under a LinearLayout root: a
 * version label, a subscribe switch, a subscribe wrapper layout, and two text views for a limit
 * and a view type. Inflation goes through bind, which looks the five ids up in a set order. It
 * returns the holder only if each id is found, and otherwise throws with the first absent id.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Binds R.layout.fragment_settings. Every view below must be present under the root, or bind
 * throws.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * This is cast from the view passed to bind, so a root that is not a LinearLayout throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navVersion;

  /**
   * It is looked up as SwitchCompat, so a view with this id of an incompatible type fails with
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final SwitchCompat subscribeSwitch;

  /**
   * Found on its own, apart from subscribeSwitch; bind needs both ids present.
   */
  @NonNull
  public final LinearLayout subscribeWrapper;

  @NonNull
  public final TextView tvLimit;

  @NonNull
  public final TextView tvViewType;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView navVersion,
      @NonNull SwitchCompat subscribeSwitch, @NonNull LinearLayout subscribeWrapper,
      @NonNull TextView tvLimit, @NonNull TextView tvViewType) {
    this.rootView = rootView;
    this.navVersion = navVersion;
    this.subscribeSwitch = subscribeSwitch;
    this.subscribeWrapper = subscribeWrapper;
    this.tvLimit = tvLimit;
    this.tvViewType = tvViewType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root, while parent still shapes its layout
    // params.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      // Lookups run navVersion, subscribe_switch, subscribe_wrapper, tv_limit, tv_view_type;
      // reordering them changes which id is reported when several are missing.
      id = R.id.navVersion;
      TextView navVersion = ViewBindings.findChildViewById(rootView, id);
      if (navVersion == null) {
        break missingId;
      }

      id = R.id.subscribe_switch;
      SwitchCompat subscribeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subscribeSwitch == null) {
        break missingId;
      }

      id = R.id.subscribe_wrapper;
      LinearLayout subscribeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (subscribeWrapper == null) {
        break missingId;
      }

      id = R.id.tv_limit;
      TextView tvLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.tv_view_type;
      TextView tvViewType = ViewBindings.findChildViewById(rootView, id);
      if (tvViewType == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, navVersion, subscribeSwitch,
          subscribeWrapper, tvLimit, tvViewType);
    }
    // Example: a layout lacking both tv_limit and tv_view_type reports only tv_limit, since the
    // lookup for tv_view_type never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
