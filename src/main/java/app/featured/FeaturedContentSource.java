package app.featured;

import java.util.List;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import app.core.Resource;

import featured.document.dto.DocumentInfo;

import app.publications.hub.FeaturedByHotSpotRefreshAction;

/**
 * Repository for featured hot spot publications and their load state.
 */
public interface FeaturedContentSource {
    List<DocumentInfo.DocumentData> getHotSpotPublications();

    Object getHotSpotFeaturedPublications(FeaturedByHotSpotRefreshAction refreshAction, dv.d_2 continuation);

    List<DocumentInfo.DocumentData> getPublicationsByFilter(NewspaperFilter filter);

    /**
     * Position indexes the current publication list.
     */
    DocumentInfo.DocumentData getPublication(int position);

    Newspaper getCatalogEntry(int position);

    ky.d_2 observeState();

    Resource<List<DocumentInfo>> getPublicationsState();

    void refresh();
}
