/*
 * Binds the views of the activity_approve_multiple layout into one object of typed, non-null
 * references. Both inflate paths inflate the layout with its root detached and pass that root to
 * bind. bind looks up every required id under the root in a fixed order and only then calls the
 * private constructor. The first id that is not found stops the lookups and becomes a
 * NullPointerException naming that resource. Callers get instances only through inflate or bind,
 * then reach views through the public final fields and the root through getRoot. The included
 * search layout is exposed as its own nested binding rather than as a raw view.
 */
package com.norvilix.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Instances are immutable holders: every field is final and assigned once in the constructor, and
 * nothing in the class changes a view reference after bind returns.
 */
public final class ActivityApproveMultipleBinding implements ViewBinding {
  /**
   * Kept private and returned only by getRoot. bind casts the view it receives to
   * CoordinatorLayout, and does so only after all child lookups succeed, so a root of another type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView approve;

  @NonNull
  public final RelativeLayout approveParent;

  @NonNull
  public final ProgressBar approveProgress;

  @NonNull
  public final AppCompatButton askButton;

  @NonNull
  public final TextView ayatollahField;

  @NonNull
  public final TextView ayatollahTitle;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ProgressBar closeProgress;

  @NonNull
  public final TextView closed;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout mainSection;

  /**
   * One of two RecyclerView fields; each is found under its own id, so the field name, not the
   * type, tells them apart.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView redirect;

  @NonNull
  public final RelativeLayout redirectParent;

  @NonNull
  public final ProgressBar redirectProgress;

  @NonNull
  public final RecyclerView redirectRV;

  @NonNull
  public final RelativeLayout redirectSection;

  @NonNull
  public final LinearLayout redirectedBy;

  @NonNull
  public final TextView reject;

  @NonNull
  public final RelativeLayout rejectParent;

  @NonNull
  public final ProgressBar rejectProgress;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView scholarField;

  /**
   * Holds the binding built from the view found under R.id.search_layout, not that view itself;
   * views inside the include are reached through this object.
   */
  @NonNull
  public final SearchLayoutBinding searchLayout;

  @NonNull
  public final View separatorView1;

  @NonNull
  public final View separatorView3;

  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  @NonNull
  public final TextView subjectField;

  @NonNull
  public final TextView subjectTitle;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView tvRedirectRemark;

  @NonNull
  public final TextView tvRedirectScholar;

  @NonNull
  public final TextView tvScholarName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView userField;

