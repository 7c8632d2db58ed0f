/*
 * Renews the download license of a library item as a Callable. It sends a renew-download-license
 * request with the item's CID and issue date to the item's service. From the response it reads the
 * new expiration date and the screenshot and text-to-speech settings, and writes them onto the
 * item. It then saves the item through MyLibraryItemDbAdapter and returns the same instance.
 */
package app.core

import app.api.HttpRequestHelper
import app.di.AppComponent3 as AppComponent
import app.mylibrary2.MyLibraryItemDbAdapter
import library.MyLibraryItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

class RenewLicenseTask : Callable<MyLibraryItem>{
    val libraryItem: MyLibraryItem
    constructor(item: MyLibraryItem) {
        this.libraryItem = item
    }

    override fun call(): MyLibraryItem {
        // The response's expiration-date is parsed as a UTC timestamp with milliseconds and a
        // literal Z.
        val simpleTS = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        simpleTS.timeZone = TimeZone.getTimeZone("UTC")

        val request = HttpRequestHelper("renew-download-license", true)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        val date = libraryItem.issueDate ?: ""
        val filterDate = sdf.format(date)

        request.extraParams = "<CID>" + libraryItem.cid +"</CID><issueDate>" + filterDate + "</issueDate>"
        request.request(AppComponent.current().serviceManager.getService(
            libraryItem.serviceName), null)

        val root = request.responseNode

        val newDate = root.child("expiration-date").text
        val date1 = simpleTS.parse(newDate)
        libraryItem.publishDate = date1
        val screenShotStr = root.child("max-screenshot").text
        val screenShot = screenShotStr.toIntOrNull()
        screenShot?.let {
            // A positive max-screenshot, say 3, stores 0, and zero or a negative number stores 1.
            // Non-numeric text leaves the field unchanged; TTS-enable below follows the same rule
            // for flags.
            libraryItem.screenshotProtection = if (it.toInt() > 0) 0 else 1
        }
        val textToSpeechStr = root.child("TTS-enable").text
        val textToSpeech = textToSpeechStr.toIntOrNull()
        textToSpeech?.let {
            libraryItem.flags = if (it.toInt() > 0) 0 else 1
        }
        MyLibraryItemDbAdapter.updateItem(libraryItem)
        return libraryItem
    }
}
