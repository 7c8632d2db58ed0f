package app.base

/**
 * A one-off effect that a BaseViewModel hands to its view (each reaches one collector).
 */
interface BaseModule
