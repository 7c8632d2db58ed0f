/*
 * Collects element text, skipping null, empty and already-seen values, and keeps first-seen order.
 */
package app.api

import android.sax.EndTextElementListener
import android.text.TextUtils

class UniqueTextListener(private val items: ArrayList<String?>) : EndTextElementListener {
	override fun end(s: String?) {
		if (!TextUtils.isEmpty(s) && !items.contains(s)) {
			items.add(s)
		}
	}
}
