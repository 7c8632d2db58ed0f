package app.featured;

import java.util.List;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import app.core.Resource;

import featured.document.dto.DocumentInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/**
 * Repository for featured hot spot publications and their load state.
 */
public interface FeaturedContentSource {
    List<DocumentInfo.DocumentData> getHotSpotPublications();

    Object getHotSpotFeaturedPublications(Function0<Unit> refreshAction, Continuation continuation);

    /**
     * Loads the hot spot publications again each time it is collected, running onComplete once
     * the state holds the result.
     */
    Flow<List<DocumentInfo>> fetchFeaturedPage(Function0<Unit> onComplete);

    List<DocumentInfo.DocumentData> getPublicationsByFilter(NewspaperFilter filter);

    /**
     * Position indexes the current publication list.
     */
    DocumentInfo.DocumentData getPublication(int position);

    /**
     * The featured document with that id, as the server details it (a suspend call).
     */
    Object getCatalogEntry(int documentId, Continuation<? super DocumentInfo> continuation);

    Flow<Resource<List<DocumentInfo>>> observeState();

    Resource<List<DocumentInfo>> getPublicationsState();

    void refresh();
}
