package ui.effects

import androidx.compose.ui.Modifier

/**
 * 条件化 Modifier 扩展函数。
 * 当 condition 为 true 时应用 modifier，否则返回原 modifier。
 */
fun Modifier.conditionalModifier(
    condition: Boolean,
    modifier: Modifier.() -> Modifier
): Modifier = if (condition) then(modifier(Modifier)) else this
