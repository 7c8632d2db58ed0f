/*
 * Text view for a book genre tag that, from each constructor, applies genre padding, the genre
 * background drawable and the genre text appearance.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evsanor.nationalpost.android.R

class BookCategoryTextView : AppCompatTextView {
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
        // The horizontal value goes to both left and right, and the vertical one to top and
        // bottom. Both are pixel offsets read from dimension resources.
        context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_horizontal_padding).let {
            context.resources.getDimensionPixelOffset(R.dimen.book_details_genre_vertical_padding).let { y ->
                setPadding(it, y, it, y)
            }
        }

        this.background = ContextCompat.getDrawable(context, R.drawable.background_book_details_genre)
        setTextAppearance(R.style.BookDetails_Genre_Title)
    }
}
