/*
 * Item click listener whose onItemClick ignores the clicked view and model.
 */
package com.norvilix.activities

import android.view.View
import com.norvilix.interfaces.ItemClickListener
import com.norvilix.models.ATWKModel

class HandleIntentClickListener:ItemClickListener{
    override fun onItemClick(view: View,model: ATWKModel){

    }
}
