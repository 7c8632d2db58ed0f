package spoor

import android.content.Context
import com.google.gson.Gson
import okhttp3.OkHttpClient

/**
 * The process-wide Spoor tracking client: the HTTP client and JSON writer that events are sent
 * with, and the ids (Spoor id and user tags) that every event carries. The ids are unset until the
 * tracking listener calls updateIds.
 */
class Spoor private constructor() {
    val client: OkHttpClient = OkHttpClient()
    val json: Gson = Gson()

    @Volatile
    var id: String? = null
        private set

    @Volatile
    var tags: String? = null
        private set

    fun updateIds(id: String, tags: String?) {
        this.id = id
        this.tags = tags
    }

    companion object {
        @JvmStatic
        @Volatile
        var instance: Spoor? = null
            private set

        /** Creates the shared instance on first use; later calls return it. */
        @JvmStatic
        fun initialize(context: Context): Spoor =
            instance ?: synchronized(this) {
                instance ?: Spoor().also { instance = it }
            }
    }
}
