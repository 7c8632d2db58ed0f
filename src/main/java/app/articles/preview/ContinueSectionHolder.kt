/*
 * Binds a continue-to-section row. Tapping anywhere on the row reports the section item to the
 * listener. The text is a localized format string with the section title inserted, shown in bold
 * and tinted by a colour span. The colour is resolved once from the theme's colorOnSecondary
 * attribute when the holder is built, and both span objects are reused on every bind.
 */
package app.articles.preview

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.article3.ArticleOrigin
import app.catalog.items2.ListItem
import app.catalog.items2.SectionItem
import app.pagepreview.LayoutSize
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import pdf.PdfDocumentController
import pelridor.ArticleListener

class ContinueSectionHolder(view: View) : BaseViewHolder(view) {

    companion object {
        const val viewType = 0
    }

    val title: TextView = view.findViewById(R.id.title)

    val boldSpan = StyleSpan(Typeface.BOLD)
    val colorSpan: ForegroundColorSpan

    init {
        val typedValue = TypedValue()
        val theme = view.context.theme
        // With resolveRefs true, a reference to a colour resource is followed, so typedValue.data
        // holds the final colour.
        theme.resolveAttribute(R.attr.colorOnSecondary, typedValue, true)
        colorSpan = ForegroundColorSpan(typedValue.data)
    }

    override fun bind(service: Service, model: ListItem, listener: ArticleListener, actionHandler: PdfDocumentController?, articlePreviewLayoutManager: LayoutSize, mode: ArticleOrigin) {
        model as SectionItem
        itemView.setOnClickListener(ArticleModelClickListener(listener, model))

        val source = model.section.title

        val formatString = itemView.context.getString(R.string.article_homefeed_section_continue_more)
        // The first % marks where the title starts in the formatted text; in "More from %s" it is
        // index 10, so a 6-character title is bolded over 10 to 16.
        val firstIndex = formatString.indexOf('%', 0, false)

        val formatted = String.format(formatString, source)
        val spanned = SpannableStringBuilder(formatted).apply {
            setSpan(boldSpan, firstIndex, firstIndex + source.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The end subtracts the two characters of the %s placeholder; with that example, 12 +
            // 6 - 2 = 16, the whole formatted text.
            setSpan(colorSpan, 0, formatString.length + source.length - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        title.setText(spanned, TextView.BufferType.SPANNABLE)
    }

    override fun bind() {
    }
}
