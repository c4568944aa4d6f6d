/*
 * Shows the string under key "0" in a long toast, then passes it to redirectChatroom; an absent
 * value becomes "null".
 */
package com.norvilix.activities

import android.os.Bundle
import android.widget.Toast

class RedirectChatroomResultHandler(val ctx:ChatActivity):(Bundle)->Unit{
    override fun invoke(bundle:Bundle){
        val value=bundle.getString("0").toString()
        Toast.makeText(ctx,value,Toast.LENGTH_LONG).show()
        ctx.redirectChatroom(value)
    }
}
