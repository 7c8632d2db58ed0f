/*
 * Builds web addresses for an in-app web viewer that carry device and app details. The OS version,
 * package, locale and app version name are captured once at construction. extendRichMediaLink
 * appends them, plus a webview token, issue date and cid, as query parameters to links that opt
 * in. webContentUrl packs similar values into fixed path segments. Both use getDimension for the
 * screen size in density-independent units.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import android.net.Uri
import android.os.Build
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.Newspaper
import dimens.DeviceUtils
import app.files.RichMediaLinkResolver
import cardbuilder.FilterPredicate as PageName
import transforms.TokenService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KymWebLinkExtender(
    private val context: Context,
    private val appToken: TokenService,
    private val serviceManager: ServiceCache
) : RichMediaLinkResolver {
    private val androidVersion = Build.VERSION.RELEASE
    private val packageName = context.packageName
    private val locale = Locale.getDefault().toString()
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName

    private fun getDimension(context: Context): String {
            // Pixels are divided by the density and truncated: a 1080x1920 screen at density 2.625
            // gives "411x731".
            val displaySize = DeviceUtils.getDisplaySize(context)
            return "${(displaySize.x / DeviceUtils.density).toInt()}x${(displaySize.y / DeviceUtils.density).toInt()}"
    }
    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        // The opt-in check is a plain substring test on the whole URL; links without it are
        // returned untouched.
        if (!url.contains("param=1")) {
            return url
        }

        val uri = Uri.parse(url)
        val newUri = uri.buildUpon()
        newUri.appendQueryParameter("OS", OS_ANDROID)
        newUri.appendQueryParameter("OSVersion", androidVersion)
        newUri.appendQueryParameter("appID", packageName)
        newUri.appendQueryParameter("webviewName", "reading")
        newUri.appendQueryParameter("locale", locale)
        newUri.appendQueryParameter("dimension", getDimension(context))
        newUri.appendQueryParameter("appToken", appToken.getToken(TokenService.TokenType.WEBVIEW))
        // The US locale keeps the yyyyMMdd digits ASCII whatever the device locale is.
        newUri.appendQueryParameter("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(issueDate))
        newUri.appendQueryParameter("cid",cid)

        return newUri.build().toString()
    }

    fun webContentUrl(pageName: PageName, newspaper: Newspaper?, width: Int? = null): String {
        val service = serviceManager.fallbackService
        // Device accounts get an empty account segment, and named accounts get their account
        // number as text.
        val accountNumber = if (service?.isDeviceAccount == true) {
            ""
        } else {
            service?.accountNumber.toString()
        }
        val issueDateStr = newspaper?.issueDate?.let {
            SimpleDateFormat("yyyyMMdd", Locale.US).format(it)
        } ?: ""
        // The title's cid (an issue's clone keeps it). Absent values become empty path segments, so
        // the URL keeps its fixed segment count.
        val cid = newspaper?.cid ?: ""
        val slug = newspaper?.slug ?: ""
        // A given pixel width becomes a single dp number, so 800 at density 2.0 gives "400";
        // without a width, the full "WxH" display size is used.
        val widthStr = width?.let {
            "${(it / DeviceUtils.density).toInt()}"
        } ?: getDimension(context)

        return "https://www.reader-portal.example/apphtml/htmlview/${pageName.value}/$locale/${widthStr}/${OS_ANDROID}/$androidVersion/$packageName/$appVersionName/$accountNumber/$issueDateStr/$cid/$slug/"
    }

    companion object {
        const val OS_ANDROID = "1"
    }
}
