package analytics5

/**
 * The analytics payloads that could not be sent while offline, per reporter key, for the reporter
 * to send once the device is back online. Calls are serialized.
 */
class OfflineAnalyticsHolder(private val database: OfflineAnalyticsDatabase) {
    @Synchronized
    fun saveOfflinePayload(key: String, payload: String) = database.insert(key, payload)

    @Synchronized
    fun getOfflinePayloads(key: String): List<String> = database.payloads(key)

    @Synchronized
    fun deleteOfflinePayloads(key: String) = database.delete(key)
}
