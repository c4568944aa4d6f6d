/*
 * When invoked, asks the ChatActivity to upload its image via sendImageToServer.
 */
package com.norvilix.activities

class ImageSendPositiveAction(val ctx:ChatActivity):()->Unit{
    override fun invoke(){
        ctx.sendImageToServer()
    }
}
