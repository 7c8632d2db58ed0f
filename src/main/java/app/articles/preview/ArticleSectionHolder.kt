/*
 * Binds a titled list row as a section header. It sets the title, shows the subtitle only when
 * there is text for it, and moves the title's top margin to match. It then either tints a section
 * icon or colours the stripe with the primary colour. Only SectionHeaderItem models supply a
 * subtitle, section type and name; other TitledItem models get no subtitle and no icon.
 * SectionStyles maps a section's type and name to a drawable and its name to a colour, and bind
 * reads both.
 */
package app.articles.preview

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import app.article3.ArticleOrigin
import app.catalog.items2.ListItem
import app.catalog.items2.SectionHeaderItem
import app.catalog.items2.TitledItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import dimens.DeviceUtils
import pdf.PdfDocumentController
import pelridor.ArticleListener

class ArticleSectionHolder(itemView: View) : BaseViewHolder(itemView) {

    companion object {
        const val viewType = 0
    }

    val title: TextView = itemView.findViewById(R.id.title)
    val subtitle: TextView = itemView.findViewById(R.id.sub_title)
    val icon: ImageView = itemView.findViewById(R.id.title_icon)
    val stripe: View = itemView.findViewById(R.id.title_stripe)

    override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        // The cast throws ClassCastException for any ListItem that is not a TitledItem; inside
        // with, this is the model, so the holder's own title view needs the labelled this.
        with(model as TitledItem) {
            this@ArticleSectionHolder.title.text = this.title

            // Defaults for plain titled items; hasIcon stays false, so getIcon is never asked
            // about type -1.
            var hasIcon = false
            var subtitleText: String? = null
            var sectionType = -1
            var sectionName: String? = null
            if (model is SectionHeaderItem) {
                hasIcon = true
                val section = model.section
                subtitleText = section.subtitle
                sectionType = section.type
                sectionName = section.name
            }
            // TextUtils.isEmpty treats null and empty text alike, so both hide the subtitle.
            val hasSubtitle = !TextUtils.isEmpty(subtitleText)
            subtitle.visibility = if (hasSubtitle) View.VISIBLE else View.GONE
            subtitle.text = subtitleText
            val layoutParams = this@ArticleSectionHolder.title.layoutParams as ViewGroup.MarginLayoutParams
            // With a subtitle the title sits flush at the top; without one it gets a 4 dp margin,
            // converted to pixels for the screen density.
            if (hasSubtitle) {
                layoutParams.topMargin = DeviceUtils.dpToPx(0)
            } else {
                layoutParams.topMargin = DeviceUtils.dpToPx(4)
            }
            if (hasIcon) {
                // Null means neither the type nor the name maps to a drawable, so the icon is
                // hidden and the stripe takes the primary colour.
                val iconValue: Int? = SectionStyles.getIcon(sectionType, sectionName)
                if (iconValue != null) {
                    icon.setImageResource(iconValue)
                    icon.visibility = View.VISIBLE
                    // The drawable is read back after setting the resource so the tint lands on
                    // what the view shows; Sports gets its fixed colour, while an unlisted name
                    // such as Health falls back to colorPrimary.
                    val drawable = icon.drawable
                    val color = SectionStyles.getColor2(itemView.context, sectionName)
                    DrawableCompat.setTint(drawable, color)
                } else {
                    val defaultColor = itemView.resources.getColor(R.color.colorPrimary)
                    stripe.setBackgroundColor(defaultColor)
                    icon.visibility = View.GONE
                }
            } else {
                stripe.setBackgroundColor(itemView.resources.getColor(R.color.colorPrimary))
                icon.visibility = View.GONE
            }
        }
    }

    override fun bind() {}

    object SectionStyles {

        /**
         * Names match exactly and case-sensitively, so sports or a null name both return the
         * theme's colorPrimary.
         */
        @ColorInt
        fun getColor2(context: Context, sectionName: String?): Int {
            if (sectionName != null) {
                when (sectionName) {
                    "Technology", "Tech" -> return -14242336
                    "Sports" -> return -11611268
                    "International" -> return -3407872
                    "Editorial" -> return -1141993
                    "Business" -> return -15968098
                    "Entertainment" -> return -9677098
                }
            }
            return context.resources.getColor(R.color.colorPrimary)
        }

        // Section types 0, 7 and 4 have a fixed icon; type 6 picks one by section name
        fun getIcon(sectionType: Int, sectionName: String?): Int? {
            // Other types, and type-6 names not listed, return null; type 6 with Tech gives the
            // technology icon, with Weather gives null.
            when (sectionType) {
                0 -> return R.drawable.ic_top_filled
                7 -> return R.drawable.ic_topic_filled
                4 -> return R.drawable.ic_readerchoice_filled
                6 -> when (sectionName) {
                    "International" -> return R.drawable.ic_international
                    "Sports" -> return R.drawable.ic_sports
                    "Technology", "Tech" -> return R.drawable.ic_technology_filled
                    "Health" -> return R.drawable.ic_health_filled
                    "Arts" -> return R.drawable.ic_art_filled
                    "Business" -> return R.drawable.ic_business
                    "Entertainment" -> return R.drawable.ic_entertainment
                    "Editorial" -> return R.drawable.ic_editorial
                    "Science" -> return R.drawable.ic_science
                    "Politics" -> return R.drawable.ic_politics_filled
                    "Recommended" -> return R.drawable.ic_readerchoice_filled
                }
            }

            return null

        }
    }
}
