/*
 * Binds the content_how_to_use layout, whose ConstraintLayout root holds a LoopingViewPager and a
 * CustomShapePagerIndicator, both required. The inflate overloads inflate the layout and pass the
 * root to bind. bind looks up the two children and builds the binding only if both are found;
 * otherwise it throws with the missing view's resource name.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator;
import com.norvilix.R;

public final class ContentHowToUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoopingViewPager loopingViewPager;

  @NonNull
  public final CustomShapePagerIndicator pageIndicator;

  private ContentHowToUseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoopingViewPager loopingViewPager,
      @NonNull CustomShapePagerIndicator pageIndicator) {
    this.rootView = rootView;
    this.loopingViewPager = loopingViewPager;
    this.pageIndicator = pageIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated root rather than parent. Attaching, if asked
    // for, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHowToUseBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by ID.
    int id;
    missingId: {
      // The pager is checked first, so if both views are missing the message names
      // loopingViewPager.
      id = R.id.loopingViewPager;
      LoopingViewPager loopingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (loopingViewPager == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      CustomShapePagerIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException.
      return new ContentHowToUseBinding((ConstraintLayout) rootView, loopingViewPager,
          pageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
