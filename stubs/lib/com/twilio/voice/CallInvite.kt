// Stand-in for the Twilio Voice SDK's CallInvite: an incoming call read from push data by the Voice
// stand-in; accepting it connects a Call stand-in, rejecting it makes a later accept fail.
package com.twilio.voice

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

class CallInvite internal constructor(
    val from: String?,
    val to: String,
    val callSid: String,
    val customParameters: Map<String, String>
) : Parcelable {

    @Volatile
    private var rejected = false

    fun accept(context: Context, listener: Call.Listener): Call = Call(listener).apply {
        if (rejected) fail(CallException(31603, "The call invite was rejected")) else start()
    }

    /**
     * Here reject only sets a flag, so a later accept fails. The Twilio SDK's reject declines the
     * incoming call, which ends it for the caller.
     */
    fun reject(context: Context) {
        rejected = true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(from)
        dest.writeString(to)
        dest.writeString(callSid)
        dest.writeMap(customParameters)
        dest.writeInt(if (rejected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CallInvite> {
            override fun createFromParcel(source: Parcel): CallInvite {
                val from = source.readString()
                val to = source.readString().orEmpty()
                val callSid = source.readString().orEmpty()
                val customParameters = HashMap<String, String>()
                source.readMap(customParameters, String::class.java.classLoader)
                return CallInvite(from, to, callSid, customParameters).apply { rejected = source.readInt() == 1 }
            }

            override fun newArray(size: Int) = arrayOfNulls<CallInvite>(size)
        }
    }
}
