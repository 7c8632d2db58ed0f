/*
 * Shows search suggestions in a RecyclerView inflated from its layout. On tablets they are laid
 * out as a two-column grid with span sizes from SuggestionsSpanLookup, and elsewhere as a single
 * list. The public clickedListener holds an optional SuggestionClickListener. The view's
 * disposables are cleared when it leaves the window.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.ui3.SuggestionsSpanLookup
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import io.reactivex.disposables.CompositeDisposable

class SearchSuggestionsView : FrameLayout {

    private val disposables = CompositeDisposable()

    lateinit var itemsRecycler: RecyclerView
    var clickedListener: SuggestionClickListener? = null

    constructor(context: Context) : this(context, null, DEFAULT_ZERO)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_ZERO)

    /**
     * Both shorter constructors pass DEFAULT_ZERO as defStyle and end here, so inflation and
     * layout setup run whichever way the view is created.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.search_suggestions_list_view, this)?.apply {
            itemsRecycler = findViewById(R.id.search_suggestions_items_view)

            // Strips any decorations the inflated recycler already has; none are added back, so
            // the suggestion items have no item decoration.
            while (itemsRecycler.itemDecorationCount > 0)
                itemsRecycler.removeItemDecorationAt(0)

            itemsRecycler.layoutManager = if (DeviceUtils.isTablet()) {
                GridLayoutManager(context, 2).apply {
                    spanSizeLookup = SuggestionsSpanLookup(this@SearchSuggestionsView)
                }
            }
            else LinearLayoutManager(context)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        disposables.clear()
    }

    interface SuggestionClickListener {
        fun onSuggestionClicked(query: String, isSubmitted: Boolean)
        fun onCleared()
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
