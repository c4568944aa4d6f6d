/*
 * Binds the search_layout resource: a RelativeLayout root containing a clear icon, a text field
 * and a search icon, all required. Both inflate overloads inflate detached and pass the root to
 * bind. Bind looks up the three IDs in order and constructs the binding only when each is found,
 * otherwise throwing with the first missing ID's name.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

public final class SearchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearIcon;

  /**
   * Typed as EditText, so the view with ID searchField must be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText searchField;

  @NonNull
  public final ImageView searchIcon;

  private SearchLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView clearIcon,
      @NonNull EditText searchField, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.searchField = searchField;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adding the root to parent is done here, and only when attachToParent is true; the inflater
   * itself never attaches it.
   */
  @NonNull
  public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks clear_icon, then searchField, then search_icon, and reports the first that is absent.
   */
  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so the error path after a break knows which ID failed.
      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.searchField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      return new SearchLayoutBinding((RelativeLayout) rootView, clearIcon, searchField, searchIcon);
    }
    // If only search_icon is missing, id is R.id.search_icon, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
