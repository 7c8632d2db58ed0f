/*
 * Publishes a map read from disk to the owner's subject and marks it loaded; an error alone
 * changes nothing.
 */
package app.settings3

class ConfigUpdateHandler(val owner: RemoteConfig) : (Map<String, String>?, Throwable?) -> Unit {
    override fun invoke(map: Map<String, String>?, e: Throwable?) {
        if (map != null) {
            owner.loaded = true
            owner.configSubject.onNext(map)
        }
    }
}
