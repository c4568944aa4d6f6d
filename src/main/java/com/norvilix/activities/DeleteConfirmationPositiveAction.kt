/*
 * Deletes every entry in the activity's filterData, sending sent entries to
 * deleteMessageFromServer and unsent ones to deletePendingModel.
 */
package com.norvilix.activities

import com.norvilix.AppConfig

class DeleteConfirmationPositiveAction(val ctx:ChatActivity):()->Unit{
    override fun invoke(){
        // last() throws if filterData is empty.
        val last=ctx.filterData.last()
        ctx.filterData.forEachIndexed{index,obj->
            if(last==obj){
                AppConfig.getInstance().setLastDeleteID(obj.ID)
            }
            if(obj.is_sent){
                ctx.deleteMessageFromServer(obj.ID)
            }else{
                ctx.deletePendingModel(obj)
            }
        }
    }
}
