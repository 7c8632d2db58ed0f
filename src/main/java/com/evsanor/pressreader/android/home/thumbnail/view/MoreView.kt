/*
 * A FrameLayout that, when created from XML, inflates the more_view layout into itself, so that
 * layout's views become its direct children.
 */
package com.evsanor.pressreader.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.evsanor.nationalpost.android.R

class MoreView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.more_view, this)
    }
}
