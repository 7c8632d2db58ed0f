package com.evsanor.pressreader.android.radio.net

/**
 * An issue whose sections hold no article has nothing to read aloud; thrown while the radio's
 * issue is loaded, it turns the load into an error and keeps the issue out of the radio's cache.
 */
class NoArticlesForRadioException : RuntimeException("No articles for radio")
