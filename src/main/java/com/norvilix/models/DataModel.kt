/*
 * Record of immutable fields, each fixed at zero or an empty string.
 */
package com.norvilix.models

class DataModel{

    val ID: Int = 0
    val user_id: Int  = 0
    val scholar_id: Int = 0
    val subject: String = ""
    val created_at: Int = 0
    val updated_at: Int = 0
    val is_archived: Int = 0
    val  ayatollah: String = ""
}
