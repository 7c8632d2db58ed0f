package app.ui.modifier

import androidx.compose.ui.Modifier

/** Adds the modifiers [modifier] builds only when [condition] holds; otherwise leaves this one as it is. */
fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) then(modifier(Modifier)) else this
