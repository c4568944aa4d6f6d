/*
 * Maps option position 0 to openRecording and 1 to openSTT; other positions are ignored.
 */
package com.norvilix.activities

import com.maxkeppeler.sheets.options.Option

class ShowRecordingOptionsListener(val ctx:ChatActivity):(Int,Option)->Unit{
    override fun invoke(index:Int,option:Option){
        when(index){
            0->ctx.openRecording()
            1->ctx.openSTT()
        }
    }
}
