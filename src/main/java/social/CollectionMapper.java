/*
 * Maps a Long offline id to a new Collection carrying the given name and public flag.
 */
package social;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.functions.Function;

public final class CollectionMapper implements Function {

    public final String name;

    public final boolean isPublic;

    public CollectionMapper(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public final Object apply(Object value) {
        Long it = (Long) value;
        Collection newValue = new Collection();
        newValue.offlineId = it;
        newValue.name = name;
        newValue.isPublicFlag = isPublic;
        // The type code is fixed at 2 for every mapped collection. For example, id 7 becomes a
        // Collection with offlineId 7 and typeCode 2.
        newValue.typeCode = 2;
        return newValue;
    }
}
