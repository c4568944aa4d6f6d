package com.norvilix.services;

/**
 * The methods of ATWKWebService.OnResponseCallback, declared in Java so that their String
 * parameters are platform types: implementers override them as String or String?.
 */
public interface ResponseCallback {
  void onErrorResponse(String response);

  /**
   * This class only ever calls the one-argument onErrorResponse. This overload is reached only
   * if an implementer calls it directly.
   */
  default void onErrorResponse(String response, int statusCode) {}

  void onSuccessResponse(String response);
}
