/*
 * Gives typed, final references to the seven required child views of the qna_list_item layout:
 * count text, image container, profile image, right indicator, subtitle, title and view-count
 * container. Both inflate overloads hand the inflated root to bind. Bind resolves each ID in a
 * fixed order and constructs the object only when none is missing. Bind may also wrap a tree that
 * was inflated by other code, as long as its root is a RelativeLayout.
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

public final class QnaListItemBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind obtains it by casting the view it was given to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final ImageView rightIndicator;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout viewCountLayout;

  /**
   * Private: the only caller is bind, so every field is non-null by the time an instance exists.
   */
  private QnaListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView countTextView,
      @NonNull RelativeLayout imageViewLayout, @NonNull CircularImageView profileImage,
      @NonNull ImageView rightIndicator, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull LinearLayout viewCountLayout) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.imageViewLayout = imageViewLayout;
    this.profileImage = profileImage;
    this.rightIndicator = rightIndicator;
    this.subTitle = subTitle;
    this.title = title;
    this.viewCountLayout = viewCountLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false), leaving the root detached.
   */
  @NonNull
  public static QnaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach. When attachToParent is true the root is added to parent
   * here, after inflation and before bind.
   */
  @NonNull
  public static QnaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qna_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks seven IDs in order and stops at the first null. For example, a layout missing
   * right_indicator and sub_title reports only right_indicator, because its lookup comes first.
   */
  @NonNull
  public static QnaListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its ID in id so the error path knows which view was not found.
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

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      ImageView rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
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

      id = R.id.view_count_layout;
      LinearLayout viewCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewCountLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, so the constructor receives no null
      // arguments.
      return new QnaListItemBinding((RelativeLayout) rootView, countTextView, imageViewLayout,
          profileImage, rightIndicator, subTitle, title, viewCountLayout);
    }
    // Converts the numeric ID left in id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