  private ActivityApproveMultipleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView approve,
      @NonNull RelativeLayout approveParent, @NonNull ProgressBar approveProgress,
      @NonNull AppCompatButton askButton, @NonNull TextView ayatollahField,
      @NonNull TextView ayatollahTitle, @NonNull LinearLayout bottomLayout,
      @NonNull View bottomLine, @NonNull ProgressBar closeProgress, @NonNull TextView closed,
      @NonNull LinearLayout content, @NonNull RelativeLayout headerLayout,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout mainSection, @NonNull RecyclerView recyclerView,
      @NonNull TextView redirect, @NonNull RelativeLayout redirectParent,
      @NonNull ProgressBar redirectProgress, @NonNull RecyclerView redirectRV,
      @NonNull RelativeLayout redirectSection, @NonNull LinearLayout redirectedBy,
      @NonNull TextView reject, @NonNull RelativeLayout rejectParent,
      @NonNull ProgressBar rejectProgress, @NonNull LinearLayout rightLayout,
      @NonNull TextView scholarField, @NonNull SearchLayoutBinding searchLayout,
      @NonNull View separatorView1, @NonNull View separatorView3,
      @NonNull ShimmerRecyclerView shimmerRecyclerView, @NonNull TextView subjectField,
      @NonNull TextView subjectTitle, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar, @NonNull View toolbarSeparator, @NonNull TextView tvRedirectRemark,
      @NonNull TextView tvRedirectScholar, @NonNull TextView tvScholarName,
      @NonNull TextView tvUserName, @NonNull TextView userField) {
    // Plain assignments with no checks. The argument order in bind must match this parameter list
    // exactly: many parameters share a type, so a swapped pair of TextViews would compile yet bind
    // the wrong views.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.approve = approve;
    this.approveParent = approveParent;
    this.approveProgress = approveProgress;
    this.askButton = askButton;
    this.ayatollahField = ayatollahField;
    this.ayatollahTitle = ayatollahTitle;
    this.bottomLayout = bottomLayout;
    this.bottomLine = bottomLine;
    this.closeProgress = closeProgress;
    this.closed = closed;
    this.content = content;
    this.headerLayout = headerLayout;
    this.leftLayout = leftLayout;
    this.linearLayout = linearLayout;
    this.mainSection = mainSection;
    this.recyclerView = recyclerView;
    this.redirect = redirect;
    this.redirectParent = redirectParent;
    this.redirectProgress = redirectProgress;
    this.redirectRV = redirectRV;
    this.redirectSection = redirectSection;
    this.redirectedBy = redirectedBy;
    this.reject = reject;
    this.rejectParent = rejectParent;
    this.rejectProgress = rejectProgress;
    this.rightLayout = rightLayout;
    this.scholarField = scholarField;
    this.searchLayout = searchLayout;
    this.separatorView1 = separatorView1;
    this.separatorView3 = separatorView3;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.subjectField = subjectField;
    this.subjectTitle = subjectTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.tvRedirectRemark = tvRedirectRemark;
    this.tvRedirectScholar = tvRedirectScholar;
    this.tvScholarName = tvScholarName;
    this.tvUserName = tvUserName;
    this.userField = userField;
  }

  /**
   * Returns the same root object bind received, so repeated calls give the identical instance.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout_ attributes on the inflated root have no container to generate
   * LayoutParams from; whoever adds the root later supplies them.
   */
  @NonNull
  public static ActivityApproveMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, parent must be non-null because
   * it is dereferenced to add the root; a null parent with true throws a NullPointerException
   * after inflation.
   */
  @NonNull
  public static ActivityApproveMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would otherwise return
    // the parent instead of the layout root. bind needs that root, which it casts to
    // CoordinatorLayout, and the parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_approve_multiple, parent, false);
    if (attachToParent) {
      // Adding happens after inflation, so the root already carries the parameters generated from
      // this parent when it is attached.
      parent.addView(root);
    }
    // A missing required view surfaces here as bind's exception, by which point the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Builds the binding only when every required child of rootView is found. Because id is set
   * before each lookup, a null result leaves the failing id in place for the message. The lookups
   * run in a fixed order, so when several views are missing, only the earliest in this order is
   * reported.
   */
  @SuppressLint("MissingPermission")
  @NonNull
  public static ActivityApproveMultipleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Labeled block used as a forward jump: each break skips every later lookup and the
    // constructor call and lands on the exception code after the block. The only normal exit is
    // the return at its end.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches below rootView and yields null when nothing there has this id.
      // The result is assigned to the declared type without a check, so a view of another class
      // under this id fails with a ClassCastException, not the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.approve;
      TextView approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.approveParent;
      RelativeLayout approveParent = ViewBindings.findChildViewById(rootView, id);
      if (approveParent == null) {
        break missingId;
      }

      // The field approveProgress is filled from R.id.approve_Progress. Lookups go by the R.id
      // constant alone; the field name plays no part in finding the view.
      id = R.id.approve_Progress;
      ProgressBar approveProgress = ViewBindings.findChildViewById(rootView, id);
      if (approveProgress == null) {
        break missingId;
      }

      id = R.id.ask_button;
      AppCompatButton askButton = ViewBindings.findChildViewById(rootView, id);
      if (askButton == null) {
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

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      // Typed as a plain View, so any view class under R.id.bottom_line is accepted.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.close_Progress;
      ProgressBar closeProgress = ViewBindings.findChildViewById(rootView, id);
      if (closeProgress == null) {
        break missingId;
      }

      id = R.id.closed;
      TextView closed = ViewBindings.findChildViewById(rootView, id);
      if (closed == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.main_section;
      RelativeLayout mainSection = ViewBindings.findChildViewById(rootView, id);
      if (mainSection == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.redirect;
      TextView redirect = ViewBindings.findChildViewById(rootView, id);
      if (redirect == null) {
        break missingId;
      }

      id = R.id.redirectParent;
      RelativeLayout redirectParent = ViewBindings.findChildViewById(rootView, id);
      if (redirectParent == null) {
        break missingId;
      }

      id = R.id.redirect_Progress;
      ProgressBar redirectProgress = ViewBindings.findChildViewById(rootView, id);
      if (redirectProgress == null) {
        break missingId;
      }

      id = R.id.redirectRV;
      RecyclerView redirectRV = ViewBindings.findChildViewById(rootView, id);
      if (redirectRV == null) {
        break missingId;
      }

      id = R.id.redirect_section;
      RelativeLayout redirectSection = ViewBindings.findChildViewById(rootView, id);
      if (redirectSection == null) {
        break missingId;
      }

      id = R.id.redirected_by;
      LinearLayout redirectedBy = ViewBindings.findChildViewById(rootView, id);
      if (redirectedBy == null) {
        break missingId;
      }

      id = R.id.reject;
      TextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.rejectParent;
      RelativeLayout rejectParent = ViewBindings.findChildViewById(rootView, id);
      if (rejectParent == null) {
        break missingId;
      }

      id = R.id.reject_Progress;
      ProgressBar rejectProgress = ViewBindings.findChildViewById(rootView, id);
      if (rejectProgress == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.scholarField;
      TextView scholarField = ViewBindings.findChildViewById(rootView, id);
      if (scholarField == null) {
        break missingId;
      }

      // The include's root is fetched as a plain View; the nested binding, not this class, types
      // the views inside it.
      id = R.id.search_layout;
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // Built before the later lookups run, so this nested binding is created even if a later id
      // turns out missing and this bind then throws.
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      id = R.id.separator_view_1;
      View separatorView1 = ViewBindings.findChildViewById(rootView, id);
      if (separatorView1 == null) {
        break missingId;
      }

      id = R.id.separator_view_3;
      View separatorView3 = ViewBindings.findChildViewById(rootView, id);
      if (separatorView3 == null) {
        break missingId;
      }

      id = R.id.shimmer_recycler_view;
      ShimmerRecyclerView shimmerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerView == null) {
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

      id = R.id.tv_redirect_remark;
      TextView tvRedirectRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRedirectRemark == null) {
        break missingId;
      }

      id = R.id.tv_redirect_scholar;
      TextView tvRedirectScholar = ViewBindings.findChildViewById(rootView, id);
      if (tvRedirectScholar == null) {
        break missingId;
      }

      id = R.id.tvScholarName;
      TextView tvScholarName = ViewBindings.findChildViewById(rootView, id);
      if (tvScholarName == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Last of the 42 child lookups; reaching the return below means each of them found a view.
      id = R.id.userField;
      TextView userField = ViewBindings.findChildViewById(rootView, id);
      if (userField == null) {
        break missingId;
      }

      // rootView itself is never looked up, only cast here once every child is found. searchLayout
      // is passed as its binding, not as the raw view.
      return new ActivityApproveMultipleBinding((CoordinatorLayout) rootView, appBarLayout,
          approve, approveParent, approveProgress, askButton, ayatollahField, ayatollahTitle,
          bottomLayout, bottomLine, closeProgress, closed, content, headerLayout, leftLayout,
          linearLayout, mainSection, recyclerView, redirect, redirectParent, redirectProgress,
          redirectRV, redirectSection, redirectedBy, reject, rejectParent, rejectProgress,
          rightLayout, scholarField, binding_searchLayout, separatorView1, separatorView3,
          shimmerRecyclerView, subjectField, subjectTitle, swipeRefreshLayout, toolbar,
          toolbarSeparator, tvRedirectRemark, tvRedirectScholar, tvScholarName, tvUserName,
          userField);
    }
    // Turns the numeric id left by the break into its full resource name in package:type/entry
    // form. For example, a missing approveParent gives a name ending in id/approveParent, which
    // the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported only by throwing; bind never returns null, matching the @NonNull
    // contract the constructor could not be given.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
