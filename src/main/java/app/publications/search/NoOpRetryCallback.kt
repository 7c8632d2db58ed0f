/*
 * An empty callback that InterestsAdapter installs as its retry action whenever interests are set.
 */
package app.publications.search

internal val NoOpRetryCallback: () -> Unit = {}
