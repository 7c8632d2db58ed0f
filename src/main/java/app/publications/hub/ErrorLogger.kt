/*
 * Error callback that passes each throwable to Logger2.logException.
 */
package app.publications.hub

import logging.Logger2

internal val ErrorLogger: (Throwable) -> Unit = { Logger2.logException(it) }
