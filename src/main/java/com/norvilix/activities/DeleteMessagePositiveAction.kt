/*
 * Deletes one message, by its ID on the server if already sent, otherwise through
 * deletePendingModel.
 */
package com.norvilix.activities

import com.norvilix.models.MessageModel

class DeleteMessagePositiveAction(val model: MessageModel,val ctx:ChatActivity):()->Unit{
    override fun invoke(){
        if(model.is_sent){
            ctx.deleteMessageFromServer(model.ID)
        }else{
            ctx.deletePendingModel(model)
        }
    }
}
