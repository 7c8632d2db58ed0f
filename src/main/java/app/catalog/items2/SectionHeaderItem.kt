/*
 * Shows a home feed section's title as a type-10 header at position 0.
 */
package app.catalog.items2

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class SectionHeaderItem(val section: HomeFeedSection) : TitledItem(section.title, 0) {
    override fun getType(): Int = 10
}
