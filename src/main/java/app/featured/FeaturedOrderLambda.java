/*
 * Saves the featured order on the repository. invoke takes a zu.i_2 wrapper, rewraps its payload
 * and binds it to a fresh instance through create, then runs invokeSuspend on that instance.
 * invokeSuspend writes the wrapped list to featuredOrder, or av.f0_2.b when there is no list.
 */
package app.featured;

import java.util.List;
import kotlin.jvm.functions.Function2;

@fv.e_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$4", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class FeaturedOrderLambda
extends fv.i_2
implements Function2 {
    public Object L$1;
    public final DefaultFeaturedContentRepository this$0;

    public FeaturedOrderLambda(DefaultFeaturedContentRepository featuredContentRepository, dv.d_2<? super FeaturedOrderLambda> continuation) {
        super(2, (dv.d_2) continuation);
        this.this$0 = featuredContentRepository;
    }

    @Override
    public final dv.d_2<zu.o_2> create(Object object, dv.d_2<?> continuation) {
        FeaturedOrderLambda featuredOrderLambda = new FeaturedOrderLambda(this.this$0, (dv.d_2) continuation);
        featuredOrderLambda.L$1 = object;
        return (dv.d_2<zu.o_2>) (dv.d_2) featuredOrderLambda;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        // Each call works on its own new instance, so L$1 on this instance is not overwritten by a
        // later call.
        Object value = ((zu.i_2) object).b;
        return ((FeaturedOrderLambda) (Object) this.create(new zu.i_2(value), (dv.d_2) continuation)).invokeSuspend(zu.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        zu.j_2.b(object);
        Object value = ((zu.i_2) this.L$1).b;
        // A payload that is a zu.i_2.a_2 counts as no list, the same as a null payload.
        List list = (List) (value instanceof zu.i_2.a_2 ? null : value);
        // The null case falls back to av.f0_2.b, so this step never stores null in featuredOrder.
        List order = list == null ? av.f0_2.b : list;
        this.this$0.featuredOrder = order;
        return zu.o_2.a;
    }
}
