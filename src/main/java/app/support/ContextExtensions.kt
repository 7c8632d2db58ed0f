package app.support

import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat

/**
 * Resolves the colour resource attr with this context.
 */
fun Context.resolveDimen(attr: Int): Int = ContextCompat.getColor(this, attr)

fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)
