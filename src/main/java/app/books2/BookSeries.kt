/*
 * Models a book series that Gson fills from the JSON keys id, title, subtitle and number; outside
 * code can read but not set them, and the class is Serializable so it can be passed as a whole.
 */
package app.books2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookSeries : Serializable {

    /**
     * Stays 0 when the JSON has no id, since the no-arg constructor runs the initializers.
     */
    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    /**
     * Has no public getter, yet still takes part in equals, hashCode and toString.
     */
    @SerializedName("subtitle")
    private var subtitle: String? = null

    @SerializedName("number")
    var number: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookSeries) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (number != other.number) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (number?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookSeries(id=$id, title=$title, subtitle=$subtitle, number=$number)"
    }

}
