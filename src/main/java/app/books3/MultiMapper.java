/*
 * Maps values by kind. Kinds 0 to 2 invoke a Kotlin function held in source. Any other kind treats
 * source as a profile service and data as the profile to load.
 */
package app.books3;

import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileData;
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileService;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class MultiMapper implements Function {
    public final int kind;
    public final Object source;

    public MultiMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object data) {
        switch (kind) {
            case 0:
                return ((Function1) source).invoke(data);
            case 1:
                return ((Function1) source).invoke(data);
            case 2:
                return ((Function1) source).invoke(data);
            default:
                ProfileService service = (ProfileService) source;
                ProfileData p = (ProfileData) data;
                // Requests the profile by id and version against the service's own base URL, and
                // converts the result to a Single.
                return service.loadProfile(p.id, p.version, service.baseUrl).toSingle();
        }
    }
}
