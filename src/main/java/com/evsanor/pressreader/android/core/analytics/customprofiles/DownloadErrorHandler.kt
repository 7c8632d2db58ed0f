/*
 * Adapts a Timber tree to a Kotlin function that logs each received throwable as an error.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import timber.log.Timber

class DownloadErrorHandler(private val logger: Timber.Tree) :
  Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    logger.e(error)
  }
}
