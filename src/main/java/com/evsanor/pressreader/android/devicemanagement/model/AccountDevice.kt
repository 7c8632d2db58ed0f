/*
 * Holds one device record of an account and makes it Parcelable so it can pass between Android
 * components. writeToParcel and CREATOR must stay in step: both handle the three strings first,
 * then the two longs, in the same order.
 */
package com.evsanor.pressreader.android.devicemanagement.model

import android.os.Parcel
import android.os.Parcelable

data class AccountDevice(val lastActiveAt: Long, val createdAt: Long,
                         val activationNumber: String, val clientNumber: String, val clientName: String) : Parcelable {

    // Hashing and the string form follow the parcel order, not the constructor order.
    override fun hashCode(): Int {
        var result = activationNumber.hashCode()
        result = result * 31 + clientNumber.hashCode()
        result = result * 31 + clientName.hashCode()
        result = result * 31 + lastActiveAt.hashCode()
        result = result * 31 + createdAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountDevice(activationNumber=$activationNumber, clientNumber=$clientNumber, clientName=$clientName, lastActiveAt=$lastActiveAt, createdAt=$createdAt)"
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A field added or moved here must be read at the same position in createFromParcel, or later
     * values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(activationNumber)
        out.writeString(clientNumber)
        out.writeString(clientName)
        out.writeLong(lastActiveAt)
        out.writeLong(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountDevice> = object : Parcelable.Creator<AccountDevice> {
            override fun createFromParcel(`in`: Parcel): AccountDevice {
                val activationNumber = `in`.readString()
                val clientNumber = `in`.readString()
                val clientName = `in`.readString()
                val lastActiveAt = `in`.readLong();
                val createdAt = `in`.readLong();
                // The non-null assertions throw a NullPointerException if readString returns null,
                // for example on a malformed parcel.
                return AccountDevice(lastActiveAt, createdAt, activationNumber!!, clientNumber!!, clientName!!)
            }

            // The array starts filled with nulls for the caller to populate.
            override fun newArray(size: Int): Array<AccountDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
