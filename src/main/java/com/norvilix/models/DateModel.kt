/*
 * Model carrying a single date string, empty by default.
 */
package com.norvilix.models

class DateModel: ATWKModel() {
    var date = ""
}
