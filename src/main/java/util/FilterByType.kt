package util

/** The elements of data that are instances of cls, in order. */
fun <T> filterByType(data: Collection<*>, cls: Class<T>): List<T> = data.filterIsInstance(cls)
