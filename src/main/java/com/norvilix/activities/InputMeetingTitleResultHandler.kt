/*
 * Passes the string under key "0" to createMeetingId; an absent value arrives as the text "null".
 */
package com.norvilix.activities

import android.os.Bundle

class InputMeetingTitleResultHandler(val ctx:ChatActivity):(Bundle)->Unit{
    override fun invoke(bundle:Bundle){
        val value=bundle.getString("0").toString()
        ctx.createMeetingId(value)
    }
}
