/*
 * ViewModel holding a caller's name, image and id, each defaulting to empty.
 */
package com.norvilix.services

import androidx.lifecycle.ViewModel

class CallUserDataModel : ViewModel() {
    var name: String = ""
    var image: String = ""
    var callerId: String = ""
}
