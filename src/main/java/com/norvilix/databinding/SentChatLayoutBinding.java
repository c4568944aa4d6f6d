/*
 * Wraps the sent_chat_layout view tree so callers reach its audio, document, image and text child
 * layouts through typed fields. Both inflate overloads end in bind, which resolves every child
 * once and either returns a complete binding or throws, so no instance holds a partial set of
 * views.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.norvilix.layouts.sent.CSAudioLayout;
import com.norvilix.layouts.sent.CSDocumentLayout;
import com.norvilix.layouts.sent.CSImageLayout;
import com.norvilix.layouts.sent.CSTextLayout;

public final class SentChatLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CSAudioLayout audioLayout;

  @NonNull
  public final CSDocumentLayout documentLayout;

  @NonNull
  public final CSImageLayout imageLayout;

  @NonNull
  public final CSTextLayout textLayout;

  private SentChatLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CSAudioLayout audioLayout, @NonNull CSDocumentLayout documentLayout,
      @NonNull CSImageLayout imageLayout, @NonNull CSTextLayout textLayout) {
    this.rootView = rootView;
    this.audioLayout = audioLayout;
    this.documentLayout = documentLayout;
    this.imageLayout = imageLayout;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SentChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's parent-dependent layout attributes are not turned into layout
    // params; use the three-argument form when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SentChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build fitting layout params without attaching;
    // attachment happens below only on request, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.sent_chat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SentChatLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Each break leaves id set to the ID that just failed; if documentLayout and textLayout are
    // both absent, the message names documentLayout, as it is checked first.
    missingId: {
      id = R.id.audioLayout;
      CSAudioLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.documentLayout;
      CSDocumentLayout documentLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentLayout == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      CSImageLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.textLayout;
      CSTextLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new SentChatLayoutBinding((RelativeLayout) rootView, audioLayout, documentLayout,
          imageLayout, textLayout);
    }
    // getResourceName returns the package:type/entry form, such as com.norvilix:id/audioLayout, so
    // the message names the missing layout ID in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
