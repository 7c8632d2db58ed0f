/*
 * Performs one synchronous XML request for an activation request. It validates the request, checks
 * that the device has a usable network, and chooses a URL. It then fills an XML envelope, adding
 * client info for secondary requests and authentication for primary ones, posts it with the
 * ServiceClient's OkHttpClient and parses the reply. A successful parse yields a SuccessResponse
 * over the "response" node; a missing URL or a parse failure yields an ErrorResponse. Invalid
 * input, no network and HTTP errors throw instead.
 */
package app.network.client

import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.text.TextUtils
import app.activation.ActivationRequest
import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.Callable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import xml.XmlNode

internal class XmlRequestCallable(val client: ServiceClient, val request: ActivationRequest, val serviceUrl: String?) : Callable<DqResponse> {

    override fun call(): DqResponse {
        // Tags this thread's socket traffic with 1 in TrafficStats, so the traffic is counted
        // under that tag.
        TrafficStats.setThreadStatsTag(1)
        // Only primary requests that have an activation are checked; a primary request with a null
        // activation goes on.
        if (request.isPrimary) {
            request.activation?.let { activation ->
                if (!activation.isValid) {
                    throw IllegalArgumentException("Service is not valid")
                }
            }
        }

        val connectivityManager = client.networkManager.connectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: throw IOException("No network connection")
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // A network counts as usable only with Wi-Fi, cellular, Ethernet or Bluetooth transport;
        // null capabilities also fail the check.
        if (capabilities == null
            || (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        ) {
            throw IOException("No network connection")
        }

        // URL precedence: an explicit serviceUrl, then the activation's serverUrl, then the server
        // config's URL for the current mode, processed by the resolver.
        var url = serviceUrl
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(request.activation?.serverUrl)) {
                url = request.activation?.serverUrl
            } else {
                // The monitor must be held to call wait. The loop re-checks isRunning after each
                // wake-up or 60-second timeout. An interrupt is only logged, so waiting goes on
                // until the resolver stops.
                synchronized(client.prHostResolver) {
                    while (client.prHostResolver.isRunning()) {
                        try {
                            (client.prHostResolver as java.lang.Object).wait(60000)
                        } catch (e: InterruptedException) {
                            Timber.d(e)
                        }
                    }
                }
                val serviceMapper = client.serviceMapper
                // A server mode missing from serverUrls passes an empty string to process.
                url = client.prHostResolver.process(serviceMapper.serverUrls[serviceMapper.serverMode] ?: "")
            }
        }

        // Unlike the checks above, a missing URL is returned as an ErrorResponse rather than
        // thrown.
        if (url == null) {
            return DqResponse(ErrorResponse(IOException("No server url")))
        }

        val generalInfo = client.generalInfo
        val pushId = client.pushId
        val locale = client.locale
        val applicationId = client.packageName
        val requestBody: String
        val builder = StringBuilder()
        // Both templates keep two %s slots, filled below with the request type and then the body.
        // Only secondary requests carry the client-info block with app, device, locale and push
        // data.
        requestBody = if (request.isSecondary) {
            builder
                .append("<?xml version='1.0' encoding='UTF-8'?>")
                .append("<nd version='1.0'>")
                .append("<client-info>")
                .append("<software>PRAndroid</software>")
                .append("<version>").append(TextUtils.htmlEncode(generalInfo.codeVersion))
                .append("</version>")
                .append("<app-version>").append(TextUtils.htmlEncode(generalInfo.appVersion))
                .append("</app-version>")
                .append("<client-type>PC</client-type>")
                .append("<client-subtype>Tablet</client-subtype>")
                .append("<system-manufacturer>").append(TextUtils.htmlEncode(generalInfo.systemManufacturer))
                .append("</system-manufacturer>")
                .append("<system-model>").append(TextUtils.htmlEncode(generalInfo.systemModel))
                .append("</system-model>")
                .append("<installkey1>").append(TextUtils.htmlEncode(generalInfo.affiliation))
                .append("</installkey1>")
                .append("<client-locale-language>")
                .append(TextUtils.htmlEncode(locale.language))
                .append("</client-locale-language>")
                .append("<client-locale-country>")
                .append(TextUtils.htmlEncode(locale.country))
                .append("</client-locale-country>")
                .append("<client-locale-variant>")
                .append(TextUtils.htmlEncode(locale.variant))
                .append("</client-locale-variant>")
                .append("<application-id>").append(TextUtils.htmlEncode(applicationId))
                .append("</application-id>")
                .append("<default-service-name>").append(TextUtils.htmlEncode(generalInfo.serviceName))
                .append("</default-service-name>")
                .append("<device-token>").append(TextUtils.htmlEncode(pushId))
                .append("</device-token>")
                .append("</client-info>")
                .append("<request id='0' type='%s'>%s</request>")
                .append("</nd>")
                .toString()
        } else {
            builder
                .append("<?xml version='1.0' encoding='UTF-8'?>")
                .append("<nd version='1.0'>")
                .append("<request id='0' type='%s'>%s</request>")
                .append("</nd>")
                .toString()
        }

        // For a primary request, the service name, user name, activation number and client number
        // are put in front of the request's own body.
        val authentication: String = if (request.isPrimary) {
            val activation = request.activation
            "<service-name>" + TextUtils.htmlEncode(activation?.serviceName) + "</service-name>" +
                    "<authentication>" +
                    "<user-name>" + TextUtils.htmlEncode(activation?.userName) + "</user-name>" +
                    "<activation-number>" + activation?.activationNumber + "</activation-number>" +
                    "<client-number>" + generalInfo.clientNumber + "</client-number>" +
                    "</authentication>"
        } else ""

        // For example, type "login" with body "<a/>" and no authentication yields "<request id='0'
        // type='login'><a/></request>" inside the nd element.
        val data = String.format(requestBody, request.requestType, authentication + request.requestBody)

        val requestBody2 = data.toRequestBody("text/xml".toMediaType())
        val httpRequest = Request.Builder().url(url).post(requestBody2).build()
        // execute blocks the calling thread until the response arrives or one of the 30-second
        // timeouts expires.
        val response = client.httpClient.newCall(httpRequest).execute()
        // use closes the response and its body on every path, including the returns and the throw
        // inside.
        response.use {
            // A non-2xx status is thrown as an IOException, which reaches a Single subscriber as
            // an error rather than as an ErrorResponse.
            if (!response.isSuccessful) {
                throw IOException("HTTP error " + response.code)
            }
            try {
                val inputStream = response.body?.byteStream()
                val xmlRoot = XmlNode()
                // A null body fails here, and the catch below turns that failure into an
                // ErrorResponse.
                xmlRoot.parse(InputStreamReader(inputStream!!))
                return DqResponse(SuccessResponse(xmlRoot.getChild("response")))
            } catch (e: Exception) {
                Timber.d(e)
                return DqResponse(ErrorResponse(e))
            }
        }
    }
}
