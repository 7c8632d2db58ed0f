package app.deeplink;

import android.net.Uri;

import app.api.PageSetRequests;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

import onboarding2.OnboardingStatus;

public final class MultiMapper implements Function {
    public final int $r8$classId;
    public final Object f$0;

    public MultiMapper(int i, Object obj) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override // functional.Function2
    public final Object apply(Object obj) {
        int i = this.$r8$classId;
        Object obj2 = this.f$0;
        switch (i) {
            case 0:
                return (Uri) ((Function1) obj2).invoke(obj);
            case 1:
                return (OnboardingStatus) ((Function1) obj2).invoke(obj);
            case 2:
                return (List) ((Function1) obj2).invoke(obj);
            case 3:
                return (List) ((Function1) obj2).invoke(obj);
            // Every id outside 0 to 3 lands here, including negative ids.
            default:
                return PageSetRequests.getDirectLink((Service) obj2, (String) obj);
        }
    }
}
