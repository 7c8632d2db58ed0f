/*
 * Helpers that read and merge Resource states. Every predicate returns false for a null resource,
 * and combine folds two states into one whose data is the pair of both data values.
 */
package app.core

import app.common.Quad

inline fun <reified T> Resource<T>?.dataOrNull(): T? = this?.data

inline fun <reified T, reified D> Resource<T>.pairData(res2: Resource<D>) =
    Pair(data, res2.data)

/**
 * The receiver is checked first, so its message wins when both are errors.
 */
inline fun <reified T, reified D> Resource<T>.messageOf(res2: Resource<D>): String {
    if (this is Resource.Error) return this.message
    if (res2 is Resource.Error) return res2.message
    return ""
}

inline fun <reified T, reified D> Resource<T>.isRecoverable(res2: Resource<D>): Boolean {
    if (this is Resource.Error) return this.recoverable
    if (res2 is Resource.Error) return res2.recoverable
    return false
}

inline fun <reified D> Resource<D>?.isError(): Boolean {
    return this is Resource.Error
}

inline fun <reified D> Resource<D>?.isSuccess(): Boolean {
    return this is Resource.Success
}

/**
 * Error counts as having data even though its data may be null.
 */
inline fun <reified D> Resource<D>?.hasData(): Boolean {
    return this is Resource.Success || this is Resource.Error
}

inline fun <reified D> Resource<D>?.isLoading(): Boolean {
    return this is Resource.Loading
}

/**
 * True only for a non-null Idle or Error.
 */
inline fun <reified D> Resource<D>?.isIdleOrError(): Boolean {
    return this != null
            && this !is Resource.Success
            && this !is Resource.Loading
}

/**
 * The first match in the order Idle, Loading, Error decides the state, and Success needs both
 * sides to succeed; cached is always false. For example, Success(a) with an Error holding b gives
 * that Error's message and flag with data Pair(a, b).
 */
inline fun <reified T, reified D> Resource<T>.combine(
    res2: Resource<D>
): Resource<Pair<T?, D?>> {
    val cached = false

    if (this is Resource.Idle || res2 is Resource.Idle) return Resource.Idle(false)

    if (isLoading() || res2.isLoading()) {
        return Resource.Loading(pairData(res2), cached)
    }
    if (isError() || res2.isError()) {
        val errMsg = messageOf(res2)
        return Resource.Error(errMsg, isRecoverable(res2), pairData(res2), cached)
    }

    return Resource.Success(pairData(res2), cached)
}
/** [combine] in the static form that compiled callers use: the pair's first state, then its second. */
@Suppress("UNCHECKED_CAST")
@JvmName("combineStates")
fun combine(res1: Resource<*>, res2: Resource<*>): Resource<*> = (res1 as Resource<Any?>).combine(res2 as Resource<Any?>)

inline fun <reified T, reified D, reified P, reified A> Resource<T>.quadData(
    res2: Resource<D>,
    res3: Resource<P>,
    res4: Resource<A>
) =
    Quad(data, res2.data, res3.data, res4.data)

/**
 * A null receiver becomes Loading with no data and cached false; otherwise the data and cached
 * flag carry over.
 */
inline fun <reified T> Resource<T>?.asLoading(): Resource.Loading<T> = when (this) {
    null -> Resource.Loading(data = null)
    else -> Resource.toLoading(this)
}

/** The same checks read as properties, as most callers read them. */
val Resource<*>?.isSuccess: Boolean
    /**
     * An is-prefixed property compiles to a getter with the property's own name, which would clash
     * with the isSuccess function's JVM signature, hence the rename.
     */
    @JvmName("isSuccessState") get() = this is Resource.Success

val Resource<*>?.isError: Boolean
    @JvmName("isErrorState") get() = this is Resource.Error

val Resource<*>?.isLoading: Boolean
    @JvmName("isLoadingState") get() = this is Resource.Loading

/**
 * This getter compiles as getHasData, which does not clash with the hasData function, so it needs
 * no rename.
 */
val Resource<*>?.hasData: Boolean get() = this is Resource.Success || this is Resource.Error

val <T> Resource<T>?.dataOrNull: T? get() = this?.data
