/*
 * Holds one purchasable bundle and the rules that read its fields. The period code (for example
 * "3m") is turned into a Period and a month count. The price text is parsed only once, on the
 * first call that needs it. A validity check measures the start offset and the period from the
 * current time. The object is written to and rebuilt from a Parcel, field by field in a fixed
 * order, and the period code is rebuilt from quantity and periodUnit.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.catalog.CacheEntry
import app.core.Period
import app.util.DateFormats
import com.evsanor.pressreader.android.iap.IapProduct
import java.util.Calendar
import java.util.Date

class Bundle() : CacheEntry(), Parcelable {
    var id = 0L
    var bundleId = "0"
    var sku: String? = null
    var prepaidMode = PrepaidMode.Undefined
    var title : String? = null
    var startOffset: String? = null
    var period: String? = null
    var quantity: Int? = null
    var periodUnit : String? = null
    var hasTrial = false
    var autoRenew = false
    var isGift = false
    var isLocked = false
    var expiryDate: Date? = null
    var type: BundleType? = null
    var sortOrder = 0
    var name: String? = null
    var description: String? = null
    var currency: String? = null
    var priceText: String? = null
    var label: String? = null
    /**
     * -1 means the price has not been parsed yet; the setter is private, so only getPrice replaces
     * it.
     */
    var priceValue: Float? = -1f
        private set
    var flag: Boolean? = null
    var isNew = false
    var position = 0

    var iapProduct : IapProduct? = null
    /**
     * Kotlin's lazy reads productDetails on first access and keeps that value, so setting
     * iapProduct afterwards has no effect on it.
     */
    val lazyProduct by lazy { iapProduct?.productDetails }

    val relatedItems = ArrayList<Any>()
    val cids = ArrayList<String>()
    val infos = ArrayList<NewspaperBundleInfo>()

    var isPurchased = false
    var isAll = false

    /**
     * Gives the length in months for the month-based periods, for example "6m" is 6. Weekly,
     * bi-weekly and unknown codes fall back to quantity, or to 1 when quantity is null.
     */
    fun getIssueCount() = when(getPeriod()) {
        Period.Monthly -> 1
        Period.Quarterly -> 3
        Period.HalfYearly -> 6
        Period.Yearly -> 12
        Period.BiYearly -> 24
        else -> quantity?.let { it } ?: 1
    }

    /**
     * Builds a new list on each access and drops any "all" entry, so it holds only concrete
     * catalog ids.
     */
    val cidList : ArrayList<String>
        get() = infos.filter { it.catalogId != "all" }.map { it.catalogId }.toCollection(ArrayList())

    /**
     * The period property already has a getPeriod() getter on the JVM, so this function needs a
     * different JVM name to avoid a clash.
     */
    @JvmName("getPeriodType")
    fun getPeriod() : Period =
        when(period) {
            "14d" -> Period.BiWeekly
            "7d" -> Period.Weekly
            "1m" -> Period.Monthly
            "3m" -> Period.Quarterly
            "6m" -> Period.HalfYearly
            "12m" -> Period.Yearly
            "24m" -> Period.BiYearly
            else -> Period.Months
        }

    /**
     * A parse failure stores 0, so the next call sees a value other than -1 and does not parse
     * again.
     */
    fun getPrice () : Float {
        try {
            if (priceValue == -1f) priceValue = DateFormats.parsePrice(priceText)
        } catch (e: Exception) {
            priceValue = 0f
        }
        return priceValue ?: 0F
    }

    enum class BundleType(val value : Int) {
        All(0),
        Newspaper(1),
        Magazine(2),
        Undefined(-1)
    }

    /**
     * Ordinals are written to the parcel and used as array indexes when reading, so the order of
     * these constants must stay fixed.
     */
    enum class PrepaidMode {
        Undefined,
        PrepaidIssueDates,
        PrepaidIssues,
        PrepaidIssueDateList
    }

    fun isAllIncluded(): Boolean {
        return isAll || infos.any {
            it.catalogId == "all"
        }
    }

    /**
     * A single "all" entry matches every cid. With no arguments, or with empty infos and no "all",
     * the result is false.
     */
    fun containsCid(vararg cid: String): Boolean {
        if (infos.any { it.catalogId == "all" })
            return true

        return infos.any {
            it.catalogId in cid
        }
    }

    /*
    * Shows if isActive on given date;
    * */
    fun isValidOn(date: Date?): Boolean {
        // A null date counts as valid.
        date ?: return true

        // Splits codes such as "-2d" into an amount (-2) and a unit ("d").
        val digitsPattern = "(-?\\d+)(\\w+)"
        val pattern = Regex(digitsPattern)

        // The bundle is not yet valid if now plus the offset is later than date. For example, an
        // offset of "1d" with date set to now gives false.
        startOffset?.let {
            pattern.find(it)?.let { result ->
                    val amount = result.groupValues[1].toInt()
                    val type = result.groupValues[2]
                    dateFromNow(amount, type)?.let {
                        if (it > date) return false
                    }
            }
        }


        // The first parsable period decides the result: date must not be after now plus the
        // period. For example, "1m" accepts dates up to one month from now, while unknown units
        // fall through to true.
        period?.let {
            pattern.find(it)?.let { match ->
                    val amount = match.groupValues[1].toInt()
                    val type = match.groupValues[2]
                    dateFromNow(amount, type)?.let {
                        return it >= date
                    }
            }
        }
        return true
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The fields type, label,
     * priceValue, iapProduct, relatedItems, isPurchased and isAll are not parcelled, so they come
     * back with their defaults.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        bundleId = parcel.readString()?: "0"
        sku = parcel.readString()
        prepaidMode = PrepaidMode.values()[parcel.readInt()]
        title = parcel.readString()
        startOffset = parcel.readString()
        quantity = parcel.readInt()
        periodUnit = parcel.readString()
        // The period is rebuilt, not read, so quantity 3 with periodUnit "m" gives "3m", which is
        // Quarterly.
        period = quantity.toString() + periodUnit
        hasTrial = parcel.readByte() != 0.toByte()
        autoRenew = parcel.readByte() != 0.toByte()
        isGift = parcel.readByte() != 0.toByte()
        isLocked = parcel.readByte() != 0.toByte()
        sortOrder = parcel.readInt()
        name = parcel.readString()
        description = parcel.readString()
        flag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isNew = parcel.readByte() != 0.toByte()
        position = parcel.readInt()
        val time = parcel.readLong()
        // -1 marks an expiry date that was null when written.
        expiryDate = if (time != -1L) Date(time) else null
        priceText = parcel.readString()
        currency = parcel.readString()
        parcel.readStringList(cids)
        parcel.readTypedList(infos, NewspaperBundleInfo.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(bundleId)
        parcel.writeString(sku)
        parcel.writeInt(prepaidMode.ordinal)
        parcel.writeString(title)
        parcel.writeString(startOffset)
        // A null quantity is written as 0 and reads back as 0, not as null.
        parcel.writeInt(quantity?:0)
        parcel.writeString(periodUnit)
        parcel.writeByte(if (hasTrial) 1 else 0)
        parcel.writeByte(if (autoRenew) 1 else 0)
        parcel.writeByte(if (isGift) 1 else 0)
        parcel.writeByte(if (isLocked) 1 else 0)
        parcel.writeInt(sortOrder)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeValue(flag)
        parcel.writeByte(if (isNew) 1 else 0)
        parcel.writeInt(position)
        parcel.writeLong(expiryDate?.time ?: -1)
        parcel.writeString(priceText)
        parcel.writeString(currency)
        parcel.writeStringList(cids)
        parcel.writeTypedList(infos)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bundle> {
        override fun createFromParcel(parcel: Parcel): Bundle {
            return Bundle(parcel)
        }

        override fun newArray(size: Int): Array<Bundle?> {
            return arrayOfNulls(size)
        }

        /**
         * Adds amount units to the current time, and a negative amount moves backwards. "m" means
         * months, not minutes. Any unit other than y, m, d or h returns null.
         */
        @JvmStatic
        fun dateFromNow(amount: Int, type: String): Date? {
            val calendar = Calendar.getInstance()
            val flag = when (type) {
                "y" -> Calendar.YEAR
                "m" -> Calendar.MONTH
                "d" -> Calendar.DAY_OF_YEAR
                "h" -> Calendar.HOUR
                else -> return null
            }
            calendar.time = Date()
            calendar.add(flag, amount)
            return calendar.time
        }
    }
}
