/*
 * Holds a question identifier and its view count, both kept as strings.
 */
package com.norvilix.models

class QuestionCountModel {
    var question_id: String = ""
    var question_view: String = ""
}
