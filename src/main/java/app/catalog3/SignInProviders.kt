package app.catalog3

import io.reactivex.Single

import android.content.Context
import android.content.Intent
import app.api.ImageUrlRepository as Repository
import app.core.SubjectFactory
import app.events.ServicePairEvent
import app.oauth.AccountProvider
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.ServiceCache
import reactive.ValueRelay
import io.reactivex.schedulers.Schedulers

class SignInProviders(
    internal val context: Context,
    serviceManager: ServiceCache
) {
    /**
     * The simple class name doubles as the config file name, so renaming the class orphans the
     * saved config.
     */
    internal val fileName: String = this::class.java.simpleName


    internal val configSubject = SubjectFactory.newSubject<JsonElement>("create(...)")
    internal val providers =
        LinkedHashMap<String, AccountProvider>(3)
    /** Every provider by its id, as the web dialog registers them with its page. */
    @JvmField val accountProviders: Map<String, AccountProvider> = providers

    internal var configSaved: Boolean = false

    init {
        // load the locally stored config
        Single.fromCallable(JsonFileCallable(this))
            .subscribeOn(Schedulers.io())
            .subscribe(ConfigSubscriber(this)::invoke)

        // with a fallback service present we load config right away
        if (serviceManager.fallbackService != null) {
            // Fetches the server config right away; the subscriber marks it saved, publishes it
            // and writes it to the file.
            Repository.getClientConfig().subscribe(ConfigSaveSubscriber(this)::invoke)
        }

        // when an entitled service is paired and no config was saved yet, we load and update config
        ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java).filter { it.service.entitled && !configSaved }
            .subscribe {
                Repository.getClientConfig().subscribe(ConfigSaveSubscriber(this)::invoke)
            }
    }

    fun isSingleSignInProvider(): Boolean {
        // True only when the sign-in section enables exactly one provider and that provider
        // reports single sign-in.
        return getProvidersForSection("signIn").values.size == 1 && getProvidersForSection("signIn").values.first().isSingleSignIn()
    }

    fun getProvidersForSection(section: String): Map<String, AccountProvider> {
        // Returns empty when no config has been published yet or the config is not a JSON object.
        val config = ((configSubject.value
            ?: return emptyMap()) as? JsonObject)?.takeIf { !it.isJsonNull } ?: return emptyMap()
        val ui = config.asJsonObject.getAsJsonObject("ui")?.takeIf { !it.isJsonNull }
        val signIn =
            ui?.getAsJsonObject(section)?.takeIf { !it.isJsonNull }
        // A missing ui node, section or externalSystems array also yields an empty map.
        val signInExternalSystems =
            signIn?.getAsJsonArray("externalSystems")
                ?: return emptyMap()

        val result =
            LinkedHashMap<String, AccountProvider>(providers.size)

        // first read whats enabled and whats primary
        val enabledProviders = signInExternalSystems
            .map { it.asJsonObject }
            .associateBy(
                { it["name"].asString },
                { it["isPrimary"].asBoolean }
            )

        // second needs to check enabled providers with
        // provider that we designed for specific id and set primary
        providers.values.forEach {
            if (enabledProviders.containsKey(it.id)) {
                // Sets the shared provider instance, so the primary flag persists until another
                // section lookup overwrites it.
                it.isPrimary = enabledProviders[it.id] ?: false
                result[it.id] = it
            }
        }

        return result
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only providers enabled for the manageAccount section receive activity results.
        getProvidersForSection("manageAccount").values.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun addProvider(provider: AccountProvider) {
        val key = provider.id
        // Registering a provider with an existing id replaces the earlier one.
        providers[key] = provider
    }

    enum class SignInSource {
        signup,
        sharing
    }
}
