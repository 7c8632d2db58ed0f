package theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of the Compose screens that follow the system's light or dark theme.
 */
object AppColors {
    /** Background of loading placeholders. */
    val lightThemeColor = Color(0xFFE6E6E6)
    val darkThemeColor = Color(0xFF3A3A3A)

    /** Tint of icons drawn over content. */
    val lightIconTint = Color(0xFF212121)
    val darkIconTint = Color(0xFFFFFFFF)

    /** Main text. */
    val textPrimaryLight = Color(0xFF212121)
    val textPrimaryDark = Color(0xFFF5F5F5)
}
