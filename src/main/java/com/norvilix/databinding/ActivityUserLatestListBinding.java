/*
 * Binds the user latest list layout, whose root is a RelativeLayout, to typed references for its
 * child views, including a HomeCenterButton, list and loading views, a refresh container and a
 * nested SearchLayoutBinding. inflate builds the tree from R.layout.activity_user_latest_list and
 * hands the root to bind. bind looks up eleven ids in a fixed order and turns the view under
 * search_layout into its own binding. Either all are found and stored in final fields, or a
 * NullPointerException names the first id missing.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.HomeCenterButton;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityUserLatestListBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout; getRoot returns it with that type and bind casts the incoming root to
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The view under R.id.homeCenterButton must be a HomeCenterButton. Otherwise the typed lookup in
   * bind fails with ClassCastException instead of returning null.
   */
  @NonNull
  public final HomeCenterButton homeCenterButton;

  @NonNull
  public final ImageView ivReadFilter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Nested binding for the included search section. It is separate from searchSection, which is
   * looked up under its own id as a plain RelativeLayout.
   */
  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final RelativeLayout searchSection;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Private, so bind is the only way to build an instance. The references arrive already
   * null-checked and are stored as given.
   */
  private ActivityUserLatestListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull HomeCenterButton homeCenterButton,
      @NonNull ImageView ivReadFilter, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayout, @NonNull SearchLayoutBinding searchLayout,
      @NonNull RelativeLayout searchSection, @NonNull ShimmerRecyclerView shimmerRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.homeCenterButton = homeCenterButton;
    this.ivReadFilter = ivReadFilter;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.searchLayout = searchLayout;
    this.searchSection = searchSection;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserLatestListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params, and
    // the caller must place getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserLatestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root for bind to search. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_user_latest_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout or the final cast throws ClassCastException. Only views
   * below it are searched, in the order shown, and the first one missing decides the message.
   */
  @NonNull
  public static ActivityUserLatestListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.homeCenterButton;
      // The generic lookup returns the view as the requested type. A view with this id but of
      // another class fails with ClassCastException at this assignment.
      HomeCenterButton homeCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (homeCenterButton == null) {
        break missingId;
      }

      id = R.id.ivReadFilter;
      ImageView ivReadFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivReadFilter == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.search_layout;
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // An exception from SearchLayoutBinding.bind leaves this method directly and skips the break
      // path below.
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      // Because this lookup comes after the nested bind, a missing searchSection is reported only
      // once the search section has bound successfully.
      id = R.id.searchSection;
      RelativeLayout searchSection = ViewBindings.findChildViewById(rootView, id);
      if (searchSection == null) {
        break missingId;
      }

      id = R.id.shimmer_recycler_view;
      ShimmerRecyclerView shimmerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      // Reached only after all eleven lookups and the nested bind succeed.
      return new ActivityUserLatestListBinding((RelativeLayout) rootView, appBarLayout,
          homeCenterButton, ivReadFilter, recyclerView, relativeLayout, binding_searchLayout,
          searchSection, shimmerRecyclerView, swipeRefreshLayout, toolbar, toolbarSeparator);
    }
    // Names the missing view in package:type/entry form, for example
    // com.norvilix:id/ivReadFilter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
