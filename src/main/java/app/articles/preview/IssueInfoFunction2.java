/*
 * An RxJava Function whose behavior depends on type. Type 0 reads an issue id from a JSON response
 * and returns a GetIssueInfo request for it, using argument as the Service. Any other type passes
 * the input to the Kotlin Function1 held in argument.
 */
package app.articles.preview;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import lambdas.KotlinInvoker;

public final class IssueInfoFunction2 implements io.reactivex.functions.Function {
    public final Object argument;
    public final int type;

    public IssueInfoFunction2(final int type, final Object argument) {
        this.type = type;
        this.argument = argument;
    }

    @Override
    public final Object apply(final Object o) {
        switch (this.type) {
            case 0: {
                final Service service = (Service) this.argument;
                // The input must be a JSON object with an "issue" member; otherwise Gson throws,
                // or the missing member yields null and getAsString fails.
                final String asString = ((JsonElement) o).getAsJsonObject().get("issue").getAsString();
                final ApiRequest apiRequest = new ApiRequest(service, "IssueInfo/GetIssueInfo/");
                apiRequest.addQueryParameter("issue", asString);
                return apiRequest.get();
            }
            default: {
                // argument must be a Function1 returning a SingleSource, or the casts fail.
                return (io.reactivex.SingleSource) KotlinInvoker.invoke((kotlin.jvm.functions.Function1) this.argument, "$tmp0", o, "p0", o);
            }
        }
    }
}
