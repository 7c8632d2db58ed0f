/*
 * Returns c_2.a applied to the modifier, the value d0_2.l reads from the composer, and
 * Shapes.rectangle. The call is wrapped in a replaceable group with a fixed key, and the start and
 * end calls must stay paired.
 */
package ui.effects

import androidx.compose.foundation.c_2
import com.google.android.gms.internal.measurement.d0_2
import graphics.Shapes
import runtime.Composer
import ui.Modifier

/**
 * 背景修饰器工厂。
 * 使用当前组合提供的颜色和矩形形状为 Modifier 添加背景。
 */
object ClickableModifierFactory : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, slot: Int): Modifier {
        composer.startReplaceableGroup(-2141705660)

        val result = c_2.a(modifier, d0_2.l(composer), Shapes.rectangle)

        composer.endReplaceableGroup()
        return result
    }
}
