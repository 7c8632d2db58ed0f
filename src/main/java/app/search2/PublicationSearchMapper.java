/*
 * Adapts a PublicationsMergeHandler to an RxJava Function by invoking it on each input and casting
 * the result to PublicationsSearchResult. A mismatched result fails with ClassCastException.
 */
package app.search2;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

public final class PublicationSearchMapper implements io.reactivex.functions.Function {

    public final kotlin.jvm.functions.Function1 source;

    public PublicationSearchMapper(PublicationsMergeHandler fn) {
        source = fn;
    }

    @Override
    public Object apply(Object p0) {
        return (PublicationsSearchResult) source.invoke(p0);
    }
}
