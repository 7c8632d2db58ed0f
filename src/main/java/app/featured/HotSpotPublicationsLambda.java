/*
 * Applies the outcome of a hot spot load to the repository's publicationsState and then signals
 * completion. invoke rewraps the incoming zu.i_2 and runs a fresh instance. invokeSuspend reads
 * the payload and builds either a success resource from the previous state and the list, or an
 * error resource carrying the failure message. It assigns that resource and then calls onComplete.
 */
package app.featured;

import java.util.List;

import app.core.Resource;

import featured.document.dto.DocumentInfo;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

@fv.e_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getHotSpotFeaturedPublications$2", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class HotSpotPublicationsLambda
extends fv.i_2
implements Function2 {
    public Object L$1;
    public final DefaultFeaturedContentRepository this$0;
    public final Function0<zu.o_2> $onComplete;

    public HotSpotPublicationsLambda(DefaultFeaturedContentRepository featuredContentRepository, Function0<zu.o_2> function0, dv.d_2<? super HotSpotPublicationsLambda> continuation) {
        super(2, (dv.d_2) continuation);
        this.this$0 = featuredContentRepository;
        this.$onComplete = function0;
    }

    @Override
    public final dv.d_2<zu.o_2> create(Object object, dv.d_2<?> continuation) {
        HotSpotPublicationsLambda lambda = new HotSpotPublicationsLambda(this.this$0, this.$onComplete, (dv.d_2) continuation);
        lambda.L$1 = object;
        return (dv.d_2<zu.o_2>) (dv.d_2) lambda;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        Object value = ((zu.i_2) object).b;
        return ((HotSpotPublicationsLambda) (Object) this.create(new zu.i_2(value), (dv.d_2) continuation)).invokeSuspend(zu.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        zu.j_2.b(object);
        Object value = ((zu.i_2) this.L$1).b;
        boolean failed = value instanceof zu.i_2.a_2;
        String message = null;
        // When the payload is a zu.i_2.a_2 the list is null, which selects the error branch below.
        List list = (List) (failed ? null : value);
        DefaultFeaturedContentRepository repository = this.this$0;
        Resource resource;
        if (list != null) {
            resource = Resource.toSuccess(repository.publicationsState, list);
        } else {
            Resource<List<DocumentInfo>> state = repository.publicationsState;
            // The message is taken from the throwable returned by zu.i_2.a for this payload, if
            // there is one.
            Throwable error = zu.i_2.a(value);
            if (error != null) {
                message = error.getMessage();
            }
            // A missing throwable or a null message becomes an empty string, so the error resource
            // always gets a non-null message.
            resource = Resource.toError(state, message == null ? "" : message, false);
        }
        // The state is assigned before onComplete runs, so a callback that reads publicationsState
        // sees the new resource and not the previous one.
        repository.publicationsState = resource;
        this.$onComplete.invoke();
        return zu.o_2.a;
    }
}
