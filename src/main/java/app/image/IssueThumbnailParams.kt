/*
 * Describes a thumbnail request for one newspaper issue and turns it into Glide bitmap requests.
 * Each builder calls findService, which blocks on getThumbnailUrls for each service it checks, so
 * these calls block the calling thread. The chosen service's base URL and buildQueryString's
 * result go to ThumbnailItem.create. loadThumbnail can add an error fallback: a clone with
 * retryCount set, whose query asks for a rounded width.
 */
package app.image

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import app.api.ImageUrlRepository
import app.di.AppComponent3 as AppComponent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import app.gallery.ServiceCursorHelper
import app.image2.ThumbnailItem
import com.evsanor.nationalpost.android.R
import java.text.SimpleDateFormat
import java.util.Locale

open class IssueThumbnailParams(
	val newspaper: Newspaper,
) : ImageRequestBase() {
	/**
	 * Every instance, from either constructor, starts with no size mode and with caching on.
	 */
	init {
		sizeMode = ImageLoaderManager.SizeMode.None
		cacheEnabled = true
	}

	/** The requested width (a scale step), sent as the query's width when set. */
	var maxSize = 0

	/** Whether the publication placeholder shows until the bitmap arrives. */
	var placeholderEnabled = true

	/**
	 * Fills a new Newspaper from library info. serviceId is set only when a current service
	 * exists.
	 */
	constructor(info: NewspaperInfo) : this(Newspaper()) {
		newspaper.name = info.name
		newspaper.date = info.date
		val service = ServiceCursorHelper.currentService()
		if (service != null)
			newspaper.serviceId = service.serviceId
	}

	override fun buildRequest(view: View): com.bumptech.glide.RequestBuilder<Bitmap> {
		return com.bumptech.glide.Glide.with(view)
			.asBitmap()
			.load(
				ThumbnailItem.create(
					findService().let {
						// With no usable service, a null base URL reaches ThumbnailItem.create.
						if (it != null)
							ImageUrlRepository.getThumbnailUrls(it).blockingGet()
						else
							null
					},
					buildQueryString()
				)
			)
			.let { if (placeholderEnabled) it.placeholder(R.drawable.bg_publication_item_placeholder) else it }
	}

	fun loadThumbnail(enlargeRetry: Int, view: View): com.bumptech.glide.RequestBuilder<Bitmap> {
		val baseUrl = findService().let {
			if (it != null)
				ImageUrlRepository.getThumbnailUrls(it).blockingGet()
			else
				null
		}
		var request = com.bumptech.glide.Glide.with(view)
			.asBitmap()
			.load(
				ThumbnailItem.create(
					baseUrl,
					buildQueryString()
				)
			)
		// When enlargeRetry is positive, a failed load falls back to a second request. Its query
		// carries a width from ScaleSteps.roundToSmallStep(enlargeRetry) instead of maxSize.
		// Cloning leaves this instance's retryCount unchanged.
		if (enlargeRetry > 0) {
			request = request.error(
				(clone() as IssueThumbnailParams)
					.also { it.retryCount = enlargeRetry }
					.let {
						com.bumptech.glide.Glide.with(view)
							.asBitmap()
							.load(
								ThumbnailItem.create(
									baseUrl,
									it.buildQueryString()
								)
							)
					}
			)
		}
		return request
	}

	fun loadThumbnailForActivity(activity: Activity): com.bumptech.glide.RequestBuilder<Bitmap> {
		return com.bumptech.glide.Glide.with(activity.baseContext)
			.asBitmap()
			.load(
				ThumbnailItem.create(
					findService().let {
						if (it != null)
							ImageUrlRepository.getThumbnailUrls(it).blockingGet()
						else
							null
					},
					buildQueryString()
				)
			)
	}

	fun findService(): Service? {
		val serviceManager = AppComponent.current().getServiceManager()
		// Sorting works on a copy, so the newspaper's own service list keeps its order.
		val allServices = ArrayList(newspaper.getServices())
		serviceManager.sortServices(null, allServices)

		// Services that carry this exact issue come first; the others are tried last.
		val tryLast = ArrayList<Service>()
		for (service in allServices) {
			val date = newspaper.date
			// A missing issue date or a null service entry can't be matched, so it is deferred.
			if (date == null || service == null) {
				tryLast.add(service)
				continue
			}

			val allEditions = ArrayList<Newspaper>()
			allEditions.add(newspaper)
			if (newspaper.alternates != null && newspaper.alternates.isNotEmpty())
				allEditions.addAll(newspaper.alternates)
			var dateIsOK = false
			// A service matches when the issue or one of its alternates has the same date and that
			// service's id. For example, an alternate with the same date under service 7 qualifies
			// service 7.
			for (edition in allEditions) {
				if (date == edition.date) {
					if (service.serviceId == edition.serviceId) {
						dateIsOK = true
						break
					}
				}
			}
			if (!dateIsOK) {
				tryLast.add(service)
				continue
			}
			// A matching service is returned only if its thumbnail base URL is non-empty;
			// otherwise the search continues.
			if (!TextUtils.isEmpty(ImageUrlRepository.getThumbnailUrls(service).blockingGet()))
				return service
		}
		// Deferred services are tried in their sorted order; null means none had a base URL.
		for (service in tryLast) {
			if (!TextUtils.isEmpty(ImageUrlRepository.getThumbnailUrls(service).blockingGet()))
				return service
		}
		return null
	}

	fun buildQueryString(): String {
		val date = newspaper.date
		val sb = StringBuilder("?cid=${newspaper.name}")
		sb.append("&page=1")
		if (date != null) {
			sb.append("&date=")
			// The US locale keeps the yyyyMMdd digits independent of the device locale.
			sb.append(SimpleDateFormat("yyyyMMdd", Locale.US).format(date))
		}
		sb.append("&v=").append(newspaper.issueVersion)
		if (!TextUtils.isEmpty(newspaper.expungeVersion))
			sb.append("&ver=").append(newspaper.expungeVersion)
		// A retry width takes precedence over maxSize; with both at zero, no width is sent.
		if (retryCount > 0)
			sb.append("&width=").append(ScaleSteps.roundToSmallStep(retryCount))
		else if (maxSize > 0)
			sb.append("&width=").append(maxSize)
		return sb.toString()
	}
}
