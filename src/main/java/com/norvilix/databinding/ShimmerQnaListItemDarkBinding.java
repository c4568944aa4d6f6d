/*
 * Binds the shimmer_qna_list_item_dark layout to four typed children: the image container, right
 * indicator, subtitle and title. Compared with the light qna binding it omits the profile image,
 * so only these four IDs must exist under a RelativeLayout root for bind to succeed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

public final class ShimmerQnaListItemDarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  /**
   * Unlike the dark message row, where right_indicator is a CircularImageView, this layout's
   * indicator is bound as a plain ImageView.
   */
  @NonNull
  public final ImageView rightIndicator;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private ShimmerQnaListItemDarkBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imageViewLayout, @NonNull ImageView rightIndicator,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewLayout = imageViewLayout;
    this.rightIndicator = rightIndicator;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerQnaListItemDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerQnaListItemDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since a null parent is tolerated
    // only by the inflate call itself.
    View root = inflater.inflate(R.layout.shimmer_qna_list_item_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerQnaListItemDarkBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Four checks run in order; the first null lookup breaks out with id naming that view, e.g.
    // sub_title when both sub_title and title are absent.
    missingId: {
      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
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

      return new ShimmerQnaListItemDarkBinding((RelativeLayout) rootView, imageViewLayout,
          rightIndicator, subTitle, title);
    }
    // Every failure path ends here, so bind either returns a binding with all four fields set or
    // throws NullPointerException naming one missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
