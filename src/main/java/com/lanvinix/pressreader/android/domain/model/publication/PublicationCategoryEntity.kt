/*
 * Pairs an optional title with a required category type and parcels both, writing the title first.
 */
package com.lanvinix.pressreader.android.domain.model.publication

import android.os.Parcel
import android.os.Parcelable

data class PublicationCategoryEntity(
    val title: String?,
    val type: PublicationCategoryType,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = PublicationCategoryEntityCreator()
    }

    /**
     * writeParcelable stores the type's class name ahead of its fields, so the reader can pick the
     * CREATOR of the matching subclass.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        writeParcelable(type, flags)
    }

    override fun describeContents(): Int = 0

    class PublicationCategoryEntityCreator : Parcelable.Creator<PublicationCategoryEntity> {
        /**
         * The title may come back null, but a null type makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel) =
            PublicationCategoryEntity(
                title = parcel.readString(),
                type = parcel.readParcelable(PublicationCategoryEntity::class.java.classLoader)!!
            )

        override fun newArray(size: Int): Array<PublicationCategoryEntity?> =
            arrayOfNulls(size)
    }
}
