// Stand-in for the Twilio Voice SDK's CancelledCallInvite: an invite the caller withdrew, read from
// push data by the Voice stand-in.
package com.twilio.voice

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels from, to, callSid and parameter map, read back in that order; a null to or callSid reads
 * as empty.
 */
class CancelledCallInvite internal constructor(
    val from: String?,
    val to: String,
    val callSid: String,
    val customParameters: Map<String, String>
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(from)
        dest.writeString(to)
        dest.writeString(callSid)
        dest.writeMap(customParameters)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CancelledCallInvite> {
            override fun createFromParcel(source: Parcel): CancelledCallInvite {
                val from = source.readString()
                val to = source.readString().orEmpty()
                val callSid = source.readString().orEmpty()
                val customParameters = HashMap<String, String>()
                source.readMap(customParameters, String::class.java.classLoader)
                return CancelledCallInvite(from, to, callSid, customParameters)
            }

            override fun newArray(size: Int) = arrayOfNulls<CancelledCallInvite>(size)
        }
    }
}
