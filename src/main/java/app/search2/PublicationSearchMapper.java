package app.search2;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

/**
 * Adapts a function to the mapping interface and casts its result to PublicationsSearchResult.
 */
public final class PublicationSearchMapper implements cu.i_2 {

    public final mv.l_2 source;

    public PublicationSearchMapper(PublicationsMergeHandler fn) {
        source = fn;
    }

    @Override
    public Object apply(Object p0) {
        // Throws a ClassCastException if the function returns any other type.
        return (PublicationsSearchResult) ((mv.l_2) source).invoke(p0);
    }
}
