/*
 * Binds the donate screen's single button to a field. inflate builds R.layout.fragment_donate and
 * passes its root to bind, which looks up donatNowButton and either returns the binding or throws
 * an exception naming that id.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

public final class FragmentDonateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field and id share the spelling donatNowButton, so renaming the id in the layout means
   * changing the lookup in bind as well.
   */
  @NonNull
  public final AppCompatButton donatNowButton;

  private FragmentDonateBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton donatNowButton) {
    this.rootView = rootView;
    this.donatNowButton = donatNowButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDonateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params until addView attaches it, so attachToParent
   * true requires a non-null parent.
   */
  @NonNull
  public static FragmentDonateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_donate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the only failure path names donatNowButton. rootView must be a
   * FrameLayout for the cast in the return statement.
   */
  @NonNull
  public static FragmentDonateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.donatNowButton;
      AppCompatButton donatNowButton = ViewBindings.findChildViewById(rootView, id);
      if (donatNowButton == null) {
        break missingId;
      }

      return new FragmentDonateBinding((FrameLayout) rootView, donatNowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
