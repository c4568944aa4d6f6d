/*
 * Binds the how-to-use screen's LoopingViewPager and its CustomShapePagerIndicator to fields.
 * inflate builds R.layout.fragment_how_to_use and passes its root to bind. bind finds both views
 * by id, then either returns the binding or throws an exception naming the first id missing.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator;
import com.norvilix.R;

public final class FragmentHowToUseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoopingViewPager loopingViewPager;

  @NonNull
  public final CustomShapePagerIndicator pagerIndicator;

  /**
   * Private, so both the pager and the indicator are guaranteed non-null by bind before an
   * instance exists.
   */
  private FragmentHowToUseBinding(@NonNull FrameLayout rootView,
      @NonNull LoopingViewPager loopingViewPager,
      @NonNull CustomShapePagerIndicator pagerIndicator) {
    this.rootView = rootView;
    this.loopingViewPager = loopingViewPager;
    this.pagerIndicator = pagerIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the layout root is returned, and adds it to the parent
   * only when asked. A true attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_how_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The pager is looked up before the indicator, so a layout missing both reports
   * loopingViewPager. rootView must be a FrameLayout for the final cast.
   */
  @NonNull
  public static FragmentHowToUseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.loopingViewPager;
      LoopingViewPager loopingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (loopingViewPager == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      CustomShapePagerIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      return new FragmentHowToUseBinding((FrameLayout) rootView, loopingViewPager, pagerIndicator);
    }
    // getResourceName gives the id in its "package:type/entry" form, so the message names the
    // missing view rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
