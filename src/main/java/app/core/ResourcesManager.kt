package app.core

/** The app's string resources under the name the view models take them by (one class: ResourceProvider). */
typealias ResourcesManager = ResourceProvider
