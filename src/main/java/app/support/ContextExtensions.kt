package app.support

import android.content.Context
import android.view.LayoutInflater
import n3.b_2

/**
 * Resolves attr through b_2.d_2.a with this context.
 */
fun Context.resolveDimen(attr: Int): Int = b_2.d_2.a(this, attr)

fun Context.layoutInflater(): LayoutInflater = LayoutInflater.from(this)
