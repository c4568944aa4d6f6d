package com.norvilix.interfaces

import com.norvilix.models.UniqueModel

import java.util.ArrayList

public interface ListUpdateCallback {
    fun onStart()
    /**
     * Neither onComplete overload has a default, so implementers must supply both.
     */
    fun onComplete(result: ArrayList<UniqueModel>)
    fun onComplete(result: List<UniqueModel>)
    fun onError(response: String)
}
