/*
 * Pairs a count with a list of question-and-answer entries, empty by default.
 */
package com.norvilix.models

import java.util.ArrayList

class QNAScholar : ATWKModel() {
    var count: Int = 0
    var data: ArrayList<QNAModel> = arrayListOf()
}
