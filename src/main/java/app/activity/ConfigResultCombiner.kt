/*
 * Merges four Resource states into one. It also acts as the config request's error handler, where
 * it only clears ConfigCache.loading.
 */
package app.activity

import app.core.Resource
import app.core.isError
import app.core.isLoading
import app.core.quadData
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4

class ConfigResultCombiner : Function4<Resource<Any?>, Resource<Any?>, Resource<Any?>, Resource<Any?>, Any>,
        Consumer<Throwable?> {

    override fun accept(t: Throwable?) {
        ConfigCache.loading = false
    }

    override fun apply(res1: Resource<Any?>, res2: Resource<Any?>,
                       res3: Resource<Any?>, res4: Resource<Any?>): Any {
        // Only the first three inputs decide the state: any Idle gives Idle, then Loading beats
        // Error, which beats Success. For example, Success, Loading, Error gives Loading. The
        // fourth input adds its data and is the last source of an error message, with an empty
        // string as the final fallback.
        if (res1 !is Resource.Idle<*> &&
                res2 !is Resource.Idle<*> &&
                res3 !is Resource.Idle<*>) {
            if (res1.isLoading() || res2.isLoading() || res3.isLoading()) {
                return Resource.Loading(res1.quadData(res2, res3, res4))
            } else if (res1.isError() || res2.isError() || res3.isError()) {
                return Resource.Error(if (res1 is Resource.Error<*>) {
                    res1.message
                } else if (res2 is Resource.Error<*>) {
                    res2.message
                } else if (res3 is Resource.Error<*>) {
                    res3.message
                } else if (res4 is Resource.Error<*>) {
                    res4.message
                } else "",
                        recoverable = true, res1.quadData(res2, res3, res4))
            }
            return Resource.Success(res1.quadData(res2, res3, res4), false)
        }
        return Resource.Idle<Any?>(false)
    }

    companion object {
        /**
         * Int.hashCode returns the value itself, so combineHash(3, 4, 31) is (3 + 4) * 31 = 217;
         * large products wrap around.
         */
        @JvmStatic
        fun combineHash(value: Int, add: Int, factor: Int): Int {
            return (value.hashCode() + add) * factor
        }
    }
}
