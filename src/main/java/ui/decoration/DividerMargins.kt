package ui.decoration

import androidx.annotation.DimenRes

/** The margins of a divider line, as dimension resources (left, top, right, bottom). */
data class DividerMargins(
    @DimenRes val left: Int,
    @DimenRes val top: Int,
    @DimenRes val right: Int,
    @DimenRes val bottom: Int
)
