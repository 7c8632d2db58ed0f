/*
 * Inflates the onboarding header layout into this LinearLayout and lets a caller give its title
 * and description views the same left and right margin. The margin setter edits each child's
 * current layout params in place rather than assigning new ones.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsanor.nationalpost.android.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.oem_onboarding_header, this)
    }

    /**
     * Both views must be in the inflated layout with margin-capable params: a missing view throws
     * at the !! and other params fail the cast.
     */
    fun setTextHorizontalMargin(value: Int) {
        findViewById<View>(R.id.oem_onboarding_header)!!
            .also {
                (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = value
                    rightMargin = value
                }
            }
        findViewById<View>(R.id.oem_onboarding_header_description)!!
            .also {
                (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = value
                    rightMargin = value
                }
            }
    }
}
