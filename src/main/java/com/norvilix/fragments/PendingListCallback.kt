/*
 * Sends both success and error replies of a web request to the fragment's parseResponseData, which
 * ignores empty or malformed bodies.
 */
package com.norvilix.fragments

import com.norvilix.services.ATWKWebService

class PendingListCallback(val fragment: ModeratorHomeFragment) :
    ATWKWebService.OnResponseCallback {
    override fun onSuccessResponse(response: String) {
        fragment.parseResponseData(response)
    }

    override fun onErrorResponse(response: String?) {
        fragment.parseResponseData(response)
    }
}
