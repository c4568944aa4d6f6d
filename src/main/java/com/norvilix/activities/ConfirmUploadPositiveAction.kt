/*
 * When invoked, asks the ChatActivity to send its document through sendDocumentToServer.
 */
package com.norvilix.activities

class ConfirmUploadPositiveAction(val ctx:ChatActivity):()->Unit{
    override fun invoke(){
        ctx.sendDocumentToServer()
    }
}
