/*
 * Maps values by kind. Kind 0 invokes a Kotlin function. Kind 1 applies an activation result to
 * the service found by the result's message. Any other kind asks a subscription state whether it
 * holds the string kept in state.
 */
package app.books3;

import app.api.ResultHolder;
import app.core.SubscriptionState;
import app.handlers.AuthorizationManager2;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

public final class MultiStepMapper implements Function {
    public final Object state;
    public final int kind;

    public MultiStepMapper(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    @Override public final Object apply(Object item) {
        switch (kind) {
            case 0:
                return ((Function1) state).invoke(item);
            case 1:
                AuthorizationManager2 manager = (AuthorizationManager2) state;
                ResultHolder result = (ResultHolder) item;
                Service service = manager.serviceManager.findService(result.message);
                // If no service matches, the result passes through unchanged.
                if (service != null) {
                    service.setCachedUrl(manager.activationCode);
                    service.active = true;
                    // The same result object is mutated and returned, so downstream stages see the
                    // service activated and the flag cleared.
                    result.flag = false;
                }
                return result;
            default:
                return ((SubscriptionState) item).hasItem((String) state);
        }
    }
}
