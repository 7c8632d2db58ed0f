/*
 * Adapts a Kotlin two-argument function into a java.util.Comparator.
 */
package app.hotspot2

import java.util.Comparator

class ComparatorWrapper<T>(private val fn: (T, T) -> Int) : Comparator<T> {
   override fun compare(o1: T, o2: T): Int = fn(o1, o2)
}
