/*
 * Defers mapping a received DqResponse's XML until call(); any non-SuccessResponse makes the cast
 * throw ClassCastException.
 */
package app.issues

import java.util.concurrent.Callable
import app.account.ResponseMapper
import app.activation.DqResponse
import app.activation.SuccessResponse

internal class MapResponseCallable<T>(
    val mapper: ResponseMapper<T>,
    val response: DqResponse
): Callable<T> {

    override fun call(): T {
        return mapper.map((response.response as SuccessResponse).xml)
    }
}
