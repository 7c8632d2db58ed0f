package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.context.NavigationBarController
import app.publications.ui.ViewClickListener
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

/**
 * A button of the app's navigation bar: an icon with a label. The active button (the screen
 * shown) gets its active icon; a click goes through ViewClickListener, which tracks it, runs the
 * button's listener and posts a NavigationEvent.
 */
open class NavigationBarButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var buttonName: NavigationBarController.NavigationButton? = null
    var active = false
        private set
    var clickListener: View.OnClickListener? = null
    var titleProvider: NavigationBarController.LabelProvider? = null

    val icon = ImageView(context)
    val label = TextView(context)
    private var activeImageId = 0
    private var inactiveImageId = 0

    init {
        gravity = Gravity.CENTER
        val size = DeviceUtils.dpToPx(24)
        addView(icon, LayoutParams(size, size))
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        label.gravity = Gravity.CENTER
        // The shown tab's label stands out too (Browse and More have one icon for both states).
        label.setTextColor(context.getColorStateList(R.color.nav_bar_label))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Sets the button up: the label comes from the provider when the button has a name, else from
     * stringId. In a vertical bar (tablets) the icon sits beside the label, in a horizontal bar
     * above it, and buttons share the bar's width.
     */
    fun setup(
        stringId: Int,
        buttonName: NavigationBarController.NavigationButton?,
        imageId: Int,
        activeImageId: Int,
        inactiveImageId: Int,
        vertical: Boolean,
        listener: View.OnClickListener?,
        labelProvider: NavigationBarController.LabelProvider?
    ) {
        this.buttonName = buttonName
        this.clickListener = listener
        this.titleProvider = labelProvider
        // The controller passes (label, normal icon, selected icon) in the slots named imageId,
        // activeImageId and inactiveImageId: the selected icon is the active button's.
        this.activeImageId = inactiveImageId
        this.inactiveImageId = activeImageId
        orientation = if (vertical) HORIZONTAL else VERTICAL
        layoutParams = if (vertical) {
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        } else {
            LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        }
        label.text = if (buttonName != null && labelProvider != null) {
            labelProvider.getLabel(buttonName)
        } else if (stringId != 0) {
            context.getString(stringId)
        } else {
            null
        }
        contentDescription = label.text
        icon.setImageResource(this.inactiveImageId)
        setOnClickListener(ViewClickListener(2, this))
    }

    /** Shows the button as the current screen's, or not. */
    fun setActive(active: Boolean) {
        this.active = active
        isSelected = active
        icon.setImageResource(if (active) activeImageId else inactiveImageId)
    }
}
