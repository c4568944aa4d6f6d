/*
 * Response wrapper whose data carries one user profile, or null when absent.
 */
package com.norvilix.models

class ProfileResponseModel: ResponseModel() {
    var data: UserProfileModel? = null
}
