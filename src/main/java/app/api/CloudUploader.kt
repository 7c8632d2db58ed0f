/*
 * Holds the cached cloud access token with its expiry and uploads a log file as a multipart
 * request to the upload endpoint. The upload runs when uploadLogFile is called, not when the
 * returned Single is subscribed, and the Single carries only the location header of the response.
 */
package app.api

import timber.log.Timber

import io.reactivex.Single

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL

import app.flavour.AppFlavour
import upload.MultipartUploader

object CloudUploader {
    /**
     * Compared in seconds by TokenUploadFunction, so the initial 0 fails its check until
     * AccessTokenParser stores a real value.
     */
    var accessTokenExpiry: Long = 0
    var accessToken: String = ""

    fun uploadLogFile(file: File?, accessToken: String): Single<String> {
        var blobUri: String? = null
        var uploader: MultipartUploader? = null

        try {
            uploader = MultipartUploader(URL("${AppFlavour.constants.cloudUrl}/v1/upload"),
                    true,
                    hashMapOf("Authorization" to accessToken))
            uploader.writeFile(file?.name, file!!.name, FileInputStream(file), null, false)
            blobUri = uploader.finish().getHeaderField("location")
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            uploader?.disconnect()
        }

        // Thrown from the call itself rather than returned as an error Single.
        if (blobUri.isNullOrEmpty()) {
            throw IOException("Error uploading file")
        }

        return Single.just(blobUri)
    }
}
