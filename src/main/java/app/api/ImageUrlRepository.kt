/*
 * Provides image base URLs, thumbnail URLs and the client configuration as Singles, each shared
 * through SharedValueCache under a string key. Image and thumbnail lookups run their loaders on
 * the io scheduler and fall back to fixed values when loading fails. Thumbnail lookups then choose
 * one URL at random from the list and publish it on imageUrlsSubject.
 */
package app.api

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import java.util.concurrent.Callable

import app.gallery.ServiceCursorHelper
import reactive.SharedValueCache

class ImageUrlRepository {
    companion object {
        val imageBaseUrl = listOf("https://cdn-img.newsapp.example/imaging/docserver/getimage.aspx")
        /**
         * Starts with an empty string, so subscribers get a value before any thumbnail URL has
         * been picked.
         */
        val imageUrlsSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

        /**
         * A null service gives the key "null/getImagesUrls", which every null-service call shares.
         */
        @JvmStatic
        fun getImageUrls(service: Service?): Single<String> =
                Single.fromCallable(ImageUrlsLoader(service))
                        .subscribeOn(Schedulers.io())
                        .onErrorReturnItem("https://cdn-res.newsapp.example/res/en-us/g3/t259784075/images/")
                        .compose(SharedValueCache
                                .forKey("${service?.name}/getImagesUrls"))

        /**
         * The random pick happens after the cache, so the whole list is what is cached and each
         * emission may yield a different URL.
         */
        @JvmStatic
        fun getThumbnailUrls(service: Service?) =
                Single.fromCallable(ThumbnailUrlsLoader(service) as Callable<List<String>>)
                        .subscribeOn(Schedulers.io())
                        .onErrorReturnItem(imageBaseUrl)
                        .compose(SharedValueCache
                                .forKey<List<String>>("${service?.name}/getThumbnailUrls")).map(RandomStringPicker)

        /**
         * Unlike the two methods above, the cache key does not include the service.
         */
        @JvmStatic
        fun getClientConfig(): Single<JsonElement> =
                (ApiRequest(ServiceCursorHelper.currentService(), "v1/clientconfig")
                        .get() as Single<JsonElement>)
                        .compose(SharedValueCache.forKey<JsonElement>("v1/clientconfig"))
    }
}
