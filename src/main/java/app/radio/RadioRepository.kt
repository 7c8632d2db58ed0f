package app.radio

import app.activation.ActivationRequest
import app.article.model.NavigationState
import library.MyLibraryItem
import app.network.client.ServiceClient
import com.evsanor.pressreader.android.core.Service
import provider.NewspaperProviderHolder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RadioRepository(val requestHelper: ServiceClient, val mapper: NewspaperProviderHolder) {

	/**
	 * Synchronized map written from IO scheduler callbacks.
	 */
	val cache: MutableMap<String, NavigationState> = Collections.synchronizedMap(mutableMapOf<String, NavigationState>())

	fun fetchIssue(service: Service?, cid: String?, issueDate: Date?): Single<NavigationState> {
		// A cached state is returned directly and shares the same mutable instance with previous
		// callers. The server's radio is one issue's: it is cached under the title and the issue's
		// day (under the title alone, another day's issue of the title was handed the first one's).
		val key = cid + issueDate?.let { "/" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
		val cachedState = cache[key]
		return if (cachedState != null) {
			Single.just(cachedState).compose(RadioItemTransformer())
		} else {
			val summary = service?.toSummary()
			// Without a date the body is empty and the parser later fails because issueDate is
			// null.
			val body = issueDate?.let {
				String.format("<cid>%s</cid><issueDate>%s</issueDate>", cid, SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate))
			} ?: ""
			ServiceClient.sendRequest(requestHelper, ActivationRequest(summary, "get-newspaper-radio", body))
					.map(IssueParser(cid, issueDate, this, service))
					.observeOn(Schedulers.io())
					.doOnSuccess(IssueCacheWriter(key, this))
					.compose(RadioItemTransformer())
		}
	}

	fun fetchIssueForItem(service: Service?, item: MyLibraryItem?): Single<NavigationState> {
		// The issue read from the library item is cached under its issue id (the id IssueDataLoader
		// gives its state), apart from the server's radio of the title (fetchIssue, by cid, also the
		// reader's prefetch): under the cid both shared one entry, and the device's voice was handed
		// the server's items, which carry no article text to read.
		val cachedState = cache[item?.issueId]
		return if (cachedState != null) {
			Single.just(cachedState).compose(RadioItemTransformer())
		} else {
			Single.fromCallable(IssueDataLoader(service, item))
					.subscribeOn(Schedulers.io())
					.doOnSuccess(ItemCacheWriter(item, this))
					.compose(RadioItemTransformer())
		}
	}
}
