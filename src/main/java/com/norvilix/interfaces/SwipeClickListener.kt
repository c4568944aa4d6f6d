/*
 * Single no-argument item-click callback; implementers must supply a body.
 */
package com.norvilix.interfaces

interface SwipeClickListener {
        fun onItemClick()
}
