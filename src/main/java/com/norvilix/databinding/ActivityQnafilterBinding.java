/*
 * Exposes the Q&A filter screen's layout as typed references: a segmented control group for filter
 * choices, another for sort order, a tags section with an input field, add button, indicator and a
 * flexbox container, plus the app bar, toolbar, titles and an apply button. Both inflate overloads
 * end in bind, which resolves all 25 children by ID in a fixed sequence and passes them to the
 * private constructor. If any lookup fails, nothing is built and bind throws, naming the first
 * absent view. Instances are immutable after construction, and getRoot supplies the top-level view
 * to display.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alanvan.segmented_control.SegmentedControlButton;
import com.alanvan.segmented_control.SegmentedControlGroup;
import com.norvilix.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityQnafilterBinding implements ViewBinding {
  /**
   * Private; ViewBinding callers get it through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addTagsButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton applyBtn;

  @NonNull
  public final TextView clearTagsTitle;

  /**
   * The segmented buttons and their groups are each bound separately by their own ID; they come
   * from an external segmented-control library.
   */
  @NonNull
  public final SegmentedControlButton filterAll;

  @NonNull
  public final SegmentedControlButton filterByLiked;

  @NonNull
  public final SegmentedControlGroup filterControlGroup;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final TextView filterTitle;

  /**
   * The flexbox container from Google's flexbox library, typed so callers can add child views
   * directly.
   */
  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final TextView searchSubTitle;

  @NonNull
  public final TextView searchTagsTitle;

  @NonNull
  public final SegmentedControlButton sortByLatest;

  @NonNull
  public final SegmentedControlButton sortByOldest;

  @NonNull
  public final SegmentedControlButton sortByViews;

  @NonNull
  public final SegmentedControlGroup sortControlGroup;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final TextView sortTitle;

  @NonNull
  public final ImageView tagRightIndicator;

  /**
   * The only editable view in this binding; its text is read by callers, as nothing here touches
   * it.
   */
  @NonNull
  public final EditText tagsInputField;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final TextView tagsListTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * All 26 arguments are positional, and several share a type (six TextViews, five
   * SegmentedControlButtons, three LinearLayouts), so a reordered argument in the call from bind
   * still compiles yet binds the wrong view.
   */
  private ActivityQnafilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addTagsButton, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatButton applyBtn, @NonNull TextView clearTagsTitle,
      @NonNull SegmentedControlButton filterAll, @NonNull SegmentedControlButton filterByLiked,
      @NonNull SegmentedControlGroup filterControlGroup, @NonNull LinearLayout filterLayout,
      @NonNull TextView filterTitle, @NonNull FlexboxLayout flexboxLayout,
      @NonNull TextView pageTitle, @NonNull TextView searchSubTitle,
      @NonNull TextView searchTagsTitle, @NonNull SegmentedControlButton sortByLatest,
      @NonNull SegmentedControlButton sortByOldest, @NonNull SegmentedControlButton sortByViews,
      @NonNull SegmentedControlGroup sortControlGroup, @NonNull LinearLayout sortLayout,
      @NonNull TextView sortTitle, @NonNull ImageView tagRightIndicator,
      @NonNull EditText tagsInputField, @NonNull LinearLayout tagsLayout,
      @NonNull TextView tagsListTitle, @NonNull Toolbar toolbar, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.addTagsButton = addTagsButton;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.clearTagsTitle = clearTagsTitle;
    this.filterAll = filterAll;
    this.filterByLiked = filterByLiked;
    this.filterControlGroup = filterControlGroup;
    this.filterLayout = filterLayout;
    this.filterTitle = filterTitle;
    this.flexboxLayout = flexboxLayout;
    this.pageTitle = pageTitle;
    this.searchSubTitle = searchSubTitle;
    this.searchTagsTitle = searchTagsTitle;
    this.sortByLatest = sortByLatest;
    this.sortByOldest = sortByOldest;
    this.sortByViews = sortByViews;
    this.sortControlGroup = sortControlGroup;
    this.sortLayout = sortLayout;
    this.sortTitle = sortTitle;
    this.tagRightIndicator = tagRightIndicator;
    this.tagsInputField = tagsInputField;
    this.tagsLayout = tagsLayout;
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
  public static ActivityQnafilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout without a parent, so the returned root carries no parent layout params and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQnafilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater build layout params; the attach flag is
    // handled explicitly afterward.
    View root = inflater.inflate(R.layout.activity_qnafilter, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent would reach addView on null, so callers must pass
      // both together.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view of this layout, not only ones made by inflate, and is what
   * both inflate overloads return through.
   */
  @NonNull
  public static ActivityQnafilterBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // Breaking out of this labelled block is the only way to reach the error path; finishing it
    // returns the new binding.
    missingId: {
      // id is written before each lookup so that, on a break, it still identifies the view that
      // was not found.
      id = R.id.add_tags_button;
      ImageView addTagsButton = ViewBindings.findChildViewById(rootView, id);
      if (addTagsButton == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.applyBtn;
      AppCompatButton applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.clear_tags_title;
      TextView clearTagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (clearTagsTitle == null) {
        break missingId;
      }

      id = R.id.filter_all;
      SegmentedControlButton filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filter_by_liked;
      SegmentedControlButton filterByLiked = ViewBindings.findChildViewById(rootView, id);
      if (filterByLiked == null) {
        break missingId;
      }

      id = R.id.filter_control_group;
      // The segmented groups are resolved after their buttons; the order only decides which ID is
      // reported when several are absent.
      SegmentedControlGroup filterControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterControlGroup == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.flexboxLayout;
      FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.search_sub_title;
      TextView searchSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchSubTitle == null) {
        break missingId;
      }

      id = R.id.search_tags_title;
      TextView searchTagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTagsTitle == null) {
        break missingId;
      }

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

      id = R.id.sort_by_views;
      SegmentedControlButton sortByViews = ViewBindings.findChildViewById(rootView, id);
      if (sortByViews == null) {
        break missingId;
      }

      id = R.id.sort_control_group;
      SegmentedControlGroup sortControlGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortControlGroup == null) {
        break missingId;
      }

      id = R.id.sortLayout;
      LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sort_title;
      TextView sortTitle = ViewBindings.findChildViewById(rootView, id);
      if (sortTitle == null) {
        break missingId;
      }

      id = R.id.tag_right_indicator;
      ImageView tagRightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tagRightIndicator == null) {
        break missingId;
      }

      id = R.id.tagsInputField;
      // The lookup is typed as EditText, so a view of another type under this ID would fail at the
      // assignment with a ClassCastException rather than a missing-view error.
      EditText tagsInputField = ViewBindings.findChildViewById(rootView, id);
      if (tagsInputField == null) {
        break missingId;
      }

      id = R.id.tagsLayout;
      LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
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

      // The argument order must match the constructor's parameter order exactly. The root cast
      // expects a ConstraintLayout at the top of the layout.
      return new ActivityQnafilterBinding((ConstraintLayout) rootView, addTagsButton, appBarLayout,
          applyBtn, clearTagsTitle, filterAll, filterByLiked, filterControlGroup, filterLayout,
          filterTitle, flexboxLayout, pageTitle, searchSubTitle, searchTagsTitle, sortByLatest,
          sortByOldest, sortByViews, sortControlGroup, sortLayout, sortTitle, tagRightIndicator,
          tagsInputField, tagsLayout, tagsListTitle, toolbar, toolbarSeparator);
    }
    // getResourceName yields the readable resource name for the stored ID. With both
    // add_tags_button and toolbar absent, only add_tags_button is reported, since it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    // Absent views are reported as NullPointerException, the same type the other bindings here
    // throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
