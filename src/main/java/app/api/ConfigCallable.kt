/*
 * Sends a get-config request for the service and gathers the contents of each "string" element of
 * the response into a map.
 */
package app.api

import app.article2.ElementStartListener
import app.core.MutableRef
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ConfigCallable(private val service: Service) : Callable<Map<String, String>> {
	override fun call(): Map<String, String> {
		val request = HttpRequestHelper("get-config", false)
		val attr = MutableRef<String>()
		val result = mutableMapOf<String, String>()

		// Both listeners share attr, so the value written at an element's start is available when
		// its text ends.
		request.responseSaxElement.getChild("string").setEndTextElementListener(AttributeEndListener(attr, result))
		request.responseSaxElement.getChild("string").setStartElementListener(ElementStartListener(1, attr))
		// The map holds whatever the listeners added by the time request returns.
		request.request(service, null)
		return result
	}
}
