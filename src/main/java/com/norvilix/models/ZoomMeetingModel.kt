/*
 * Holds one Zoom meeting's fields as strings plus a Long id; it implements Serializable, so
 * instances can go through Java serialization.
 */
package com.norvilix.models

import java.io.Serializable

class ZoomMeetingModel : Serializable {
    constructor()

    var id = 0L
    var start_time = ""
    var uuid = ""
    var password = ""
    var created_at = ""
    var start_url = ""
    var host_id = ""
    var join_url = ""
    var host_email = ""
    var status = ""
    var topic = ""
}
