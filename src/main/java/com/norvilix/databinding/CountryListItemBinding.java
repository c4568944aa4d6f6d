/*
 * Binds one row of the country_list_item layout: a RelativeLayout root holding a title TextView, a
 * tick ImageView and a separator View, all required. inflate inflates the layout, optionally
 * attaches it, and hands the root to bind. bind looks up the three children in a fixed order and
 * builds the binding only when all are present.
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

public final class CountryListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView listItemTitle;

  @NonNull
  public final ImageView selectedTick;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View separatorLine;

  private CountryListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView listItemTitle, @NonNull ImageView selectedTick, @NonNull View separatorLine) {
    this.rootView = rootView;
    this.listItemTitle = listItemTitle;
    this.selectedTick = selectedTick;
    this.separatorLine = separatorLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; parent is used only for layout params
    // and, if requested, for attaching on the next lines.
    View root = inflater.inflate(R.layout.country_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryListItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.list_item_title;
      TextView listItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemTitle == null) {
        break missingId;
      }

      id = R.id.selected_tick;
      ImageView selectedTick = ViewBindings.findChildViewById(rootView, id);
      if (selectedTick == null) {
        break missingId;
      }

      // Example: a row that has the title and tick but no separator_line reaches this break with
      // id set to R.id.separator_line, so the message names that ID.
      id = R.id.separator_line;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      return new CountryListItemBinding((RelativeLayout) rootView, listItemTitle, selectedTick,
          separatorLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
