/*
 * Dagger factory that wraps the provided IssueArticlesDao in a new DownloadedArticlesReader on
 * each get() call.
 */
package app.catalog;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.db.IssueArticlesDao;

public final class DownloadManagerProvider
		implements Factory {

	public final Provider<IssueArticlesDao> provider;

	public DownloadManagerProvider(dagger.internal.Provider provider) {
		this.provider = provider;
	}

	@Override
	public final Object get() {
		IssueArticlesDao dao = provider.get();
		DownloadedArticlesReader reader = new DownloadedArticlesReader(dao);
		return reader;
	}

}
