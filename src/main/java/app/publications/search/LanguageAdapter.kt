/*
 * Lists languages for one filter, showing each display name next to its order value. The value is
 * formatted with the default locale's NumberFormat. Each row gets a LanguageClickListener, which
 * reports the language and this adapter's filter to whatever listener is set when the click
 * happens.
 */
package app.publications.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Language
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.text.NumberFormat

class LanguageAdapter (val filter: NewspaperFilter, data: ArrayList<Language>) :
    RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    var listener: OnLanguageClickListener? = null
    /**
     * This holds the same list that was passed in, so changes made to it outside show up only
     * after the adapter is notified.
     */
    private val languages: List<Language> = data

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]

        holder.titleView.text = language.displayName
        // This fills the count view from language.order. For example, 12345 shows as "12,345" in
        // an English locale.
        holder.countView.text = NumberFormat.getInstance().format(language.order)
        holder.itemView.setOnClickListener(LanguageClickListener(this,language))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val itemView =  LayoutInflater.from(parent.context).inflate(R.layout.local_store_language_item, parent, false)
        return LanguageViewHolder(
            itemView
        )
    }

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val countView = itemView.findViewById<TextView>(R.id.count)
    }

    interface OnLanguageClickListener {
        fun onLanguageClick(language: Language, filter: NewspaperFilter)
    }
}
