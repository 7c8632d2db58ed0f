/*
 * Acts as an RxJava Function whose kind field picks the branch. Kinds 0 and 1 both cast the stored
 * Function1's result to Publisher. Any other kind builds a new CommentsThread from the stored
 * Service and the incoming JSON.
 */
package app.books4;

import app.activity.CommentsThread;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

public final class ServiceJsonParser implements Function {
    public final int kind;
    public final Object service;

    public ServiceJsonParser(int kind, Object service) {
        this.kind = kind;
        this.service = service;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object p1) {
        switch (this.kind) {
            case 0:
                return (Publisher) KotlinInvoker.invoke((Function1) this.service, "$tmp0", p1, "p0", p1);
            case 1:
                return (Publisher) KotlinInvoker.invoke((Function1) this.service, "$tmp0", p1, "p0", p1);
            default:
                Service service = (Service) this.service;
                JsonElement element = (JsonElement) p1;
                CommentsThread thread = new CommentsThread();
                // getAsJsonObject throws IllegalStateException for a JSON element that is not an
                // object.
                thread.load(service, element.getAsJsonObject());
                return thread;
        }
    }
}
