/*
 * Lists countries with a name, a locale-formatted publication count and a flag image loaded
 * through Glide. The flag source wraps the URL from CountryFlagLoader together with the country's
 * ISO code. A click passes the country and the adapter's filter to an optional listener.
 */
package app.publications.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.catalog.Country
import app.image.CountryFlagLoader
import streams.ImageSourceThird
import java.text.NumberFormat

class CountryAdapter(val filter: NewspaperFilter, private val countries: ArrayList<Country>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The listener is read at click time; while it is null, clicks are ignored.
     */
    var listener: OnCountryClickListener? = null

    override fun getItemCount(): Int = countries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CountryViewHolder

        countries[position].let { country ->
            holder.name.text = country.name
            // The default locale's grouping applies, so 12345 shows as "12,345" in a US English
            // locale.
            holder.count.text = NumberFormat.getInstance().format(country.newsCount)

            // A new CountryFlagLoader is created for each bind to build the flag URL.
            Glide.with(holder.flag).load(ImageSourceThird(CountryFlagLoader().getFlagUrl(country), country.isoCode)).into(holder.flag)

            holder.itemView.setOnClickListener {
                listener?.onCountryClick(country, filter)
            }
        }
    }

    /**
     * Only one layout is used, so viewType plays no part.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_store_country_item, parent, false)
        return CountryViewHolder(view)
    }

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            const val defaultType = 0
        }

        val name = itemView.findViewById<TextView>(R.id.title)
        val count = itemView.findViewById<TextView>(R.id.count)
        val flag = itemView.findViewById<ImageView>(R.id.flag)
    }

    interface OnCountryClickListener {
        fun onCountryClick(country: Country, filter: NewspaperFilter)
    }
}
