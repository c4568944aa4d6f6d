/*
 * Pairs a version string with a force flag that defaults to true.
 */
package com.norvilix.models

class ForceUpdateVersion {
    var version = ""
    var force = true
}
