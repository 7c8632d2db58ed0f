/*
 * Holds optional filter values plus an offset and limit (0 and 20 by default) as an immutable
 * value, and writes it into an Android Parcel by hand. writeToParcel and the nested creator must
 * handle the same fields in the same order, because the parcel stores no field names. The nullable
 * set and the nullable Int are each preceded by a 1 or 0 presence flag.
 */
package com.lanvinix.pressreader.android.domain.model.params

import android.os.Parcel
import android.os.Parcelable

data class GeneralCategoryApiParams(
    val orderBy: String? = null,
    val has: String? = null,
    val supplement: Int = 0,
    val cre: Int = 0,
    val cids: List<String>? = null,
    val categories: Set<Long>? = null,
    val free: Int? = null,
    val offset: Int = 0,
    val limit: Int = 20,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = GeneralCategoryApiParamsCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(orderBy)
            writeString(has)
            writeInt(supplement)
            writeInt(cre)
            writeStringList(cids)
            // A present set writes the flag, then its size, then each value, so {5, 9} becomes 1,
            // 2, 5, 9. A null set writes a lone 0.
            categories?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { writeLong(it) }
            } ?: writeInt(0)
            // free = 0 is written as 1, 0 and reads back as 0, not null.
            free?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeInt(offset)
            writeInt(limit)
        }
    }

    override fun describeContents(): Int = 0

    class GeneralCategoryApiParamsCreator : Parcelable.Creator<GeneralCategoryApiParams> {
        /**
         * Reads must follow the write order exactly, since a shift in one field misaligns every
         * later one.
         */
        override fun createFromParcel(parcel: Parcel): GeneralCategoryApiParams =
            with(parcel) {
                GeneralCategoryApiParams(
                    orderBy = readString(),
                    has = readString(),
                    supplement = readInt(),
                    cre = readInt(),
                    cids = createStringArrayList(),
                    categories = readInt().let {
                        if (it == 0) {
                            null
                        } else {
                            val size = readInt()
                            // LinkedHashSet keeps the values in the order they were written, so
                            // the round trip preserves their order.
                            LinkedHashSet<Long>(size).apply {
                                repeat(size) {
                                    add(readLong())
                                }
                            }
                        }
                    },
                    free = readInt().let {
                        if (it == 0) {
                            null
                        } else {
                            readInt()
                        }
                    },
                    offset = readInt(),
                    limit = readInt(),
                )
            }

        override fun newArray(size: Int): Array<GeneralCategoryApiParams?> = arrayOfNulls(size)
    }
}
