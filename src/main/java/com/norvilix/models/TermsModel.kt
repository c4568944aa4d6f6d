/*
 * Holds one terms section: a fixed header and info text that can be replaced.
 */
package com.norvilix.models

data class TermsModel(val header: String, var info: String)
