/*
 * Binds the Q&A detail layout to a set of typed references: the app bar, toolbar, separator and
 * page title, three title and field text pairs for subject, scholar and ayatollah, and an answer
 * container. Both inflate overloads end in bind, which finds each child by ID and hands the
 * results to the private constructor. Because bind throws before construction if any child is
 * absent, every field of a built instance refers to a real view in that layout.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityQnadetailBinding implements ViewBinding {
  /**
   * Private so the root is only exposed through getRoot, the single accessor ViewBinding defines.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout container rather than a text view, so callers can add views to it instead of
   * setting text.
   */
  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView ayatollahField;

  @NonNull
  public final TextView ayatollahTitle;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final TextView scholarField;

  @NonNull
  public final TextView scholarTitle;

  @NonNull
  public final TextView subjectField;

  @NonNull
  public final TextView subjectTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Parameters are positional and eight of them share the TextView type, so an argument swapped in
   * the call from bind would still compile but bind the wrong view.
   */
  private ActivityQnadetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout answerLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView ayatollahField, @NonNull TextView ayatollahTitle,
      @NonNull TextView pageTitle, @NonNull TextView scholarField, @NonNull TextView scholarTitle,
      @NonNull TextView subjectField, @NonNull TextView subjectTitle, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.appBarLayout = appBarLayout;
    this.ayatollahField = ayatollahField;
    this.ayatollahTitle = ayatollahTitle;
    this.pageTitle = pageTitle;
    this.scholarField = scholarField;
    this.scholarTitle = scholarTitle;
    this.subjectField = subjectField;
    this.subjectTitle = subjectTitle;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQnadetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root comes back detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQnadetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent only supplies layout params
    // here, and attaching is handled separately below.
    View root = inflater.inflate(R.layout.activity_qnadetail, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, as addView is invoked on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQnadetailBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by ID.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, skipping
    // construction.
    missingId: {
      // Each lookup first stores its ID in id, so the break leaves the failing ID behind for the
      // error message.
      id = R.id.answerLayout;
      LinearLayout answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ayatollahField;
      TextView ayatollahField = ViewBindings.findChildViewById(rootView, id);
      if (ayatollahField == null) {
        break missingId;
      }

      id = R.id.ayatollahTitle;
      TextView ayatollahTitle = ViewBindings.findChildViewById(rootView, id);
      if (ayatollahTitle == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.scholarField;
      TextView scholarField = ViewBindings.findChildViewById(rootView, id);
      if (scholarField == null) {
        break missingId;
      }

      id = R.id.scholarTitle;
      TextView scholarTitle = ViewBindings.findChildViewById(rootView, id);
      if (scholarTitle == null) {
        break missingId;
      }

      id = R.id.subjectField;
      TextView subjectField = ViewBindings.findChildViewById(rootView, id);
      if (subjectField == null) {
        break missingId;
      }

      id = R.id.subjectTitle;
      TextView subjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (subjectTitle == null) {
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

      // The root is cast to ConstraintLayout; a layout whose top element is another type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityQnadetailBinding((ConstraintLayout) rootView, answerLayout, appBarLayout,
          ayatollahField, ayatollahTitle, pageTitle, scholarField, scholarTitle, subjectField,
          subjectTitle, toolbar, toolbarSeparator);
    }
    // getResourceName converts the numeric ID to its readable form; only the first absent view in
    // lookup order is named, so if answerLayout and toolbar were both absent, answerLayout would
    // be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
