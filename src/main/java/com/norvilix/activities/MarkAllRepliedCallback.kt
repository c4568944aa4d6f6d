/*
 * Response callback that ignores both successful and failed web service responses.
 */
package com.norvilix.activities

import com.norvilix.services.ATWKWebService

class MarkAllRepliedCallback:ATWKWebService.OnResponseCallback{
    override fun onSuccessResponse(response:String){

    }

    override fun onErrorResponse(response:String){

    }
}
