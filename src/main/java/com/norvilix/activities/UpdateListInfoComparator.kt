/*
 * Orders MessageModel items by created_at ascending; any other element type throws
 * ClassCastException.
 */
package com.norvilix.activities

import com.norvilix.models.MessageModel

class UpdateListInfoComparator<T>:Comparator<Any>{
    override fun compare(lhs:Any,rhs:Any):Int{
        return compareValues((lhs as MessageModel).created_at,(rhs as MessageModel).created_at)
    }
}
