package app.adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter that loads its rows page by page; [started] tells whether a page load is under
 * way, so that binding near the end asks for the next page only once.
 */
abstract class PagingAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var started = false
}
