package app.core

/**
 * The callback may be null, in which case the button runs nothing.
 */
data class ErrorAction(val name: String, val callback: Runnable?)
