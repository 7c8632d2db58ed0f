/*
 * Maps the Int under key to the Period with that ordinal; a missing key or out-of-range index
 * gives null.
 */
package app.support

import android.os.Bundle
import app.core.Period

fun Bundle.readEnumFromBundle(key: String): Period? {
    val value = if (containsKey(key)) getInt(key) else null
    return if (value != null) {
        Period.values().getOrNull(value)
    } else null
}
