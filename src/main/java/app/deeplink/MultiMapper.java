/*
 * RxJava Function whose mapping is chosen by an integer kind fixed at construction. Kinds 0 to 3
 * run the wrapped Kotlin function and cast its result to Uri, OnboardingStatus or List. Any other
 * kind treats the target as a Service and the input as a String for a direct link lookup.
 */
package app.deeplink;

import android.net.Uri;

import app.api.PageSetRequests;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

import onboarding2.OnboardingStatus;

public final class MultiMapper implements Function {
    public final int kind;
    public final Object target;

    public MultiMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // functional.Function2
    public final Object apply(Object obj) {
        // The kind must match what target holds, a Function1 for 0 to 3 and a Service otherwise; a
        // mismatch fails with ClassCastException.
        switch (kind) {
            case 0:
                return (Uri) ((Function1) target).invoke(obj);
            case 1:
                return (OnboardingStatus) ((Function1) target).invoke(obj);
            case 2:
                return (List) ((Function1) target).invoke(obj);
            case 3:
                return (List) ((Function1) target).invoke(obj);
            default:
                return PageSetRequests.getDirectLink((Service) target, (String) obj);
        }
    }
}
