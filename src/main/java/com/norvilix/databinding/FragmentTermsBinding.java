/*
 * Inflates or wraps the fragment_terms layout and exposes its one ExpandableListView under a
 * FrameLayout root. bind either finds that list and returns the holder, or throws a
 * NullPointerException naming expandableListView.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;

/**
 * Binds R.layout.fragment_terms. Every view below must be present under the root, or bind throws.
 */
public final class FragmentTermsBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so any other root type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView expandableListView;

  private FragmentTermsBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView expandableListView) {
    this.rootView = rootView;
    this.expandableListView = expandableListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root rather than parent, keeping parent's
    // layout params; attaching happens by hand below.
    View root = inflater.inflate(R.layout.fragment_terms, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups, and its id is the one reported.
    int id;
    missingId: {
      id = R.id.expandableListView;
      ExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      return new FragmentTermsBinding((FrameLayout) rootView, expandableListView);
    }
    // There is only one lookup, so reaching this line always means expandableListView is absent,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
