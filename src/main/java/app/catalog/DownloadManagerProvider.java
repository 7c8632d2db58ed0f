package app.catalog;

import app.db.IssueArticlesDao;

/**
 * Factory that builds a reader for downloaded articles from the article DAO provider.
 */
public final class DownloadManagerProvider
		implements tt.c_2 {

	public final yu.a_2<IssueArticlesDao> provider;

	public DownloadManagerProvider(tt.e_2 provider) {
		this.provider = provider;
	}

	@Override
	public final Object get() {
		IssueArticlesDao dao = provider.get();
		DownloadedArticlesReader reader = new DownloadedArticlesReader(dao);
		return reader;
	}

}
