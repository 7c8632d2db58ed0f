/*
 * Formats an amount as currency text. Returns null instead of throwing when formatting fails.
 */
package app.files

import logging.Logger2 as Logger
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

fun formatPriceInDefaultLocale(price: Double, currencyCode: String): String? {
    val locale = Locale.getDefault()
    // The result follows whatever default locale the JVM has when this is called.
    return formatPrice(price, currencyCode, locale)
}

fun formatPrice(price: Double, currency: String, locale: Locale): String? {
    return try {
        val format = NumberFormat.getCurrencyInstance(locale)
        // An unknown ISO 4217 code makes this throw, which sends control to the catch block.
        val currencyInstance = Currency.getInstance(currency)
        format.currency = currencyInstance
        // For example, 9.5 with "USD" in Locale.US gives "$9.50".
        format.format(price)
    } catch (e: Exception) {
        Logger.tag("PriceUtils")
        Logger.log("Currency code is wrong ($currency)")
        null
    }
}
