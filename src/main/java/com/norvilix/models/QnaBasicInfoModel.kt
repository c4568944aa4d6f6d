/*
 * Carries the summary fields of a question-and-answer entry, without its answers or tags.
 */
package com.norvilix.models

class QnaBasicInfoModel : ATWKModel() {
    var count: Int = 0
    var is_liked: Boolean = false
    var subject: String = ""
    var scholar: String = ""
    var user_id: String = ""
    var scholar_image: String = ""
    var ayatollah: String = ""
}
