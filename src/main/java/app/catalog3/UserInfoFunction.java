/*
 * Acts as an RxJava Predicate or as a Function3, depending on what source holds. test unboxes a
 * Boolean from a Function1 source the same way for every kind, while apply builds a UserInfo from
 * three JSON responses, stores it and announces the change.
 */
package app.catalog3;

import app.events.ServiceUserInfoChangedEvent;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.functions.Function3;
import io.reactivex.functions.Predicate;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import reactive.ValueRelay;

import app.services.db.ServiceStore;

public final class UserInfoFunction implements Predicate, Function3 {
    public final int kind;
    public final Object source;

    public UserInfoFunction(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override // Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Boolean) KotlinInvoker.invoke((Function1) this.source, "$tmp0", obj, "p0", obj)).booleanValue();
            default:
                return ((Boolean) KotlinInvoker.invoke((Function1) this.source, "$tmp0", obj, "p0", obj)).booleanValue();
        }
    }

    @Override // Function3
    public final Object apply(Object obj, Object obj2, Object obj3) {
        // apply ignores kind and needs source to be a Service, while test needs a Function1, so
        // one instance can serve only one of the two roles.
        Service service = (Service) this.source;
        JsonElement jsonElement = (JsonElement) obj;
        JsonElement jsonElement2 = (JsonElement) obj2;
        // Each of the three inputs must be a JSON object, or getAsJsonObject throws.
        UserInfo userInfo = new UserInfo(jsonElement.getAsJsonObject(), jsonElement2.getAsJsonObject(), ((JsonElement) obj3).getAsJsonObject());
        // The serialized info is stored under the service id first, then set on the Service, and
        // only after that is the event emitted, so listeners see the updated field.
        ServiceStore.updateUserInfo(service.serviceId, userInfo.serialize());
        service.userInfo = userInfo;
        ValueRelay.DEFAULT.emit(new ServiceUserInfoChangedEvent(service));
        return userInfo;
    }
}
