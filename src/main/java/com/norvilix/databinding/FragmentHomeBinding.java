/*
 * Binds the home screen's views, which include an app bar, a toolbar, a page title, lists with a
 * refresh container and an included search layout, to typed fields under a RelativeLayout root.
 * inflate builds R.layout.fragment_home and hands its root to bind. bind finds each child by id,
 * wraps the included search layout's root in its own SearchLayoutBinding, and then either returns
 * the binding or throws an exception naming the first id missing.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Unlike the FrameLayout-rooted bindings, this one's root and getRoot type are RelativeLayout.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView ivReadFilter;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Holds a nested SearchLayoutBinding rather than a raw View, so the children of the included
   * layout are reached through this object.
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

  /**
   * Declared as a plain View, so a view of any class with id toolbar_separator satisfies the
   * lookup.
   */
  @NonNull
  public final View toolbarSeparator;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView ivReadFilter,
      @NonNull TextView pageTitle, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayout, @NonNull SearchLayoutBinding searchLayout,
      @NonNull RelativeLayout searchSection, @NonNull ShimmerRecyclerView shimmerRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ivReadFilter = ivReadFilter;
    this.pageTitle = pageTitle;
    this.recyclerView = recyclerView;
    this.relativeLayout = relativeLayout;
    this.searchLayout = searchLayout;
    this.searchSection = searchSection;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params, and addView attaches the root afterwards, so
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in a fixed order and stops at the first one missing. For example, with both
   * pageTitle and toolbar absent, the message names only pageTitle. The final cast requires
   * rootView to be a RelativeLayout.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ivReadFilter;
      ImageView ivReadFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivReadFilter == null) {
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

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.search_layout;
      // Finds the root of the included layout as a plain View, because only its presence is
      // checked here before it is bound.
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // Binding the include happens in the middle of the sequence, before searchSection and the
      // later ids are checked.
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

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

      // Stores the nested binding, not the raw search_layout view, in the searchLayout field.
      return new FragmentHomeBinding((RelativeLayout) rootView, appBarLayout, ivReadFilter,
          pageTitle, recyclerView, relativeLayout, binding_searchLayout, searchSection,
          shimmerRecyclerView, swipeRefreshLayout, toolbar, toolbarSeparator);
    }
    // Runs only after a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
