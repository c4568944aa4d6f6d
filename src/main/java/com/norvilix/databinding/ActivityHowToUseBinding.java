/*
 * Binds the activity_how_to_use layout, whose content area is an element that gets its own
 * ContentHowToUseBinding. inflate forwards the root to bind. bind finds content_view first and
 * hands it to ContentHowToUseBinding.bind, then looks up the title, toolbar and separator. The
 * outer holder is built only when every step succeeds.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Binds R.layout.activity_how_to_use. Every view below must be present under the root, or bind
 * throws.
 */
public final class ActivityHowToUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding rather than the content_view element itself. Views inside that
   * element are reached through this object's fields.
   */
  @NonNull
  public final ContentHowToUseBinding contentView;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  private ActivityHowToUseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentHowToUseBinding contentView, @NonNull TextView pageTitle,
      @NonNull Toolbar toolbar, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.pageTitle = pageTitle;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHowToUseBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // The nested bind runs before pageTitle is looked up. Any failure it raises therefore comes
      // from the included layout, before this layout's later ids are checked, and the local id
      // still holds R.id.content_view at that point.
      ContentHowToUseBinding binding_contentView = ContentHowToUseBinding.bind(contentView);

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

      // The root is cast to ConstraintLayout only here, after content_view, pageTitle, toolbar and
      // toolbar_separator have all been found.
      return new ActivityHowToUseBinding((ConstraintLayout) rootView, binding_contentView,
          pageTitle, toolbar, toolbarSeparator);
    }
    // For example, if only toolbar is missing, id holds R.id.toolbar, and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
