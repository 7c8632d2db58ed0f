package app.catalog3

import app.rx.untilDestroy
import com.google.gson.JsonElement

internal class ConfigSaveSubscriber(private val owner: SignInProviders) : Function2<JsonElement?, Throwable?, Unit> {

    override fun invoke(
        json: JsonElement?,
        throwable: Throwable?
    ) {
        if (json != null) {
            // Set before publishing so pairing events arriving afterwards do not fetch the config
            // again.
            owner.configSaved = true
            owner.configSubject.c(json)
            // Persists on a background scheduler so the next launch can load this config from the
            // file.
            mu.p_2(ConfigWriter(owner, json))
                .s(vu.a_2.c)
                .untilDestroy()
        }
    }
}
