package app.support

import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat

/**
 * Resolves the colour resource colorRes with this context.
 */
fun Context.resolveColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)
