/*
 * Text view for a book's series link, styled from every constructor much like BookAuthorTextView.
 * It reuses the author text appearance and colorOnSecondary text, but tints the trailing arrow
 * with its own series color and takes its icon padding from a series dimension.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.evsanor.nationalpost.android.R

class BookSeriesTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyle()
    }

    fun applyStyle() {
        // This reuses the author title style. The color is set afterwards, so colorOnSecondary
        // overrides any color from the style.
        setTextAppearance(R.style.BookDetails_Author_Title)
        setTextColor(ContextCompat.getColor(context, R.color.colorOnSecondary))

        setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(context, R.drawable.ic_book_details_next)?.let {
                    DrawableCompat.setTint(it, ContextCompat.getColor(context, R.color.book_details_series_compound_drawable))
                    it
                }, null)
        compoundDrawablePadding = context.resources.getDimensionPixelOffset(R.dimen.book_details_series_compound_drawable_padding)
        gravity = Gravity.CENTER
    }
}
