package app.books2

/** An entry of the user's remote book library: the same thing as MyLibrarySingleItem. */
typealias LibraryEntry = MyLibrarySingleItem
