/*
 * Binds the speech-to-text screen layout to typed references for its fifteen child views. inflate
 * builds the view tree from R.layout.activity_speech_text and hands its root to bind. bind looks
 * up each child id in a fixed order and either returns a binding holding every view or throws a
 * NullPointerException naming the first id it could not find. The finished object only holds
 * references: callers reach the views through its public final fields and getRoot.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitySpeechTextBinding implements ViewBinding {
  /**
   * The inflated top-level view. It is private and exposed through getRoot, which returns it as
   * the ConstraintLayout that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once, by the constructor, from a lookup that bind has already checked
   * for null. None of them is null once an instance exists.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final View centerLine;

  @NonNull
  public final AppCompatButton doneSpeechBtn;

  @NonNull
  public final TextView languageField;

  @NonNull
  public final TextView languageTitle;

  @NonNull
  public final ImageView listeningSpeechImg;

  @NonNull
  public final TextView listeningText;

  @NonNull
  public final ImageView microphoneIconImg;

  @NonNull
  public final EditText speechTextField;

  @NonNull
  public final AppCompatButton startSpeechBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  @NonNull
  public final RelativeLayout topBtnLayout;

  /**
   * Private, so bind is the only way to build an instance. It stores the references exactly as
   * given and checks nothing itself.
   */
  private ActivitySpeechTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout bottomButtonLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull View centerLine,
      @NonNull AppCompatButton doneSpeechBtn, @NonNull TextView languageField,
      @NonNull TextView languageTitle, @NonNull ImageView listeningSpeechImg,
      @NonNull TextView listeningText, @NonNull ImageView microphoneIconImg,
      @NonNull EditText speechTextField, @NonNull AppCompatButton startSpeechBtn,
      @NonNull Toolbar toolbar, @NonNull View toolbarSeparator,
      @NonNull RelativeLayout topBtnLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomButtonLayout = bottomButtonLayout;
    this.bottomLayout = bottomLayout;
    this.centerLine = centerLine;
    this.doneSpeechBtn = doneSpeechBtn;
    this.languageField = languageField;
    this.languageTitle = languageTitle;
    this.listeningSpeechImg = listeningSpeechImg;
    this.listeningText = listeningText;
    this.microphoneIconImg = microphoneIconImg;
    this.speechTextField = speechTextField;
    this.startSpeechBtn = startSpeechBtn;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.topBtnLayout = topBtnLayout;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container and is
   * attached nowhere, and the caller must place getRoot into a window or view tree itself.
   */
  @NonNull
  public static ActivitySpeechTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params even when attachToParent is false. When attachToParent is true,
   * parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivitySpeechTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than the parent.
    // bind needs that root to search and cast, and attaching is done afterwards as a separate
    // step.
    View root = inflater.inflate(R.layout.activity_speech_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches only below rootView, and rootView must itself be a ConstraintLayout or the final cast
   * throws ClassCastException. Lookups run in the order shown, so when several views are absent
   * the earliest one is reported. For example, if both languageField and toolbar are missing, id
   * holds R.id.languageField at the break.
   */
  @NonNull
  public static ActivitySpeechTextBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_button_layout;
      LinearLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.center_line;
      View centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.done_speech_btn;
      AppCompatButton doneSpeechBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneSpeechBtn == null) {
        break missingId;
      }

      id = R.id.languageField;
      TextView languageField = ViewBindings.findChildViewById(rootView, id);
      if (languageField == null) {
        break missingId;
      }

      id = R.id.languageTitle;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      id = R.id.listening_speech_img;
      ImageView listeningSpeechImg = ViewBindings.findChildViewById(rootView, id);
      if (listeningSpeechImg == null) {
        break missingId;
      }

      id = R.id.listeningText;
      TextView listeningText = ViewBindings.findChildViewById(rootView, id);
      if (listeningText == null) {
        break missingId;
      }

      id = R.id.microphone_icon_img;
      ImageView microphoneIconImg = ViewBindings.findChildViewById(rootView, id);
      if (microphoneIconImg == null) {
        break missingId;
      }

      id = R.id.speechTextField;
      EditText speechTextField = ViewBindings.findChildViewById(rootView, id);
      if (speechTextField == null) {
        break missingId;
      }

      id = R.id.start_speech_btn;
      AppCompatButton startSpeechBtn = ViewBindings.findChildViewById(rootView, id);
      if (startSpeechBtn == null) {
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

      id = R.id.top_btn_layout;
      RelativeLayout topBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBtnLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view. This is the single path that
      // returns normally.
      return new ActivitySpeechTextBinding((ConstraintLayout) rootView, appBarLayout,
          bottomButtonLayout, bottomLayout, centerLine, doneSpeechBtn, languageField, languageTitle,
          listeningSpeechImg, listeningText, microphoneIconImg, speechTextField, startSpeechBtn,
          toolbar, toolbarSeparator, topBtnLayout);
    }
    // Converts the numeric id into its package:type/entry name for the message, for example
    // com.norvilix:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the caller gets the exception with the prefix and the
    // resolved resource name joined together.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
