package app.books

/**
 * The books API's remote data source, as the app's component names it: the repository that
 * searches and fetches books from the server.
 */
typealias BooksRemoteDataSource = BooksRepository
