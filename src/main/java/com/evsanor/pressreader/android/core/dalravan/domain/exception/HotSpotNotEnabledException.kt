package com.evsanor.pressreader.android.core.dalravan.domain.exception

/** The hotspot feature is off, so there is no hotspot content to show. */
class HotSpotNotEnabledException : Exception()
