/*
 * Defines three parcelable category kinds under one sealed parent, and each one writes its own
 * fields and reads them back through its own CREATOR. Holders such as PublicationCategoryEntity
 * write them with writeParcelable, which records the concrete class so that reading picks the
 * right creator. Both data classes embed GeneralCategoryApiParams inline.
 */
package com.lanvinix.pressreader.android.domain.model.publication

import android.os.Parcel
import android.os.Parcelable
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams

sealed class PublicationCategoryType : Parcelable {

    data class RecommendedCategory(
        val filters: GeneralCategoryApiParams = GeneralCategoryApiParams()
    ) : PublicationCategoryType() {
        companion object {
            @JvmField
            val CREATOR = RecommendedCategoryCreator()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The params are written with no class name or flag, so the creator must read them
            // through GeneralCategoryApiParams.CREATOR directly.
            filters.writeToParcel(out, flags)
        }

        override fun describeContents(): Int = 0

        class RecommendedCategoryCreator : Parcelable.Creator<RecommendedCategory> {
            override fun createFromParcel(parcel: Parcel): RecommendedCategory =
                RecommendedCategory(
                    filters = GeneralCategoryApiParams.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<RecommendedCategory?> =
                arrayOfNulls(size)
        }
    }

    data object CategoryButtons : PublicationCategoryType() {

        @JvmField
        val CREATOR = CategoryButtonsCreator()

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The singleton has no state, so only a marker int is written, and the creator must
            // read it to keep later reads aligned.
            out.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class CategoryButtonsCreator : Parcelable.Creator<CategoryButtons> {
            override fun createFromParcel(parcel: Parcel): CategoryButtons {
                // Reads and ignores the marker, and every read returns the same singleton.
                parcel.readInt()
                return CategoryButtons
            }

            override fun newArray(size: Int): Array<CategoryButtons?> =
                arrayOfNulls(size)
        }
    }

    data class GeneralCategory(
        val id: Long = 0,
        val slug: String? = null,
        val filters: GeneralCategoryApiParams = GeneralCategoryApiParams()
    ) : PublicationCategoryType() {
        companion object {
            @JvmField
            val CREATOR = GeneralCategoryCreator()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                // The id and slug come before the params, and the creator reads them in this same
                // order.
                writeLong(id)
                writeString(slug)
                filters.writeToParcel(out, flags)
            }
        }

        override fun describeContents(): Int = 0

        class GeneralCategoryCreator : Parcelable.Creator<GeneralCategory> {
            override fun createFromParcel(parcel: Parcel) =
                GeneralCategory(
                    id = parcel.readLong(),
                    slug = parcel.readString(),
                    filters = GeneralCategoryApiParams.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<GeneralCategory?> =
                arrayOfNulls(size)
        }
    }
}
