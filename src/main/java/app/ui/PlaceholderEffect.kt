package app.ui

import androidx.compose.ui.Modifier
import ui.effects.PulseAlphaModifier

/** The pulsing background of a loading placeholder. */
fun Modifier.placeholderEffect(): Modifier = this.then(PulseAlphaModifier)
