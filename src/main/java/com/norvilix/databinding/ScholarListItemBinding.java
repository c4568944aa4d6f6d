/*
 * Binds the scholar_list_item layout: a RelativeLayout root with nine required children, among
 * them two circular image views, a progress bar inside its own container and a selection tick.
 * Inflating always routes through bind, which looks up each ID once in a fixed order. Bind then
 * passes them all to the private constructor, or throws naming the first missing ID. The fields
 * are final public references, so callers act on the views directly and the binding holds no other
 * state.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public final class ScholarListItemBinding implements ViewBinding {
  /**
   * Root view; bind casts the given view to RelativeLayout to obtain it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final RelativeLayout mainRl;

  /**
   * onlineStatus and profileImage are both CircularImageView, so the views with these IDs must be
   * of that class in this layout.
   */
  @NonNull
  public final CircularImageView onlineStatus;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final ImageView selectedTick;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so the only instances are those bind creates after all nine lookups succeed.
   */
  private ScholarListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout imageViewLayout, @NonNull RelativeLayout mainRl,
      @NonNull CircularImageView onlineStatus, @NonNull CircularImageView profileImage,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull ImageView selectedTick, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewLayout = imageViewLayout;
    this.mainRl = mainRl;
    this.onlineStatus = onlineStatus;
    this.profileImage = profileImage;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.selectedTick = selectedTick;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScholarListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated without attaching. The root is added to parent here only when
   * attachToParent is true, and bind runs after that either way.
   */
  @NonNull
  public static ScholarListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scholar_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves nine IDs from imageViewLayout through title. For example, if progressBar and title
   * are both missing, the exception names progressBar, the earlier of the two.
   */
  @NonNull
  public static ScholarListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id tracks the ID currently being looked up, so a break leaves it at the first one not
      // found.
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

      id = R.id.online_status;
      CircularImageView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.selected_tick;
      ImageView selectedTick = ViewBindings.findChildViewById(rootView, id);
      if (selectedTick == null) {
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

      // Every argument is non-null here, because any null lookup would already have left the
      // block.
      return new ScholarListItemBinding((RelativeLayout) rootView, imageViewLayout, mainRl,
          onlineStatus, profileImage, progressBar, progressLayout, selectedTick, subTitle, title);
    }
    // Turns the remaining id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
