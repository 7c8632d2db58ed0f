/*
 * RecyclerView adapter with one row per page section, showing the section title and page range, or
 * a page-number label when a section has no title. The owner replaces sections wholesale and must
 * then call notifyDataSetChanged. Each row's click forwards its section to the listener.
 */
package app.toc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.article2.PageSection
import com.evsanor.nationalpost.android.R

class TocPopupAdapter(private val listener: TocSectionListener): RecyclerView.Adapter<TocItemViewHolder>() {

    interface OnSectionClickListener {
        fun onSectionClick(section: PageSection)
    }

    var sections: List<PageSection> = emptyList()

    override fun getItemCount() = sections.size

    override fun onBindViewHolder(holder: TocItemViewHolder, position: Int) {
        val section = sections[position]
        val page = section.startPage
        val sectionTitle = page.section
        val pagesView = holder.pagesView
        val titleView = holder.titleView
        if (sectionTitle.isNullOrEmpty()) {
            // toc_page_number is used as a format string filled with the page name. The pages text
            // is blanked so a recycled row doesn't keep an old range.
            titleView?.context?.getString(R.string.toc_page_number)?.let { titleView?.text = it.format(page.name) }
            pagesView?.text = ""
        } else {
            titleView?.text = page.section
            // A single-page section shows only its index, for example "3". A section running from
            // page 3 to page 7 shows "3 - 7".
            pagesView?.text = when (page.pageIndex) {
                section.endPage.pageIndex -> page.pageIndex.toString()
                else -> "${page.pageIndex} - ${section.endPage.pageIndex}"
            }
        }

        // Set again on every bind because holders are recycled across sections.
        holder.itemView.setOnClickListener(SectionClickListener(section, listener))
        // Both texts mirror the section's selected flag so the current section can be styled.
        holder.titleView?.isSelected = section.isSelected
        holder.pagesView?.isSelected = section.isSelected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TocItemViewHolder {
        return TocItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.toc_item, parent, false))
    }
}
