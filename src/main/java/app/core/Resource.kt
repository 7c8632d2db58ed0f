/*
 * Models a loaded value as Idle, Loading, Success or Error, and each state carries nullable data
 * and a cached flag. The companion functions move a resource to a new state while keeping its data
 * and cached flag. mapData swaps in data of another type while keeping the state.
 */
package app.core

sealed class Resource<T>(val cached: Boolean = false) {

    /**
     * Only Success declares its data as non-null; Idle always reports null.
     */
    abstract val data: T?

    class Success<T>(
        override val data: T,
        cached: Boolean
    ) : Resource<T>(cached)

    class Idle<T>(cached: Boolean = false) : Resource<T>(cached) {
        override val data: T?
            get() = null
    }

    class Loading<T>(
        override val data: T? = null,
        cached: Boolean = false
    ) : Resource<T>(cached)

    class Error<T>(
        val message: String,
        val recoverable: Boolean,
        override val data: T? = null,
        cached: Boolean = false
    ) : Resource<T>(cached)

    companion object {
        fun <T> toLoading(res: Resource<T>, cached: Boolean = res.cached): Loading<T> {
            return Loading(res.data, cached)
        }
        fun <T> toSuccess(res: Resource<*>, data: T) = Success(data, res.cached)
        fun <T> toError(res: Resource<T>, message: String, recoverable: Boolean): Error<T> {
            return Error(message, recoverable, res.data, res.cached)
        }
    }

    /**
     * A Success given null data becomes a recoverable Error whose cached flag is false, so
     * Success(x, true).mapData(null) loses its cached mark; Idle likewise drops its flag.
     */
    fun <R> mapData(data: R?): Resource<R> {
        return when (this) {
            is Idle -> Idle()
            is Success -> {
                if (data != null) {
                    Success(data, cached)
                } else {
                    Error("Data is null", true)
                }
            }
            is Loading -> Loading(data, cached)
            is Error -> Error(message, recoverable, data, cached)
        }
    }

}
