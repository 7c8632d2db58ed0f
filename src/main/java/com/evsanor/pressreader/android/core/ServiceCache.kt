/*
 * Loads the service rows from the "services" table into a name-keyed map and adds each name's URL,
 * opt-out and offline flags from the "services" shared preferences. It also marks each service
 * entitled from the app mode and the device identity. The preferred, current, active and fallback
 * services are worked out from that map on every read, so they follow the latest reload or
 * removal. The many lookup aliases all lead to the same few methods. Removing a service clears its
 * map entry, preference keys, table rows and subscription cache, and then emits a
 * ServiceFlagEvent.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import catalog.xml.SubscriptionManager
import com.evsanor.pressreader.android.view.model.UserInfo
import app.core.DatabaseHelper
import app.db.SqlQueryHelper
import app.di.AppComponent3
import app.events.ServiceFlagEvent
import app.factory.SubscriptionCache as ActionsConfig
import logging.Logger2
import reactive.ValueRelay
import app.settings3.AppConfig
import app.settings3.DeviceIdentity

class ServiceCache(
    val context: Context,
    private val db: DatabaseHelper,
    val generalInfo: DeviceIdentity,
    val appConfiguration: AppConfig,
    val subscriptionsCache: ActionsConfig
) {

    /**
     * Keyed by service name, so a later row with the same name replaces an earlier one. As a
     * HashMap, its iteration order follows hashing, not row order.
     */
    private val services = HashMap<String, Service>()

    var summary: String? = null

    var lastRemoved: Service? = null

    init {
        // The map is filled when the cache is built, so the database must already be readable at
        // that point.
        reloadServices()
    }

    /** Reads the service rows again (after a queued action or an order changed them). */
    fun reloadServices() {
        // Cleared first so that rows deleted from the table drop out. If the query returns null,
        // the map stays empty and the summary becomes an empty string.
        services.clear()
        SqlQueryHelper.queryWithTiming(
            db.database(),
            "services",
            null,
            null,
            null,
            null
        )?.use { c ->
            val idId = c.getColumnIndex("id")
            val nameId = c.getColumnIndex("name")
            val displayNameId = c.getColumnIndex("display_name")
            val clientNameId = c.getColumnIndex("client_name")
            val urlId = c.getColumnIndex("url")
            val applicationUrl = c.getColumnIndex("application_url")
            val userNameId = c.getColumnIndex("user_name")
            val activationNumberId = c.getColumnIndex("activation_number")
            val activationTypeId = c.getColumnIndex("activation_type")
            val activationIdId = c.getColumnIndex("activation_id")
            val onlineViewUrlId = c.getColumnIndex("online_view_url")
            val logonNameId = c.getColumnIndex("logon_name")
            val fullNameId = c.getColumnIndex("full_name")
            val photoId = c.getColumnIndex("photo_url")
            val accountNumberId = c.getColumnIndex("account_number")
            val userInfoId = c.getColumnIndex("user_info")

            while (c.moveToNext()) {
                val item = Service().apply {
                    serviceId = c.getLong(idId)
                    name = c.getString(nameId)
                    displayName = c.getString(displayNameId)
                    clientName = c.getString(clientNameId)
                    serviceUrl = c.getString(urlId)
                    this.applicationUrl = c.getString(applicationUrl)
                    userName = c.getString(userNameId)
                    activationNumber = c.getString(activationNumberId)
                    // Only activation_type 1 means a registered user; 0 or any other value gives a
                    // device account.
                    accountType = if (c.getInt(activationTypeId) == 1) {
                        Service.AccountType.RegisteredUser
                    } else {
                        Service.AccountType.DeviceAccount
                    }
                    this.activationId = c.getString(activationIdId)
                    this.onlineViewUrl = c.getString(onlineViewUrlId)
                    // The name is assigned above this line because the preference keys are built
                    // from it. Assigning through the service's setter also writes the value it
                    // just read back under the same key.
                    this.cachedUrl =
                        context.getSharedPreferences("services", Context.MODE_PRIVATE).getString("${this.name}_url", null)
                    this.optOut =
                        context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean("${this.name}_optout", false)
                    this.offline =
                        context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean("${this.name}_offline", false)
                    this.logonName = c.getString(logonNameId)
                    this.fullName = c.getString(fullNameId)
                    this.userInfo = UserInfo(c.getString(userInfoId))
                    this.photoUrl = c.getString(photoId)
                    // If the account number can't be read as a long, -1 is stored instead.
                    this.accountNumber = try {
                        c.getLong(accountNumberId)
                    } catch (e: Exception) {
                        Logger2.d(e)
                        -1
                    }
                    // Every service is entitled while the app mode is enabled. Otherwise only the
                    // service whose name matches the device identity's service name, ignoring
                    // case, is entitled.
                    this.entitled =
                        appConfiguration.appMode.enabled ||
                                generalInfo.serviceName.equals(this.name, ignoreCase = true)
                }
                services[item.name] = item
            }
        }
        updateSummary()
    }

    fun findServiceById(id: Long?): Service? {
        if (id == null) return null

        // A linear scan that returns the first match in map order, or null when no id matches.
        return services.values.firstOrNull { id == it.serviceId }
    }

    fun getServiceByName(name: String?) = services[name]

    /** The service the app works with now, as the server-address loader names it. */
    fun getSelectedService(): Service? = preferredService

    fun getServiceOrDefault(name: String?) = getServiceByName(name) ?: fallbackService

    // The service with the highest id; the first one wins on ties
    val latestService: Service? get() {
        // For ids 5, 9, 9 in list order, latest becomes 5 and then 9. The second 9 is skipped
        // because of the >= check, so the first of the tied services is kept.
        var latest: Service? = null
        for (service in getServiceList()) {
            if (latest != null && latest.serviceId >= service.serviceId) {
                continue
            }
            latest = service
        }
        return latest
    }

    fun getOfflineServices() = getServiceList().filterTo(ArrayList()) { it.offline }

    /**
     * The first offline service that is not opted out is kept only while the books database
     * reports a reachable direct source. Otherwise, or when there is no such service, the fallback
     * is used.
     */
    val preferredService get(): Service? = getServiceList().firstOrNull { !it.optOut && it.offline }
        .takeIf { AppComponent3.current().booksDb.hasReachableDirect() }
        ?: fallbackService

    val fallbackService: Service? get() {
        if (services.size == 0) return null

        // In app mode the fallback is simply the map's first value in hash order, whatever its
        // flags.
        return if (appConfiguration.appMode.enabled) {
            services.values.first()
        } else {
            // Outside app mode the fallback tries the same offline, not-opted-out rule first and
            // then the device identity's service. It yields null when neither is present.
            getServiceList().firstOrNull { !it.optOut && it.offline }
                ?: getServiceByName(generalInfo.serviceName)
        }
    }

    /** The service the app works with now (callers name it current or active): the preferred one. */
    val currentService: Service? get() = preferredService

    fun currentService(): Service? = preferredService

    val activeService: Service? get() = preferredService

    fun activeService(): Service? = preferredService

    // The getters under the names Kotlin callers call them by (Java reaches the properties' own).
    @JvmName("fallbackServiceOrNull")
    fun getFallbackService(): Service? = fallbackService

    @JvmName("currentServiceOrNull")
    fun getCurrentService(): Service? = preferredService

    @JvmName("activeServiceOrNull")
    fun getActiveService(): Service? = preferredService

    fun update() = reloadServices()

    /** The same reload, as the offline collection sync names it. */
    fun refresh() = reloadServices()

    /**
     * Orders the services a title is looked up in: [first] (the current service when null) leads,
     * the others keep their order.
     */
    fun sortServices(first: Service?, services: MutableList<Service>) {
        // With no lead service at all, the list is left untouched.
        val lead = first ?: preferredService ?: return
        // Only the first equal entry is moved, and equality is by serviceId, so an instance with
        // the same id counts. If the lead is not in the list, nothing is added.
        if (services.remove(lead)) services.add(0, lead)
    }

    /** The services by name, as the reading statistics look them up. */
    val servicesByName: MutableMap<String, Service> get() = services

    /** The current service, as the deep links and the library providers name it. */
    val service: Service? get() = preferredService

    /** Sets or clears the service's opt-out (kept in the "services" preferences by the service). */
    fun setOptOut(service: Service?, optOut: Boolean) {
        // A null service is ignored; the service's own setter persists the flag.
        service?.optOut = optOut
    }

    @JvmName("preferredServiceOrNull")
    fun getPreferredService(): Service? = preferredService

    fun findByName(name: String?) = getServiceByName(name)

    fun getService(name: String?) = getServiceByName(name)

    fun getService(id: Long) = findServiceById(id)

    fun findService(name: String?) = getServiceByName(name)

    fun getServices(): ArrayList<Service> = getServiceList()

    /**
     * A copy, so callers can change it without touching the map; servicesByName, by contrast,
     * hands out the live map.
     */
    fun getServiceList(): ArrayList<Service> = ArrayList(services.values)

    fun hasOnlineRegisteredUser() =
        getServiceList().any { it.isRegisteredUser && !it.offline }

    fun removeService(name: String, restore: Boolean) {
        val service = services[name]
        // The entry is dropped and the summary rebuilt even when the name was absent.
        services.remove(name)
        updateSummary()

        // These three preference keys are removed whether or not the service existed.
        context.getSharedPreferences("services", Context.MODE_PRIVATE)
            .edit()
            .remove("${name}_url")
            .remove("${name}_optout")
            .remove("${name}_offline")
            .apply()

        // The table rows, the subscriptions and the subscription cache are cleared only for a
        // service that was actually in the map.
        if (service != null) {
            AppComponent3.current().databaseHelper.database()?.let { db ->
                try {
                    // The row is matched by ROWID against serviceId. A failure here is logged, and
                    // the removal carries on.
                    db.delete(
                        "services",
                        "ROWID=?",
                        arrayOf(service.serviceId.toString())
                    )
                } catch (e: Exception) {
                    Logger2.logException(e)
                }
            }
            SubscriptionManager.subscriptionDao.dbHelper.database()
                .delete(
                    "subscriptions",
                    "service_name=?", arrayOf(service.name)
                )

            subscriptionsCache.clearService(service)

            // Set before the event is emitted, so lastRemoved already holds this service when the
            // event goes out.
            lastRemoved = service
            ValueRelay.DEFAULT.emit(ServiceFlagEvent(service, restore))
        }
    }

    fun updateSummary() {
        // The names are joined with the default ", " separator in map order; for example, services
        // A and B give "A, B".
        summary = getServiceList().joinToString { it.name }
    }
}
