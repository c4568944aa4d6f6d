/*
 * Wraps the view tree of the pending_item_layout resource in one object whose public fields point
 * straight at its ten required child views, so callers skip repeated ID lookups. Both inflate
 * overloads build the tree and pass its root to bind. Bind finds every child by ID in a fixed
 * order and only then calls the private constructor. Bind can also be called on its own for a tree
 * inflated elsewhere. The fields are final and set once, so an instance always refers to the views
 * of the single tree it was bound to.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class PendingItemLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree. Bind casts the given root to RelativeLayout, so a root of any other
   * type fails at that cast with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final RelativeLayout mainRl;

  @NonNull
  public final RelativeLayout notiCountLayout;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final ImageView redirectIcon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userTitle;

  @NonNull
  public final LinearLayout viewCountLayout;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private PendingItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countTextView, @NonNull RelativeLayout imageViewLayout,
      @NonNull RelativeLayout mainRl, @NonNull RelativeLayout notiCountLayout,
      @NonNull CircularImageView profileImage, @NonNull ImageView redirectIcon,
      @NonNull TextView subTitle, @NonNull TextView title, @NonNull TextView userTitle,
      @NonNull LinearLayout viewCountLayout) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.imageViewLayout = imageViewLayout;
    this.mainRl = mainRl;
    this.notiCountLayout = notiCountLayout;
    this.profileImage = profileImage;
    this.redirectIcon = redirectIcon;
    this.subTitle = subTitle;
    this.title = title;
    this.userTitle = userTitle;
    this.viewCountLayout = viewCountLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root is left unattached and gets no layout
   * parameters derived from a parent.
   */
  @NonNull
  public static PendingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and this method adds the root itself when
   * attachToParent is true. The parent is still passed to the inflater so the root's layout
   * parameters can be resolved against it.
   */
  @NonNull
  public static PendingItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pending_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all ten IDs resolve. The first one missing, in the order below,
   * ends the search and is the one reported.
   */
  @NonNull
  public static PendingItemLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break out of the labeled block, it
      // still holds the ID that was not found.
      id = R.id.count_text_view;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.mainRl;
      RelativeLayout mainRl = ViewBindings.findChildViewById(rootView, id);
      if (mainRl == null) {
        break missingId;
      }

      id = R.id.noti_count_layout;
      RelativeLayout notiCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (notiCountLayout == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.redirect_icon;
      ImageView redirectIcon = ViewBindings.findChildViewById(rootView, id);
      if (redirectIcon == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_title;
      TextView userTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      id = R.id.view_count_layout;
      LinearLayout viewCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewCountLayout == null) {
        break missingId;
      }

      return new PendingItemLayoutBinding((RelativeLayout) rootView, countTextView, imageViewLayout,
          mainRl, notiCountLayout, profileImage, redirectIcon, subTitle, title, userTitle,
          viewCountLayout);
    }
    // Reached only by a break. If count_text_view through user_title are found but
    // view_count_layout is not, id equals R.id.view_count_layout, and getResourceName turns it
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
