/*
 * Receives a loaded client config, publishes it through the owner's subject and writes it to disk
 * on the io scheduler; a null result is ignored.
 */
package app.catalog3

import io.reactivex.Single

import app.rx.untilDestroy
import com.google.gson.JsonElement
import io.reactivex.schedulers.Schedulers

internal class ConfigSaveSubscriber(private val owner: SignInProviders) : Function2<JsonElement?, Throwable?, Unit> {

    override fun invoke(
        json: JsonElement?,
        throwable: Throwable?
    ) {
        if (json != null) {
            // Setting this flag makes the owner's pairing listener stop requesting the config
            // again.
            owner.configSaved = true
            owner.configSubject.onNext(json)
            Single.fromCallable(ConfigWriter(owner, json))
                .subscribeOn(Schedulers.io())
                .untilDestroy()
        }
    }
}
