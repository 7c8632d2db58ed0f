/*
 * Wraps an iterable as a no-argument function that yields its iterator.
 */
package app.collections3

import kotlin.jvm.internal.Lambda

class IterableIteratorLambda(val iterable: Iterable<Any>) : Lambda<Iterator<Any>>(0), () -> Iterator<Any> {

    override fun invoke() = iterable.iterator()

}
