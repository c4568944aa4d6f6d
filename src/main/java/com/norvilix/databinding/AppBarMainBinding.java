/*
 * Gives typed access to the nine views of the app_bar_main resource, under a CoordinatorLayout
 * root. Both inflate overloads end in bind, which resolves each view by id in a fixed order and
 * either builds the holder with all of them or throws on the first one absent. getRoot returns the
 * root so the caller can place it in a window or parent.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.HomeCenterButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AppBarMainBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, while the child views are public final
   * fields that bind guarantees are non-null.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final HomeCenterButton centerToolbarButton;

  @NonNull
  public final View counterViewCenter;

  @NonNull
  public final RelativeLayout customToolbarLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RelativeLayout notiCountLayout;

  @NonNull
  public final TextView notiCountTxt;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HomeCenterButton centerToolbarButton, @NonNull View counterViewCenter,
      @NonNull RelativeLayout customToolbarLayout, @NonNull FloatingActionButton fab,
      @NonNull RelativeLayout notiCountLayout, @NonNull TextView notiCountTxt,
      @NonNull TextView pageTitle, @NonNull Toolbar toolbar, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.centerToolbarButton = centerToolbarButton;
    this.counterViewCenter = counterViewCenter;
    this.customToolbarLayout = customToolbarLayout;
    this.fab = fab;
    this.notiCountLayout = notiCountLayout;
    this.notiCountTxt = notiCountTxt;
    this.pageTitle = pageTitle;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is inflated without a container to
    // derive layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view the layout root; with true the inflater would
    // return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so on a break id still names the view that
    // was not found; reaching the return means all nine were found.
    missingId: {
      id = R.id.centerToolbarButton;
      // The found view is cast to HomeCenterButton on assignment, so a view of another type under
      // this id throws ClassCastException instead of breaking.
      HomeCenterButton centerToolbarButton = ViewBindings.findChildViewById(rootView, id);
      if (centerToolbarButton == null) {
        break missingId;
      }

      id = R.id.counter_view_center;
      View counterViewCenter = ViewBindings.findChildViewById(rootView, id);
      if (counterViewCenter == null) {
        break missingId;
      }

      id = R.id.customToolbarLayout;
      RelativeLayout customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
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

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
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

      // The root itself is cast to CoordinatorLayout, so bind also rejects a root of any other
      // type.
      return new AppBarMainBinding((CoordinatorLayout) rootView, centerToolbarButton,
          counterViewCenter, customToolbarLayout, fab, notiCountLayout, notiCountTxt, pageTitle,
          toolbar, toolbarSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the full resource name, for
    // example "com.norvilix:id/toolbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
