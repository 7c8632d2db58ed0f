/*
 * Resolves string resources through the held Context.
 */
package app.core

import android.content.Context

class ResourceProvider(val context: Context) {
	fun getString(resId: Int): String {
		return context.getString(resId)
	}
}
