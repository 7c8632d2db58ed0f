/*
 * For each start element, builds a NewspaperBundleInfo from its attributes and appends it to the
 * infos of the bundle currently held in the shared reference.
 */
package app.api

import android.sax.StartElementListener
import app.util.DateFormats
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import java.text.ParseException
import java.util.Date
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class NewspaperBundleListener(private val bundle: Ref.ObjectRef<Bundle?>) : StartElementListener {
	override fun start(attributes: Attributes) {
		val info = NewspaperBundleInfo()
		info.title = ""
		info.catalogId = attributes.getValue("cid")
		// The title is always blank here.
		info.price = DateFormats.parsePrice(attributes.getValue("price"))
		info.isDefault = DateFormats.parseBooleanOr(attributes.getValue("apply-to-sections"), false)
		info.isSelected = DateFormats.parseBooleanOr(attributes.getValue("is-exclude"), false)

		// An unparseable issue date falls back to the current time.
		val date = try {
			DateFormats.dateFormat.parse(attributes.getValue("issue-date"))
		} catch (e: ParseException) { Date() }
        info.date = date

		// The issue-weekdays value must name a PublicationDay constant exactly; an unknown name
		// gives Empty.
		info.publishDays = try { NewspaperBundleInfo.PublicationDay.valueOf(attributes.getValue("issue-weekdays")) } catch (e: IllegalArgumentException) { NewspaperBundleInfo.PublicationDay.Empty }
        // Entries flagged is-exclude are dropped. Entries are also silently discarded when no
        // bundle is current or its infos is null.
        if (!info.isSelected) {
	        bundle.element?.infos?.add(info)
        }
	}
}
