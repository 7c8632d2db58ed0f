package app.activity

/** A page set of an issue's layout, as the library's article listeners name it: a CollectionItem. */
typealias PageSet = CollectionItem
