/*
 * Caches the emoji-support state, creating it at startup or on a later call once d_2.c() returns
 * true, and returns EmojiFallbackState while that stays false.
 */
package app.text

import q0.r3_2

internal object EmojiCompatHolder {

    private val state: EmojiCompatState = EmojiCompatState().apply {
        cachedState = if (androidx.emoji2.text.d_2.c()) createState() else null
    }

    fun isEmojiSupported(): r3_2<Boolean> {
        return if (state.cachedState != null) {
            state.cachedState!!
        } else if (androidx.emoji2.text.d_2.c()) {
            state.cachedState = state.createState()
            state.cachedState!!
        } else {
            EmojiFallbackState
        }
    }
}
