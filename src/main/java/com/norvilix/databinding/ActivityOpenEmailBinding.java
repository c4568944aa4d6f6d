/*
 * Gathers the views of the activity_open_email layout into one object with a typed field per view,
 * so callers need no findViewById calls of their own. Both inflate overloads end in bind, which
 * looks up eight views in a fixed order and passes them with the root to the private constructor.
 * A binding therefore exists only when all eight were found. bind can also wrap a root inflated
 * elsewhere, as long as that root is a ConstraintLayout. No field changes after construction, so a
 * binding stays tied to the view tree it was built from.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Binds R.layout.activity_open_email. Every view below must be present under the root, or bind
 * throws.
 */
public final class ActivityOpenEmailBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as a ConstraintLayout rather
   * than the plain View that ViewBinding declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailTxt;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView pageImageView;

  @NonNull
  public final TextView pageTitle;

  /**
   * Found under R.id.submit_button, so the lookup depends on that layout id and not on this
   * field's name.
   */
  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  private ActivityOpenEmailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emailTxt,
      @NonNull TextView headlineText, @NonNull TextView messageText,
      @NonNull ImageView pageImageView, @NonNull TextView pageTitle,
      @NonNull AppCompatButton submitButton, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.emailTxt = emailTxt;
    this.headlineText = headlineText;
    this.messageText = messageText;
    this.pageImageView = pageImageView;
    this.pageTitle = pageTitle;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout root's layout_ attributes are not turned into layout params,
    // because there is no container to build them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout's own root,
    // which bind needs; parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_open_email, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenEmailBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    // The only way out of this labeled block without returning is a break, which leaves id set to
    // the lookup that failed; a full match returns from inside, so the throw below runs only after
    // a break.
    missingId: {
      id = R.id.emailTxt;
      // findChildViewById searches below rootView. Its generic result is cast to TextView at this
      // assignment, so a view of another class at this id throws ClassCastException instead of
      // reaching the null check.
      TextView emailTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailTxt == null) {
        break missingId;
      }

      id = R.id.headlineText;
      TextView headlineText = ViewBindings.findChildViewById(rootView, id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.pageImageView;
      ImageView pageImageView = ViewBindings.findChildViewById(rootView, id);
      if (pageImageView == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; a root of any other type fails
      // here with ClassCastException, even after every lookup has succeeded.
      return new ActivityOpenEmailBinding((ConstraintLayout) rootView, emailTxt, headlineText,
          messageText, pageImageView, pageTitle, submitButton, toolbar, toolbarSeparator);
    }
    // Example: if only messageText is absent, emailTxt and headlineText are found, the break runs
    // with id = R.id.messageText, and the message ends in a name of the package:id/messageText
    // form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
