/*
 * Handles row taps for two adapters: type default (0) passes the newspaper of a ChannelsItem to
 * ChannelsAdapter's listener, and any other type passes a Country together with CountryAdapter's
 * current filter.
 */
package channels

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Country
import app.publications.search.CountryAdapter
import channels2.ChannelsItem

class TaggedClickListener constructor(
    private val tag: RecyclerView.Adapter<*>,
    private val item: Any,
    private val type: Int) : View.OnClickListener {

    companion object {
        const val default = 0
    }


    /**
     * tag must be the adapter that matches type, and item its matching value; otherwise the casts
     * throw on tap.
     */
    override fun onClick(view: View?) {

        when (type) {
            default -> {
                (tag as ChannelsAdapter).let {
                    (item as ChannelsItem<*>)
                    it.listener?.onItemClick((item as ChannelsItem.NewspaperItem).value)
                }
            }
            else -> {
                (tag as CountryAdapter).let {
                    (item as Country)
                    it.listener?.onCountryClick(
                        item, it.filter
                    )
                }
            }
        }
    }

}
