/*
 * Holds a ConnectivityManager in a public read-only property.
 */
package app.network

import android.net.ConnectivityManager

class ConnectivityHolder(val connectivityManager: ConnectivityManager)
