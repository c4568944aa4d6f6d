/*
 * Pairs a tag's text with whether it is selected; it starts unselected.
 */
package com.norvilix.models

class TagModel: ATWKModel() {
    var tag: String = ""
    var selected: Boolean = false
}
