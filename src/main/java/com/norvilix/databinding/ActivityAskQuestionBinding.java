/*
 * Binds the views of the activity_ask_question layout into an object of typed, non-null
 * references, following the same flow as ActivityApproveMultipleBinding. inflate keeps the root
 * detached, then bind checks thirteen required ids in order under the root before calling the
 * private constructor. Two input fields are EditText, and the included search layout again arrives
 * as a nested SearchLayoutBinding.
 */
package com.norvilix.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityAskQuestionBinding implements ViewBinding {
  /**
   * bind's final cast requires the layout's root to be a ConstraintLayout; another root type fails
   * with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton askButton;

  @NonNull
  public final LinearLayout askLayout;

  @NonNull
  public final TextView askLayoutTitle;

  /**
   * ActivityApproveMultipleBinding holds a TextView under the same id name. Here the type comes
   * only from this declaration, and bind's unchecked assignment throws ClassCastException if the
   * view found is not an EditText.
   */
  @NonNull
  public final EditText ayatollahField;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final View separatorLine;

  @NonNull
  public final EditText subjectField;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Reachable only from bind, after all thirteen lookups have returned a view.
   */
  private ActivityAskQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton askButton,
      @NonNull LinearLayout askLayout, @NonNull TextView askLayoutTitle,
      @NonNull EditText ayatollahField, @NonNull TextView pageTitle,
      @NonNull RecyclerView recyclerView, @NonNull SearchLayoutBinding searchLayout,
      @NonNull View separatorLine, @NonNull EditText subjectField,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.askButton = askButton;
    this.askLayout = askLayout;
    this.askLayoutTitle = askLayoutTitle;
    this.ayatollahField = ayatollahField;
    this.pageTitle = pageTitle;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.separatorLine = separatorLine;
    this.subjectField = subjectField;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAskQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAskQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_ask_question, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressLint("MissingPermission")
  @NonNull
  public static ActivityAskQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Same forward-jump block: id is updated before each lookup, so a break leaves the failing id
    // in it.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ask_button;
      AppCompatButton askButton = ViewBindings.findChildViewById(rootView, id);
      if (askButton == null) {
        break missingId;
      }

      id = R.id.ask_layout;
      LinearLayout askLayout = ViewBindings.findChildViewById(rootView, id);
      if (askLayout == null) {
        break missingId;
      }

      id = R.id.ask_layout_title;
      TextView askLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (askLayoutTitle == null) {
        break missingId;
      }

      id = R.id.ayatollahField;
      EditText ayatollahField = ViewBindings.findChildViewById(rootView, id);
      if (ayatollahField == null) {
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
      // Built before the separator, subject and toolbar lookups, so it exists even if one of those
      // later fails and bind throws.
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      id = R.id.separator_line;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.subjectField;
      EditText subjectField = ViewBindings.findChildViewById(rootView, id);
      if (subjectField == null) {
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

      // Argument order mirrors the constructor. ayatollahField and subjectField are both EditText,
      // so swapping them would compile silently.
      return new ActivityAskQuestionBinding((ConstraintLayout) rootView, appBarLayout, askButton,
          askLayout, askLayoutTitle, ayatollahField, pageTitle, recyclerView, binding_searchLayout,
          separatorLine, subjectField, swipeRefreshLayout, toolbar, toolbarSeparator);
    }
    // For example, if only the toolbar were missing, id would hold R.id.toolbar here and the
    // message would end in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
