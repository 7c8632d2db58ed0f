/*
 * Publishes a locally loaded config to the owner's subject; a null result, including any failure,
 * is dropped.
 */
package app.catalog3

import com.google.gson.JsonElement

internal class ConfigSubscriber(private val owner: SignInProviders) : Function2<JsonElement?, Throwable?, Unit> {

    override fun invoke(
        json: JsonElement?,
        throwable: Throwable?
    ) {
        if (json != null) {
            owner.configSubject.onNext(json)
        }
    }
}
