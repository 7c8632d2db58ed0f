/*
 * Maps a FeaturedRecommendationsDto to the list of its items' body ids, in item order. create
 * makes a fresh instance with arity 2 and binds the dto to it, invoke runs that instance at once,
 * and invokeSuspend returns one getId() value per item, or av.f0_2.b when the dto has no item
 * list.
 */
package app.featured;

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedItem;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedRecommendationsDto;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function2;

@fv.e_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$3", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedPublicationsMapLambda
extends fv.i_2
implements Function2 {
    public Object L$1;

    @Override
    public final dv.d_2<zu.o_2> create(Object object, dv.d_2<?> continuation) {
        RecommendedPublicationsMapLambda recommendedPublicationsMapLambda = new RecommendedPublicationsMapLambda(2, continuation);
        recommendedPublicationsMapLambda.L$1 = object;
        return (dv.d_2<zu.o_2>) (dv.d_2) recommendedPublicationsMapLambda;
    }

    @Override
    public final Object invoke(Object featuredRecommendationsDto, Object continuation) {
        return ((RecommendedPublicationsMapLambda) (Object) this.create((FeaturedRecommendationsDto) featuredRecommendationsDto,
                (dv.d_2) continuation)).invokeSuspend(zu.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        zu.j_2.b(object);
        List<FeaturedItem.Recommendation> items = ((FeaturedRecommendationsDto) this.L$1).getItems();
        Object ids;
        if (items != null) {
            ArrayList idList = new ArrayList<>(av.w_2.n(items));
            ids = idList;
            for (FeaturedItem.Recommendation recommendation : items) {
                // No item is skipped, so a null getId() result still takes a place in the list and
                // the result has exactly as many entries as there are items.
                idList.add(recommendation.getBody().getId());
            }
        } else {
            ids = null;
        }
        // A null item list gives av.f0_2.b instead of null, so callers of this mapping never
        // receive null from it.
        return ids == null ? av.f0_2.b : ids;
    }

    public RecommendedPublicationsMapLambda() {
        super(0);
        throw null;
    }

    public RecommendedPublicationsMapLambda(int arity, dv.d_2 continuation) {
        super(arity, continuation);
    }
}
