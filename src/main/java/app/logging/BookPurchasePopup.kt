/*
 * Builds a focusable popup from the book_purchase_popup layout, with its size taken from dimension
 * resources. The constructor does all the work: it inflates the view, caps the size, sets the body
 * text if content is given, and wires the OK button and close image to listeners that receive this
 * popup. PopupContent only supplies a string resource id, and EmptyContent uses the default one.
 */
package app.logging

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import app.feed.DialogClickListener
import app.feed.PopupClickListener
import com.google.android.material.button.MaterialButton
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import androidx.appcompat.view.ContextThemeWrapper

class BookPurchasePopup(context: ContextThemeWrapper, content: PopupContent?) : PopupWindow(context) {

    abstract class PopupContent {
        val textResId: Int = R.string.book_reader_purchase_popup_content

        object EmptyContent : PopupContent()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.book_purchase_popup, null)
        contentView = view
        val screenSize = DeviceUtils.getScreenSize(context)
        val width = context.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width)
        // The size is capped at what DeviceUtils.getScreenSize reports. For example, a 900 px
        // width on a 720 px wide screen becomes 720.
        this.width = if (width > screenSize.x) screenSize.x else width
        val height = context.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height)
        this.height = if (height > screenSize.y) screenSize.y else height
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.apply {
            // When content is null, the text already in the layout is kept.
            content?.let {
                findViewById<TextView>(R.id.content_text_view).setText(it.textResId)
            }
            findViewById<MaterialButton>(R.id.ok_button).setOnClickListener(PopupClickListener(1, this@BookPurchasePopup))
            findViewById<View>(R.id.closeImageView).setOnClickListener(DialogClickListener(1, this@BookPurchasePopup))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
