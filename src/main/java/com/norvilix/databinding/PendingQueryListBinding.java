/*
 * Holds direct references to the five required child views of the pending_query_list layout, found
 * once by ID. Inflating always ends in bind, which checks each ID in turn. Bind builds the object
 * through the private constructor only when all five are present, and otherwise throws with the
 * name of the first missing ID. The fields are final, so a binding stays tied to the tree it was
 * created from.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class PendingQueryListBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts it to RelativeLayout, so the layout's top element must be of that
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final RelativeLayout notiCountLayout;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final TextView title;

  private PendingQueryListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countTextView, @NonNull RelativeLayout imageViewLayout,
      @NonNull RelativeLayout notiCountLayout, @NonNull CircularImageView profileImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.imageViewLayout = imageViewLayout;
    this.notiCountLayout = notiCountLayout;
    this.profileImage = profileImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingQueryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. The root is added to parent afterwards only when attachToParent is
   * true, while parent still supplies the layout parameters during inflation.
   */
  @NonNull
  public static PendingQueryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pending_query_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up count_text_view, imageViewLayout, noti_count_layout, profile_image and title in that
   * order. A null from any lookup leaves the block with id naming that view.
   */
  @NonNull
  public static PendingQueryListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before each lookup keeps the last attempted ID available to the error path
      // after a break.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PendingQueryListBinding((RelativeLayout) rootView, countTextView, imageViewLayout,
          notiCountLayout, profileImage, title);
    }
    // Only reached after a break. If profile_image is absent, id is R.id.profile_image, and the
    // exception message carries that ID's resource name rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
