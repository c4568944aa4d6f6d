/*
 * Binds the activity_voice layout to typed references for its twenty required views, using the
 * same flow as the other bindings. inflate expands the layout and hands the root to bind, which
 * finds each view by id under that root. It then either builds an immutable instance or throws,
 * naming the first missing id. The root must be a RelativeLayout, and the layout holds two
 * Chronometer views and three CircularImageView views, each kept as its own field.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Each instance holds exactly one set of views from one inflated tree, and the fields never change
 * after construction.
 */
public final class ActivityVoiceBinding implements ViewBinding {
  /**
   * This holds the same view that was given to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView acceptBtn;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final FloatingActionButton btnSpeaker;

  /**
   * The id here is callConnect_image, with an underscore, so the field name comes out as
   * callConnectImage.
   */
  @NonNull
  public final CircularImageView callConnectImage;

  @NonNull
  public final RelativeLayout callConnectLayout;

  @NonNull
  public final TextView callerName;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView decline;

  @NonNull
  public final ShapeableImageView hangBtn;

  @NonNull
  public final RelativeLayout incomingCallLayout;

  @NonNull
  public final CircularImageView incomingImg;

  @NonNull
  public final FloatingActionButton muteBtn;

  /**
   * This is a separate view from chronometer, with its own id, so each of the two must be driven
   * on its own; setting one does not affect the other.
   */
  @NonNull
  public final Chronometer pipChronometer;

  @NonNull
  public final CircularImageView pipImage;

  @NonNull
  public final RelativeLayout pipLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final TextView tvConnectName;

  /**
   * The constructor stores its arguments without checking them; bind guarantees that all twenty
   * views are non-null before calling it.
   */
  private ActivityVoiceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView acceptBtn,
      @NonNull AppBarLayout appBarLayout, @NonNull RelativeLayout bottomLayout,
      @NonNull FloatingActionButton btnSpeaker, @NonNull CircularImageView callConnectImage,
      @NonNull RelativeLayout callConnectLayout, @NonNull TextView callerName,
      @NonNull Chronometer chronometer, @NonNull ImageView decline,
      @NonNull ShapeableImageView hangBtn, @NonNull RelativeLayout incomingCallLayout,
      @NonNull CircularImageView incomingImg, @NonNull FloatingActionButton muteBtn,
      @NonNull Chronometer pipChronometer, @NonNull CircularImageView pipImage,
      @NonNull RelativeLayout pipLayout, @NonNull TextView status, @NonNull Toolbar toolbar,
      @NonNull View toolbarSeparator, @NonNull TextView tvConnectName) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.appBarLayout = appBarLayout;
    this.bottomLayout = bottomLayout;
    this.btnSpeaker = btnSpeaker;
    this.callConnectImage = callConnectImage;
    this.callConnectLayout = callConnectLayout;
    this.callerName = callerName;
    this.chronometer = chronometer;
    this.decline = decline;
    this.hangBtn = hangBtn;
    this.incomingCallLayout = incomingCallLayout;
    this.incomingImg = incomingImg;
    this.muteBtn = muteBtn;
    this.pipChronometer = pipChronometer;
    this.pipImage = pipImage;
    this.pipLayout = pipLayout;
    this.status = status;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.tvConnectName = tvConnectName;
  }

  /**
   * Returns the root typed as RelativeLayout rather than the plain View that the interface
   * declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attach, the returned root is detached and gets no layout params from
   * a parent.
   */
  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout's root as the return value, so bind
    // receives the layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a RelativeLayout, or the cast in the final return fails after all
   * the lookups have succeeded.
   */
  @NonNull
  public static ActivityVoiceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, breaks out
    // with its id so the error can name it.
    int id;
    // Only a break from inside this block can reach the error path below it; completing every
    // lookup returns from inside the block instead.
    missingId: {
      id = R.id.acceptBtn;
      ImageView acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.btnSpeaker;
      FloatingActionButton btnSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeaker == null) {
        break missingId;
      }

      id = R.id.callConnect_image;
      CircularImageView callConnectImage = ViewBindings.findChildViewById(rootView, id);
      if (callConnectImage == null) {
        break missingId;
      }

      id = R.id.callConnectLayout;
      RelativeLayout callConnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (callConnectLayout == null) {
        break missingId;
      }

      id = R.id.callerName;
      TextView callerName = ViewBindings.findChildViewById(rootView, id);
      if (callerName == null) {
        break missingId;
      }

      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.decline;
      ImageView decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.hangBtn;
      ShapeableImageView hangBtn = ViewBindings.findChildViewById(rootView, id);
      if (hangBtn == null) {
        break missingId;
      }

      id = R.id.incomingCallLayout;
      RelativeLayout incomingCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallLayout == null) {
        break missingId;
      }

      id = R.id.incomingImg;
      CircularImageView incomingImg = ViewBindings.findChildViewById(rootView, id);
      if (incomingImg == null) {
        break missingId;
      }

      id = R.id.muteBtn;
      FloatingActionButton muteBtn = ViewBindings.findChildViewById(rootView, id);
      if (muteBtn == null) {
        break missingId;
      }

      id = R.id.pipChronometer;
      Chronometer pipChronometer = ViewBindings.findChildViewById(rootView, id);
      if (pipChronometer == null) {
        break missingId;
      }

      id = R.id.pipImage;
      CircularImageView pipImage = ViewBindings.findChildViewById(rootView, id);
      if (pipImage == null) {
        break missingId;
      }

      id = R.id.pipLayout;
      RelativeLayout pipLayout = ViewBindings.findChildViewById(rootView, id);
      if (pipLayout == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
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

      id = R.id.tvConnectName;
      TextView tvConnectName = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectName == null) {
        break missingId;
      }

      // The argument order follows the constructor's signature. Swapping two arguments of the same
      // type, such as chronometer and pipChronometer, would still compile but would bind the wrong
      // views.
      return new ActivityVoiceBinding((RelativeLayout) rootView, acceptBtn, appBarLayout,
          bottomLayout, btnSpeaker, callConnectImage, callConnectLayout, callerName, chronometer,
          decline, hangBtn, incomingCallLayout, incomingImg, muteBtn, pipChronometer, pipImage,
          pipLayout, status, toolbar, toolbarSeparator, tvConnectName);
    }
    // The id variable is left pointing at the lookup that failed, because each step assigns it
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
