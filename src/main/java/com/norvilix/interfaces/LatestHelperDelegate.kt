/*
 * Single callback telling an implementer that the message list was updated.
 */
package com.norvilix.interfaces

public interface LatestHelperDelegate {
    fun messageListUpdated()
}
