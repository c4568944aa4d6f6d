/*
 * Compile-time string tags naming the outcomes of a message approval.
 */
package com.norvilix.objects

object MessageApproval {
    const val REDIRECT = "redirect"
    const val CLOSED = "thanks"
    const val APPROVED = "approve"
    const val REJECTED = "reject"
}
