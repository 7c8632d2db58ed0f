package repository

/**
 * An issue repository with the getter it reads issues through; app.geo's hasNoGetter() tells
 * whether one is set.
 */
open class IssueRepository(var getter: (() -> Any?)? = null)
