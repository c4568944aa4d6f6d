/*
 * Pairs an immutable name with a mutable selected flag, false by default; both count in equality.
 */
package com.norvilix.models

data class ListItemModel(
    val name: String,
    var selected: Boolean = false
) : ATWKModel()
