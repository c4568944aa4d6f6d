/*
 * Question and answer pair; finalString concatenates them with no separator.
 */
package com.norvilix.models

class AnswerModel: ATWKModel() {
    var question_id = ""
    var question = ""
    var answer = ""
    fun finalString(): String {
        return question + answer
    }
}
