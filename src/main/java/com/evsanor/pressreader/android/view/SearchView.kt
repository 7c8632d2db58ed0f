package com.evsanor.pressreader.android.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.evsanor.nationalpost.android.R

/**
 * The search field of the toolbars (publications, onboarding): a back button, the text and a clear
 * button. Each change of the text goes to the listener; the clear button empties the text, the back
 * button hands over to the screen's refresh listener.
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Hears the query as it is typed, and its clearing. */
    interface SearchListener {
        fun onQueryChanged(query: String)
        fun onQueryCleared()
    }

    /** The same listener under the names the onboarding screen gives its calls. */
    interface QueryListener : SearchListener {
        fun onQueryTextChanged(text: String)
        fun onSearchClosed()

        override fun onQueryChanged(query: String) = onQueryTextChanged(query)

        override fun onQueryCleared() = onSearchClosed()
    }

    var listener: SearchListener? = null
        @JvmName("assignListener") set

    val searchEditText: EditText
    private val backButton: ImageView
    private val closeButton: ImageView
    private var refreshListener: (() -> Unit)? = null
    private var clearSearchListener: (() -> Unit)? = null

    var text: CharSequence?
        get() = searchEditText.text
        set(value) {
            searchEditText.setText(value)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backButton = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_revert)
            setOnClickListener { refreshListener?.invoke() }
        }
        searchEditText = EditText(context).apply {
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setHint(android.R.string.search_go)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    refresh()
                    listener?.onQueryChanged(s?.toString().orEmpty())
                }
            })
        }
        closeButton = ImageView(context).apply {
            id = R.id.searchClose
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener {
                text = ""
                listener?.onQueryCleared()
                clearSearchListener?.invoke()
            }
        }
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(searchEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        refresh()
    }

    fun setListener(listener: SearchListener?) {
        this.listener = listener
    }

    fun setOnRefreshListener(listener: () -> Unit) {
        refreshListener = listener
    }

    fun setOnClearSearchListener(listener: () -> Unit) {
        clearSearchListener = listener
    }

    /** Empties the field (the listener hears the empty query). */
    fun clearText() {
        text = ""
    }

    fun setHint(resId: Int) {
        searchEditText.setHint(resId)
    }

    /** Shows the field with the cursor in it. */
    fun open() {
        visibility = View.VISIBLE
        searchEditText.requestFocus()
    }

    /** The clear button shows only while there is text to clear. */
    fun refresh() {
        closeButton.visibility = if (searchEditText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
