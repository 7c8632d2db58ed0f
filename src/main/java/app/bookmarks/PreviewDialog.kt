/*
 * Bottom sheet that shows a font-size label item followed by a FontSettingFragment item in one
 * ListView rendered by MenuAdapter. The content and expanded state are set in init, and onCreate
 * then sizes the window.
 */
package app.bookmarks

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ListView
import app.menu.MenuAdapter
import app.menu.StorageItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evsanor.nationalpost.android.R
import pelridor.FontSettingFragment

class PreviewDialog(context: Context): BottomSheetDialog(
    ContextThemeWrapper(context, R.style.Theme_Pressreader)
) {

    init {
        val items = ArrayList<StorageItem>()
        val label = StorageItem(1, 0, context.getString(R.string.btn_font_size), null, null)
        items.add(label)
        items.add(FontSettingFragment())

        val listView = ListView(context).apply {
            // A transparent divider hides the separators between rows.
            divider = ColorDrawable(Color.TRANSPARENT)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            adapter = MenuAdapter(context, items)
        }

        setContentView(listView)

        // Set up front so the sheet opens at full height instead of its collapsed peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bottomSheetWidthMax = context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_width)
        // Width comes from the bottom_sheet_width dimension, and a zero or negative value falls
        // back to full width. For example, 600 px gives a 600 px wide window. Height always fills
        // the screen.
        window?.setLayout(bottomSheetWidthMax.takeIf { it > 0 } ?: WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
