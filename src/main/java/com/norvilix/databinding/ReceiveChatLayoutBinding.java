/*
 * Binds the receive_chat_layout, whose root holds four custom child layouts for audio, document,
 * image and text content. All four are required, so a binding always refers to every one of them,
 * and which one is visible is not decided here. Both inflate overloads lead to bind, which
 * resolves the four IDs in order and throws, naming the first missing one, if any lookup returns
 * null.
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
import com.norvilix.layouts.receive.CRAudioLayout;
import com.norvilix.layouts.receive.CRDocumentLayout;
import com.norvilix.layouts.receive.CRImageLayout;
import com.norvilix.layouts.receive.CRTextLayout;

public final class ReceiveChatLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each of the four fields is typed to its custom layout class, so the view with the matching ID
   * must be of that class.
   */
  @NonNull
  public final CRAudioLayout audioLayout;

  @NonNull
  public final CRDocumentLayout documentLayout;

  @NonNull
  public final CRImageLayout imageLayout;

  @NonNull
  public final CRTextLayout textLayout;

  private ReceiveChatLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CRAudioLayout audioLayout, @NonNull CRDocumentLayout documentLayout,
      @NonNull CRImageLayout imageLayout, @NonNull CRTextLayout textLayout) {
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
  public static ReceiveChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout detached, then adds it to parent only when attachToParent is true. Parent
   * is used during inflation for layout parameters either way.
   */
  @NonNull
  public static ReceiveChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.receive_chat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up audioLayout, documentLayout, imageLayout and textLayout in that order. The object is
   * built only when all four are present.
   */
  @NonNull
  public static ReceiveChatLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id ahead of each lookup leaves it pointing at the failed ID when the block is
      // left by a break.
      id = R.id.audioLayout;
      CRAudioLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.documentLayout;
      CRDocumentLayout documentLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentLayout == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      CRImageLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.textLayout;
      CRTextLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new ReceiveChatLayoutBinding((RelativeLayout) rootView, audioLayout, documentLayout,
          imageLayout, textLayout);
    }
    // Only runs after a break. With imageLayout absent, id holds R.id.imageLayout, and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
