/*
 * Describes one publication inside a bundle, including its catalog id, price, publication days and
 * optional period. It can be written to and read from a Parcel. The lateinit fields date and
 * publishDays must be set before writeToParcel, or the first access to them throws.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.catalog.CacheEntry
import app.core.Period
import java.util.Date
import java.util.Locale

class NewspaperBundleInfo : CacheEntry(), Parcelable, Cloneable {

    lateinit var catalogId: String
    lateinit var title: String
    var price = 0f
    var isDefault = false
    var isSelected = false
    lateinit var date: Date
    lateinit var publishDays: PublicationDay
    var period: Period? = null

    enum class PublicationDay {
        Empty,
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        AllDays
    }

    /**
     * Relies on the public clone below, so a copy has the same field values as the original.
     */
    fun copy() = clone() as NewspaperBundleInfo

    /**
     * Puts the currency string before the price, which always has two decimals in the default
     * locale. For example, "$" and 4.5 give "$4.50", or "$4,50" in a locale that uses a comma.
     */
    fun formatPrice(currency: String) = "%s%.2f".format(Locale.getDefault(), currency, price)

    public override fun clone(): Any = super.clone()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(catalogId)
        parcel.writeString(title)
        parcel.writeFloat(price)
        parcel.writeByte(if (isDefault) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeLong(date.time)
        parcel.writeInt(publishDays.ordinal)
        // A null period is written as -1, and getOrNull turns -1 back into null when reading.
        parcel.writeInt(period?.ordinal ?: -1)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(parcel: Parcel): NewspaperBundleInfo {
            val newspaperBundleInfo = NewspaperBundleInfo()
            newspaperBundleInfo.apply {
                title = ""
                catalogId = parcel.readString()?: ""
                title = parcel.readString() ?: ""
                price = parcel.readFloat()
                isDefault = parcel.readByte() != 0.toByte()
                isSelected = parcel.readByte() != 0.toByte()
                date = Date(parcel.readLong())
                // The stored ordinal indexes the enum directly, so the order of PublicationDay
                // must match the order it had when written.
                publishDays = PublicationDay.values()[parcel.readInt()]
                val ordinal = parcel.readInt()
                period = Period.values().getOrNull(ordinal)
            }
            return newspaperBundleInfo
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }
    }

}
