/*
 * Describes a selectable person entry with role flags, display name, image URL and user
 * identifier.
 */
package com.norvilix.models

class ScholarModel : ATWKModel() {
    var isScholar: Boolean = false
    var isUser: Boolean = false
    var selected: Boolean = false
    var name: String = ""
    var imageURL: String = ""
    var userID: String = ""
}
