/*
 * Holds typed, non-null references to the 35 views of the activity_approve layout plus its
 * CoordinatorLayout root, including instances of the project's CSAudioLayout, CSDocumentLayout,
 * CSImageLayout and CSTextLayout classes. Either inflate builds the tree and passes its root to
 * bind. bind resolves each id in a fixed order and only then calls the private constructor with
 * all results. The first id that cannot be found stops binding with a NullPointerException
 * carrying that id's resource name, so callers get either a complete binding or an exception,
 * never a partial one. Instances keep no state beyond the references set in the constructor.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.sent.CSAudioLayout;
import com.norvilix.layouts.sent.CSDocumentLayout;
import com.norvilix.layouts.sent.CSImageLayout;
import com.norvilix.layouts.sent.CSTextLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityApproveBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the layout's root to CoordinatorLayout, so the XML root must
   * be that class or a subclass.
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

  /**
   * The CS* fields are typed to project classes, so the XML must declare those exact classes or
   * subclasses for these ids; a plain view with a matching id would make bind throw
   * ClassCastException.
   */
  @NonNull
  public final CSAudioLayout audioLayout;

  @NonNull
  public final TextView ayatollahField;

  @NonNull
  public final TextView ayatollahTitle;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Typed as plain View, so any view class with id bottom_line is accepted; the same holds for
   * separatorView1, separatorView3 and toolbarSeparator.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ProgressBar closeProgress;

  @NonNull
  public final TextView closed;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CSDocumentLayout documentLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final CSImageLayout imageLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView redirect;

  @NonNull
  public final RelativeLayout redirectParent;

  @NonNull
  public final ProgressBar redirectProgress;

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

  @NonNull
  public final View separatorView1;

  @NonNull
  public final View separatorView3;

  @NonNull
  public final TextView subjectField;

  @NonNull
  public final TextView subjectTitle;

  @NonNull
  public final CSTextLayout textLayout;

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

  /**
   * The 36 parameters must stay in the order used by the call at the end of bind; many share a
   * type such as TextView or ProgressBar, so swapping two of them would still compile and silently
   * bind the wrong views.
   */
  private ActivityApproveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView approve,
      @NonNull RelativeLayout approveParent, @NonNull ProgressBar approveProgress,
      @NonNull CSAudioLayout audioLayout, @NonNull TextView ayatollahField,
      @NonNull TextView ayatollahTitle, @NonNull LinearLayout bottomLayout,
      @NonNull View bottomLine, @NonNull ProgressBar closeProgress, @NonNull TextView closed,
      @NonNull LinearLayout content, @NonNull CSDocumentLayout documentLayout,
      @NonNull RelativeLayout headerLayout, @NonNull CSImageLayout imageLayout,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout linearLayout,
      @NonNull TextView redirect, @NonNull RelativeLayout redirectParent,
      @NonNull ProgressBar redirectProgress, @NonNull TextView reject,
      @NonNull RelativeLayout rejectParent, @NonNull ProgressBar rejectProgress,
      @NonNull LinearLayout rightLayout, @NonNull TextView scholarField,
      @NonNull View separatorView1, @NonNull View separatorView3, @NonNull TextView subjectField,
      @NonNull TextView subjectTitle, @NonNull CSTextLayout textLayout,
      @NonNull Toolbar toolbar, @NonNull View toolbarSeparator, @NonNull TextView tvRedirectRemark,
      @NonNull TextView tvRedirectScholar, @NonNull TextView tvScholarName) {
    // Each field is assigned once here and, being final, cannot be rebound later; only the views
    // it points to can change.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.approve = approve;
    this.approveParent = approveParent;
    this.approveProgress = approveProgress;
    this.audioLayout = audioLayout;
    this.ayatollahField = ayatollahField;
    this.ayatollahTitle = ayatollahTitle;
    this.bottomLayout = bottomLayout;
    this.bottomLine = bottomLine;
    this.closeProgress = closeProgress;
    this.closed = closed;
    this.content = content;
    this.documentLayout = documentLayout;
    this.headerLayout = headerLayout;
    this.imageLayout = imageLayout;
    this.leftLayout = leftLayout;
    this.linearLayout = linearLayout;
    this.redirect = redirect;
    this.redirectParent = redirectParent;
    this.redirectProgress = redirectProgress;
    this.reject = reject;
    this.rejectParent = rejectParent;
    this.rejectProgress = rejectProgress;
    this.rightLayout = rightLayout;
    this.scholarField = scholarField;
    this.separatorView1 = separatorView1;
    this.separatorView3 = separatorView3;
    this.subjectField = subjectField;
    this.subjectTitle = subjectTitle;
    this.textLayout = textLayout;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.tvRedirectRemark = tvRedirectRemark;
    this.tvRedirectScholar = tvRedirectScholar;
    this.tvScholarName = tvScholarName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root held since construction, which is the same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityApproveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from the XML until a caller adds
    // it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater while passing false lets it create LayoutParams for the root
    // from parent without attaching; attaching is done below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown with root
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityApproveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    missingId: {
      // Each lookup first stores its id, so at any break id names the view that was not found; for
      // example, if appBarLayout exists but approve does not, id is R.id.approve when the message
      // is built.
      id = R.id.appBarLayout;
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

      // Lookups use the XML id spelling, such as approve_Progress, while the field is
      // approveProgress; renaming the id in the layout means changing the R.id reference here, not
      // the field name.
      id = R.id.approve_Progress;
      ProgressBar approveProgress = ViewBindings.findChildViewById(rootView, id);
      if (approveProgress == null) {
        break missingId;
      }

      id = R.id.audioLayout;
      // The generic lookup result is cast to CSAudioLayout by this assignment; a view of another
      // class under this id throws ClassCastException instead of the missing-view exception.
      CSAudioLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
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

      // If the layout uses an id more than once, the lookup returns the first match found in the
      // search, so only that view is bound to the field.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.documentLayout;
      CSDocumentLayout documentLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      CSImageLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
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

      // Like every check here, a null result breaks out at once, so none of the lookups after this
      // one run.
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

      id = R.id.textLayout;
      CSTextLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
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

      // If both tv_redirect_scholar and tvScholarName were absent, the block stops here and only
      // tv_redirect_scholar appears in the message; tvScholarName is reported only once
      // tv_redirect_scholar is present.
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

      // Reached only when all 35 lookups returned views; the CoordinatorLayout cast throws
      // ClassCastException if the layout's root is some other class.
      return new ActivityApproveBinding((CoordinatorLayout) rootView, appBarLayout, approve,
          approveParent, approveProgress, audioLayout, ayatollahField, ayatollahTitle, bottomLayout,
          bottomLine, closeProgress, closed, content, documentLayout, headerLayout, imageLayout,
          leftLayout, linearLayout, redirect, redirectParent, redirectProgress, reject,
          rejectParent, rejectProgress, rightLayout, scholarField, separatorView1, separatorView3,
          subjectField, subjectTitle, textLayout, toolbar, toolbarSeparator, tvRedirectRemark,
          tvRedirectScholar, tvScholarName);
    }
    // The message carries the full resource name, for example "com.norvilix:id/toolbar", so
    // a renamed or deleted id in the XML can be traced directly.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and both inflate
    // methods, so no caller sees a binding with a missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
