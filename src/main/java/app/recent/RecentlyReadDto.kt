package app.recent

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson record of a recently read item; short keys map to a nullable date and size.
 */
data class RecentlyReadDto(
	@SerializedName("cid")
	val cid: String,
	@SerializedName("d")
	val date: Date?,
	@SerializedName("w")
	val width: Int?,
	@SerializedName("h")
	val height: Int?
)
