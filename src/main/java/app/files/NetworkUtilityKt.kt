/*
 * Wraps a Retrofit call in a cold Flow that emits exactly one Result. The call runs only when the
 * flow is collected.
 */
package app.files

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import java.io.IOException

fun safeApiCallFlow(call: suspend () -> Response<Any>): Flow<Result<Any>> {
    return flow {
        val response = call.invoke()
        emit(
            if (response.raw().isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                // For example, a 404 response with message "Not Found" fails with "Not Found 404".
                Result.failure(IOException(response.raw().message + " " + response.raw().code))
            }
        )
    }.catch { emit(Result.failure(it)) }
}
