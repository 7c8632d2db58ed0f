package app.article3;

import java.util.Set;

import app.article2.Article;
import app.activity.CollectionItem;
import social.ArticleCollectionsRepository;

/**
 * With an article, it loads that article's collections plus all collections before showing the
 * picker; without one, it loads only all collections.
 */
public final class ArticleLoadTask implements Runnable {
    public final SmartPopupWindow presenter;
    public final Article article;
    public final Set tags;
    public final CollectionItem callback;

    public ArticleLoadTask(Article article, SmartPopupWindow presenter, CollectionItem callback, Set tags) {
        this.presenter = presenter;
        this.article = article;
        this.tags = tags;
        this.callback = callback;
    }

    @Override public final void run() {
        final SmartPopupWindow presenter = this.presenter;
        // Each subscription is added to the presenter's disposables, so it lives only as long as
        // the presenter keeps that container.
        final bu.a_2 disposables = presenter.disposables;
        final Article article = this.article;
        final Set tags = this.tags;
        final CollectionItem callback = this.callback;

        if (article != null) {
            // Loads the article's collections together with all collections before showing the picker.
            zt.r_2 single =
                    zt.r_2.v(
                            ArticleCollectionsRepository.fetchArticleCollections(presenter.service, article.getRootName()),
                            presenter.collectionsService.getCollections(presenter.service),
                            new androidx.car.app.d_2(presenter));
            // Results are observed on the scheduler returned by au.a_2.a(), so the picker is shown
            // from there.
            zt.b_2 completable = new hu.k_2<>(single).f(au.a_2.a());
            gu.f_2 observer = new gu.f_2(new ArticleSyncTask(article, presenter, callback, tags));
            completable.a(observer);
            disposables.c(observer);
        } else {
            // Without an article there are no article collections to fetch, so the picker opens
            // with the article left null.
            zt.r_2 single = presenter.collectionsService.getCollections(presenter.service)
                    .l(au.a_2.a());
            gu.g_2 observer = new gu.g_2<>(new ArticleJsonConsumer(presenter, tags, callback), eu.a_2.e);
            single.d(observer);
            disposables.c(observer);
        }
    }
}
