package util

/**
 * Maps one value to another; convertAll maps each element of a collection in order.
 */
abstract class Converter<F, T> {
    abstract fun convert(from: F): T

    fun convertAll(from: Collection<F>): List<T> = from.map { convert(it) }
}
