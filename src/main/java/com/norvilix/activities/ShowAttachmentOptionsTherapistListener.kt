/*
 * Routes a selected option by index: 0 openDocument, 1 openGallery, 2 openCamera, 3 openAudio, 4
 * openSTT; any other index is ignored.
 */
package com.norvilix.activities

import com.maxkeppeler.sheets.options.Option

class ShowAttachmentOptionsTherapistListener(val ctx:ChatActivity):(Int,Option)->Unit{
    override fun invoke(index:Int,option:Option){
        when(index){
            0->ctx.openDocument()
            1->ctx.openGallery()
            2->ctx.openCamera()
            3->ctx.openAudio()
            4->ctx.openSTT()
        }
    }
}
