/*
 * Holds typed references to the views of the menu option row, so callers skip repeated
 * findViewById lookups. inflate builds the view tree and passes it to bind. bind can also be
 * called directly on a tree inflated elsewhere. It looks up each required child in a fixed order
 * and either returns a binding that holds all of them or throws, naming the first id it could not
 * find.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Binds R.layout.menu_options_layout. Every view below must be present under the root, or bind
 * throws.
 */
public final class MenuOptionsLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView menuImg;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final RelativeLayout notiCountLayout;

  @NonNull
  public final TextView notiCountTxt;

  @NonNull
  public final View selectedIndicator;

  private MenuOptionsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView menuImg,
      @NonNull TextView menuName, @NonNull RelativeLayout notiCountLayout,
      @NonNull TextView notiCountTxt, @NonNull View selectedIndicator) {
    this.rootView = rootView;
    this.menuImg = menuImg;
    this.menuName = menuName;
    this.notiCountLayout = notiCountLayout;
    this.notiCountTxt = notiCountTxt;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuOptionsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the parent only supplies layout params for the root.
    // Attaching, when asked for, is done separately by addView, and a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_options_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuOptionsLayoutBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      id = R.id.menu_img;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      ImageView menuImg = ViewBindings.findChildViewById(rootView, id);
      if (menuImg == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.noti_count_layout;
      RelativeLayout notiCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (notiCountLayout == null) {
        break missingId;
      }

      id = R.id.noti_count_txt;
      TextView notiCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (notiCountTxt == null) {
        break missingId;
      }

      id = R.id.selected_indicator;
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so a tree whose root is another view type fails here
      // with a ClassCastException rather than the missing-view error.
      return new MenuOptionsLayoutBinding((RelativeLayout) rootView, menuImg, menuName,
          notiCountLayout, notiCountTxt, selectedIndicator);
    }
    // getResourceName gives the full package:type/name form, for example ending in id/menu_name
    // when only the second lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
