/*
 * Binds the unreplied chatrooms screen layout, whose root is a RelativeLayout, to typed
 * references. These cover its app bar, title, toolbar and separator, a RecyclerView alongside a
 * ShimmerRecyclerView, a SwipeRefreshLayout, and a nested SearchLayoutBinding for the included
 * search section. inflate builds the tree from R.layout.activity_unreplied_chatrooms and passes
 * its root to bind, which checks eight ids in a fixed order. Either every view is found and
 * stored, or a NullPointerException names the first id missing.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityUnrepliedChatroomsBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout; getRoot returns this type and bind casts the incoming root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the nested binding for the search section, not the raw view found under
   * R.id.search_layout.
   */
  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Private, so instances come only from bind, after every reference passed here has been checked
   * for null.
   */
  private ActivityUnrepliedChatroomsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView pageTitle,
      @NonNull RecyclerView recyclerView, @NonNull SearchLayoutBinding searchLayout,
      @NonNull ShimmerRecyclerView shimmerRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.pageTitle = pageTitle;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnrepliedChatroomsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnrepliedChatroomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_unreplied_chatrooms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout or the final cast throws ClassCastException. Lookups run in
   * the order shown, so with both pageTitle and toolbar absent, the message names pageTitle.
   */
  @NonNull
  public static ActivityUnrepliedChatroomsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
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
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // An exception from SearchLayoutBinding.bind propagates straight out of this method and
      // skips the break path below.
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      id = R.id.shimmer_recycler_view;
      // findChildViewById returns the match as the requested type. A view with this id but of
      // another class therefore fails with ClassCastException at this assignment rather than
      // producing a null.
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

      // Reached only when all eight lookups and the nested bind have succeeded.
      return new ActivityUnrepliedChatroomsBinding((RelativeLayout) rootView, appBarLayout,
          pageTitle, recyclerView, binding_searchLayout, shimmerRecyclerView, swipeRefreshLayout,
          toolbar, toolbarSeparator);
    }
    // Resolves the id to a readable name such as com.norvilix:id/swipeRefreshLayout for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
