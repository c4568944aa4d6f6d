package com.norvilix.interfaces;

import android.view.View;

import com.norvilix.models.ATWKModel;

/**
 * The method of ItemClickListener, declared in Java so that its parameters are platform types:
 * implementers override it with View / View? and ATWKModel / ATWKModel?.
 */
public interface ItemClickHandler {
  /**
   * view may be null; model is always non-null.
   */
  void onItemClick(View view, ATWKModel model);
}
