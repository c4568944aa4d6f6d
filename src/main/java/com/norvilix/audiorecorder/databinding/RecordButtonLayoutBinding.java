/*
 * Gives typed access to the record button's views: a RelativeLayout root holding the animated
 * layout, the count-down card, its chronometer and the mic image. inflate builds the tree and
 * passes it to bind. bind looks up the four children in a fixed order and throws on the first one
 * missing, so a constructed binding always has every field set.
 */
package com.norvilix.audiorecorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.audiorecorder.R;

public final class RecordButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout animatedLayout;

  @NonNull
  public final FrameLayout countDownCard;

  @NonNull
  public final Chronometer countDownChronometer;

  @NonNull
  public final ImageView imageViewMic;

  private RecordButtonLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout animatedLayout, @NonNull FrameLayout countDownCard,
      @NonNull Chronometer countDownChronometer, @NonNull ImageView imageViewMic) {
    this.rootView = rootView;
    this.animatedLayout = animatedLayout;
    this.countDownCard = countDownCard;
    this.countDownChronometer = countDownChronometer;
    this.imageViewMic = imageViewMic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add the root to a view group if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by hand below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.record_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordButtonLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the exception after the block names the first absent view.
    // For example, it names count_down_card if animated_layout was found but count_down_card was
    // not.
    int id;
    missingId: {
      id = R.id.animated_layout;
      FrameLayout animatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (animatedLayout == null) {
        break missingId;
      }

      id = R.id.count_down_card;
      FrameLayout countDownCard = ViewBindings.findChildViewById(rootView, id);
      if (countDownCard == null) {
        break missingId;
      }

      id = R.id.count_down_chronometer;
      Chronometer countDownChronometer = ViewBindings.findChildViewById(rootView, id);
      if (countDownChronometer == null) {
        break missingId;
      }

      id = R.id.image_view_mic;
      ImageView imageViewMic = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMic == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast fails if the layout root is not a
      // RelativeLayout.
      return new RecordButtonLayoutBinding((RelativeLayout) rootView, animatedLayout, countDownCard,
          countDownChronometer, imageViewMic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
