/*
 * Exposes the child views of the activity_message_filter layout, which combines a tag input and a
 * FlexboxLayout container with two sort buttons inside a SegmentedControlGroup. inflate creates
 * the layout and forwards its root to bind. bind finds each of the ten ids in turn and builds the
 * holder only after all succeed; otherwise it throws, naming the first absent id. Nothing here
 * adds children, sets text or changes selection, so all such state is handled by the code holding
 * the binding.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.alanvan.segmented_control.SegmentedControlButton;
import com.alanvan.segmented_control.SegmentedControlGroup;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Binds R.layout.activity_message_filter. Every view below must be present under the root, or bind
 * throws.
 */
public final class ActivityMessageFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addTagsButton;

  @NonNull
  public final TextView clearTagsTitle;

  /**
   * Bound only as the FlexboxLayout container. Any children shown in it are added by the caller,
   * not by this holder.
   */
  @NonNull
  public final FlexboxLayout flexboxLayout;

  /**
   * Each sort option and its group are bound as separate fields. Which button is selected is not
   * read or changed here.
   */
  @NonNull
  public final SegmentedControlButton sortByLatest;

  @NonNull
  public final SegmentedControlButton sortByOldest;

  @NonNull
  public final SegmentedControlGroup sortControlGroup;

  @NonNull
  public final EditText tagsInputField;

  @NonNull
  public final TextView tagsListTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  private ActivityMessageFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addTagsButton, @NonNull TextView clearTagsTitle,
      @NonNull FlexboxLayout flexboxLayout, @NonNull SegmentedControlButton sortByLatest,
      @NonNull SegmentedControlButton sortByOldest, @NonNull SegmentedControlGroup sortControlGroup,
      @NonNull EditText tagsInputField, @NonNull TextView tagsListTitle, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.addTagsButton = addTagsButton;
    this.clearTagsTitle = clearTagsTitle;
    this.flexboxLayout = flexboxLayout;
    this.sortByLatest = sortByLatest;
    this.sortByOldest = sortByOldest;
    this.sortControlGroup = sortControlGroup;
    this.tagsInputField = tagsInputField;
    this.tagsListTitle = tagsListTitle;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is attached by hand below so that the value
    // passed to bind is always the inflated root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_message_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageFilterBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      // For example, if add_tags_button and clear_tags_title are found but flexboxLayout is not,
      // id holds R.id.flexboxLayout when the block is left, and no sort control is looked up.
      id = R.id.add_tags_button;
      ImageView addTagsButton = ViewBindings.findChildViewById(rootView, id);
      if (addTagsButton == null) {
        break missingId;
      }

      id = R.id.clear_tags_title;
      TextView clearTagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (clearTagsTitle == null) {
        break missingId;
      }

      id = R.id.flexboxLayout;
      FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      // Each lookup searches the whole tree below the root, so buttons nested inside the segmented
      // group are found the same way as direct children, even though they are looked up before the
      // group.
      id = R.id.sort_by_latest;
      SegmentedControlButton sortByLatest = ViewBindings.findChildViewById(rootView, id);
      if (sortByLatest == null) {
        break missingId;
      }

      id = R.id.sort_by_oldest;
      SegmentedControlButton sortByOldest = ViewBindings.findChildViewById(rootView, id);
      if (sortByOldest == null) {
        break missingId;
      }

      id = R.id.sort_control_group;
      SegmentedControlGroup sortControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortControlGroup == null) {
        break missingId;
      }

      // R.id.tagsInputField must name an EditText or a subclass of it. Another view class under
      // that id throws ClassCastException at this assignment.
      id = R.id.tagsInputField;
      EditText tagsInputField = ViewBindings.findChildViewById(rootView, id);
      if (tagsInputField == null) {
        break missingId;
      }

      id = R.id.tags_list_title;
      TextView tagsListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagsListTitle == null) {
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

      // The root is cast to ConstraintLayout only now, after all ten children are non-null. A root
      // of another type fails here instead of producing the missing-view message.
      return new ActivityMessageFilterBinding((ConstraintLayout) rootView, addTagsButton,
          clearTagsTitle, flexboxLayout, sortByLatest, sortByOldest, sortControlGroup,
          tagsInputField, tagsListTitle, toolbar, toolbarSeparator);
    }
    // getResourceName turns the stored int into a package:type/entry name. A missing
    // sort_control_group, for example, yields a message ending in id/sort_control_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
