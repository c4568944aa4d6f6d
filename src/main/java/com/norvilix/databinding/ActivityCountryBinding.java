/*
 * Binds the views of the activity_country layout, including an included search layout that gets
 * its own nested binding. inflate builds the tree and passes its root to bind. bind looks up six
 * ids in order and, if any is missing, throws with the first absent one. The view under
 * search_layout goes to SearchLayoutBinding.bind, so its inner views are reached through the
 * searchLayout field rather than directly.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a nested binding rather than a View. Its root is the view found under the id
   * search_layout.
   */
  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  private ActivityCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView pageTitle,
      @NonNull RecyclerView recyclerView, @NonNull SearchLayoutBinding searchLayout,
      @NonNull Toolbar toolbar, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.pageTitle = pageTitle;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets LayoutInflater build LayoutParams for the root, while attaching is left to
    // the next step. This way inflate returns the layout's root, not the parent.
    View root = inflater.inflate(R.layout.activity_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_layout;
      // Looked up as a plain View first, so a missing include reports search_layout through the
      // same path as the other ids.
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // Views inside the included layout are resolved by SearchLayoutBinding.bind, not by the
      // lookups in this method.
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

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

      // Receives the nested binding, not the raw search_layout view. The cast fails if the
      // layout's root is not a ConstraintLayout.
      return new ActivityCountryBinding((ConstraintLayout) rootView, appBarLayout, pageTitle,
          recyclerView, binding_searchLayout, toolbar, toolbarSeparator);
    }
    // id still holds the last id tried, which is the one whose lookup returned null. For example,
    // it reports toolbar when toolbar is the only view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
