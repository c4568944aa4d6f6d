/*
 * Alert listener whose positive and negative clicks both do nothing.
 */
package com.norvilix.activities

import com.norvilix.interfaces.AlertDialogListener

class ParseRedirectAlertListener:AlertDialogListener{
    override fun onPositiveClick(){

    }

    override fun onNegativeClick(){

    }
}
