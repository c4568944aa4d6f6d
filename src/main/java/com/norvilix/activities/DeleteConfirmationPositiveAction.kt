package com.norvilix.activities

import com.norvilix.AppConfig

class DeleteConfirmationPositiveAction(val ctx:ChatActivity):()->Unit{
    override fun invoke(){
        // filterData must be non-empty, because last() throws on an empty list.
        val last=ctx.filterData.last()
        ctx.filterData.forEachIndexed{index,obj->
            if(last==obj){
                AppConfig.getInstance().setLastDeleteID(obj.getID())
            }
            if(obj.is_sent){
                ctx.deleteMessageFromServer(obj.getID())
            }else{
                ctx.deletePendingModel(obj)
            }
        }
    }
}
