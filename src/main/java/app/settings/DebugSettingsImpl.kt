/*
 * Switches the app between server modes for debugging and keeps the choice in preferences under
 * "debug_mode" and "debug_mode.server_mode". Both switch methods run the same steps in the same
 * order. They push the key into HttpRequestHelper and ServerConfig, purge the resource URL
 * downloader and trim the response memory cache. They then deauthorize the fallback service, call
 * getDefaultService and call CatalogManagers.getManager with true for every service.
 * getSessionToken reads the stored mode, and getVersion finds that mode's position in the host
 * list.
 */
package app.settings

import app.api.HttpRequestHelper
import app.api.ResponseCache
import app.catalog.CatalogManagers
import app.download2.ResourceUrlDownloader
import app.handlers.AuthorizationManager
import app.network.client.ServerConfig
import app.settings3.SettingsStore
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import prefs.PrefsWriter
import timber.log.Timber
import ui.LogcatTree

class DebugSettingsImpl(
	val userSettings: SettingsStore,
	val serviceMapper: ServerConfig,
	val resourceUrlDownloader: ResourceUrlDownloader,
	private val deviceAuthorizationManager: AuthorizationManager,
	private val serviceManager: ServiceCache
) : SyncApi {

	/**
	 * Repeats only the reauthorization step of a server switch, leaving server keys, caches and
	 * catalog managers untouched.
	 */
	override fun getCatalog() {
		val service = serviceManager.fallbackService
		deviceAuthorizationManager.deauthorize(service, false)
		deviceAuthorizationManager.getDefaultService()
	}

    override fun requestSubscription(connected: Boolean) {
		PrefsWriter.putBoolean(userSettings.prefs, "debug_mode", connected)
    	// A LogcatTree is planted only when none is planted yet, even when the flag is being
    	// turned off, so repeated calls never add a second tree.
    	if (Timber.forest().none { it is LogcatTree }) Timber.plant(LogcatTree())
		run {
			// Disabling uses "Productive"; enabling falls back to it when no server mode was saved.
			val serviceMode = if (connected) getSessionToken() ?: "Productive" else "Productive"
			HttpRequestHelper.currentServerKey = serviceMode
			serviceMapper.setServerKey(serviceMode)
			resourceUrlDownloader.purge()

			invalidateCache()

			val service = serviceManager.fallbackService
			deviceAuthorizationManager.deauthorize(service, false)
			deviceAuthorizationManager.getDefaultService()

			val serviceList = serviceManager.getServiceList()
			for (service: Service in serviceList) {
				CatalogManagers.getManager(service, true)
			}
		}
	}

	override fun getTags(): List<String> {
		val hosts = HttpRequestHelper.getServiceList()
		return hosts.toList()
	}

	override fun requestPublication(endpoint: String) {
		// Unlike requestSubscription, this stores the mode, so later getSessionToken calls and
		// later debug enabling pick it up.
		userSettings.prefs.edit().putString("debug_mode.server_mode", endpoint).apply()

		HttpRequestHelper.currentServerKey = endpoint
		serviceMapper.serverMode = endpoint
		serviceMapper.setServerKey(endpoint)
		serviceMapper.prefs.edit().putString("debug_mode.server_mode", endpoint).apply()
		resourceUrlDownloader.purge()

		invalidateCache()

		val service = serviceManager.fallbackService
		deviceAuthorizationManager.deauthorize(service, false)
		deviceAuthorizationManager.getDefaultService()

		val serviceList = serviceManager.getServiceList()
		for (s: Service in serviceList) {
			CatalogManagers.getManager(s, true)
		}
	}

	override fun getSessionToken(): String? {
		return userSettings.prefs.getString("debug_mode.server_mode", "Productive")
	}

	override fun getVersion(): Int {
		val hosts = HttpRequestHelper.getServiceList()
		// Gives -1 when the stored mode is not among the hosts; with nothing stored, it gives the
		// position of "Productive".
		return hosts.indexOf(getSessionToken())
	}

	private fun invalidateCache() {
		try {
			// When memoryCache is null nothing is trimmed; any exception is only logged, so the
			// server switch carries on.
			ResponseCache.CACHE.memoryCache?.trimToSize(-1)
		} catch (e: Exception) {
			Timber.e(e)
		}
	}
}
