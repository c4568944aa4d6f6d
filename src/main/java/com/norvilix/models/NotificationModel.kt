/*
 * ID and room_id can be read anywhere but set only inside the class; type is read-only.
 */
package com.norvilix.models

class NotificationModel : ATWKModel() {
    var ID: Int = 0
        private set
    var room_id: Int = 0
        private set
    val type = ""
}
