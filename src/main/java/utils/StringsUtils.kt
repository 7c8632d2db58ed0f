package utils

object StringsUtils {

    /**
     * Whether the service is among the entitled ones (names, comma-separated, case ignored); a list
     * that names none gives whenNone.
     */
    @JvmStatic
    fun isEntitled(names: String?, serviceName: String?, whenNone: Boolean): Boolean {
        val entitled = names.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        if (entitled.isEmpty()) return whenNone
        return serviceName != null && entitled.any { it.equals(serviceName, ignoreCase = true) }
    }
}
