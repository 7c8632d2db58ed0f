/*
 * Sends an image request through the interceptor list from index 0, suspending until the chain
 * yields an ImageResult.
 */
package app.imageloader

import android.graphics.Bitmap
import app.layout.size.Size
import intercept.InterceptorChain
import request.ImageRequest

class ExecuteMainCoroutine(private val request: ImageRequest, private val interceptors: ArticleViewModel, private val options: Size, private val listener: ActionsConfig, private val bitmap: Bitmap?) {

    suspend fun execute(): ImageResult {
        // Only whether a bitmap was supplied is passed on, not the bitmap itself.
        return InterceptorChain(request, interceptors.interceptorList, 0, request, options, listener, bitmap != null).proceed(request)
    }
}
