// Stand-in for Google Analytics' hit builders: a hit is a map of measurement parameters; custom
// dimension i goes under "&cd<i>".
package tracking

open class HitBuilder(hitType: String) {
    private val params = LinkedHashMap<String, String>().apply { put("&t", hitType) }

    fun set(key: String, value: String?) {
        if (value == null) params.remove(key) else params[key] = value
    }

    fun setDimension(index: Int, value: String?) = set("&cd$index", value)

    fun build(): Map<String, String> = LinkedHashMap(params)
}

/** A screen view hit; the screen is the tracker's "&cd" at send time. */
class ScreenHitBuilder : HitBuilder("screenview")

/** An event hit: category "&ec", action "&ea", label "&el", value "&ev". */
class EventHitBuilder : HitBuilder("event")
