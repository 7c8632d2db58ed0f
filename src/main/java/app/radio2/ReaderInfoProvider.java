/*
 * Supplies ImageUrlBuilder with a base URL and the parameters for an article's thumbnail image.
 */
package app.radio2;

import app.di.AppContext;

import app.article.model.ArticleItem;

import app.api.ImageUrlRepository;

import app.core.ImageUrlBuilder;

import com.evsanor.pressreader.android.core.Service;

public final class ReaderInfoProvider implements ImageUrlBuilder.ParametersProvider {
    public final ArticleItem source;

    public ReaderInfoProvider(ArticleItem articleItem) {
        this.source = articleItem;
    }

    @Override
    public final String getBaseUrl() {
        Service currentService = AppContext.current().getServiceManager().getCurrentService();
        if (currentService != null) {
            // blockingGet blocks the calling thread until the thumbnail URL Single emits; with no
            // current service the method returns null.
            return ImageUrlRepository.getThumbnailUrls(currentService).blockingGet();
        }
        return null;
    }

    @Override
    public final ImageUrlBuilder.Parameters getParameters() {
        // The catalog id, date string and version are null when the article has no issue, and the
        // page index is null when it has no photoFallback. The remaining values are fixed: 550,
        // 356 and nulls.
        return new ImageUrlBuilder.Parameters(
                this.source.article.issue != null ? this.source.article.issue.getCatalogId() : null,
                this.source.article.photoFallback != null ? Integer.valueOf(this.source.article.photoFallback.pageIndex) : null,
                null,
                this.source.article.issue != null ? this.source.article.issue.getDateString() : null,
                this.source.article.issue != null ? Integer.valueOf(this.source.article.issue.getVersion()) : null,
                null,
                Integer.valueOf(550),
                356,
                null
        );
    }
}
