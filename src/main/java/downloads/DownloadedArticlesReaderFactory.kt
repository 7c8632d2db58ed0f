package downloads

import app.catalog.DownloadedArticlesReader
import app.db.IssueArticlesDao
import dagger.internal.Factory
import dagger.internal.Provider

/** Makes the reader of the articles kept with downloaded issues, over their table. */
class DownloadedArticlesReaderFactory(
    val issueArticlesDaoProvider: Provider<IssueArticlesDao>
) : Factory<DownloadedArticlesReader> {

    override fun get(): DownloadedArticlesReader = DownloadedArticlesReader(issueArticlesDaoProvider.get())
}
