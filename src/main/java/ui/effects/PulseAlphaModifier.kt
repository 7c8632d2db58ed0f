package ui.effects

import androidx.compose.foundation.c_2
import animation.AnimationRegistration
import animation.AnimationSpecs
import animation.AnimationUpdate
import animation.Easings
import animation.InfiniteRepeatableSpec
import animation.InfiniteTransition
import animation.RepeatMode
import foundation.DarkTheme
import graphics.Colors
import graphics.Shapes
import runtime.Composer
import runtime.Effects
import theme.AppColors
import ui.Modifier

/**
 * 脉冲透明度修饰器工厂。
 * 创建循环透明度动画效果（1.0 ↔ 0.5），根据主题使用不同颜色作为背景。
 */
object PulseAlphaModifier : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, slot: Int): Modifier {
        composer.startReplaceableGroup(-498728865)

        composer.startReplaceableGroup(1013651573)
        composer.startReplaceableGroup(-492369756)
        // The transition is remembered so recomposition reuses the same instance instead of
        // restarting the pulse.
        var rememberedTransition = composer.rememberedValue()
        val empty = Composer.Empty
        if (rememberedTransition === empty) {
            rememberedTransition = InfiniteTransition("InfiniteTransition")
            composer.updateRememberedValue(rememberedTransition)
        }
        composer.endReplaceableGroup()
        val transition = rememberedTransition as InfiniteTransition
        // Runs every child animation of the transition each recomposition; without it the alpha
        // state never advances.
        transition.runAnimations(composer, 8)
        composer.endReplaceableGroup()

        // One leg lasts 1000 ms; with Reverse repeat a full fade 1.0 to 0.5 and back takes 2000
        // ms.
        val tween = AnimationSpecs.tween(1000, easing = Easings.standard)
        val repeatMode = RepeatMode.Reverse
        val animationSpec = InfiniteRepeatableSpec(tween, repeatMode, 0)

        composer.startReplaceableGroup(-644770905)
        val initialAlpha = 1.0f
        val targetAlpha = 0.5f
        composer.startReplaceableGroup(-1062847727)
        composer.startReplaceableGroup(-492369756)
        var rememberedState = composer.rememberedValue()
        // The alpha state is created once; later passes only push the current values and spec
        // through the recorded side effect.
        if (rememberedState === empty) {
            rememberedState = transition.TransitionAnimationState(initialAlpha, targetAlpha, animationSpec)
            composer.updateRememberedValue(rememberedState)
        }
        composer.endReplaceableGroup()
        val alphaState = rememberedState as InfiniteTransition.TransitionAnimationState<*, *>
        composer.recordSideEffect(AnimationUpdate(initialAlpha, alphaState, targetAlpha, animationSpec))
        // Keyed on the alpha state so the animation is registered with the transition once and
        // removed when this leaves composition.
        Effects.disposableEffect(alphaState, AnimationRegistration(transition, alphaState), composer)
        composer.endReplaceableGroup()
        // Closes both outer groups; each start above needs exactly one end here, in reverse order.
        composer.endReplaceableGroup()

        val isDarkTheme = DarkTheme.isSystemInDarkTheme(composer)
        val color = if (isDarkTheme) AppColors.darkThemeColor else AppColors.lightThemeColor

        // Reading the state value here makes this modifier recompose on every animation frame.
        val result = c_2.a(
            modifier,
            Colors.withAlpha(color, (alphaState.valueState.value as Number).toFloat()),
            Shapes.rectangle
        )
        composer.endReplaceableGroup()
        return result
    }
}
