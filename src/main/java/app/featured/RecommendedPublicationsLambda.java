/*
 * Writes server recommendations into the local catalog. For a successful
 * FeaturedRecommendationsDto it collects the ids of items whose body has ids, then picks a
 * service. In one SQLite transaction it clears the featured columns of that service's newspapers
 * rows and marks the recommended titles with increasing order numbers. A CatalogUpdatedEvent goes
 * out on ValueRelay.DEFAULT only when the try block finishes without an exception. A failed
 * result, a null dto or a null database changes nothing and emits nothing.
 */
package app.featured;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppComponent3;

import app.events.CatalogUpdatedEvent;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedItem;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedRecommendationsDto;

import app.gallery.ServiceCursorHelper;

import reactive.ValueRelay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.db.CatalogRepository;
import timber.log.Timber;
import kotlin.jvm.functions.Function2;

@fv.e_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$2", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedPublicationsLambda
extends fv.i_2
implements Function2 {
    public Object L$1;
    public final DefaultFeaturedContentRepository this$0;

    public RecommendedPublicationsLambda(DefaultFeaturedContentRepository featuredContentRepository, dv.d_2<? super RecommendedPublicationsLambda> continuation) {
        super(2, (dv.d_2) continuation);
        this.this$0 = featuredContentRepository;
    }

    @Override
    public final dv.d_2<zu.o_2> create(Object object, dv.d_2<?> continuation) {
        RecommendedPublicationsLambda recommendedPublicationsLambda = new RecommendedPublicationsLambda(this.this$0, (dv.d_2) continuation);
        recommendedPublicationsLambda.L$1 = object;
        return (dv.d_2<zu.o_2>) (dv.d_2) recommendedPublicationsLambda;
    }

    @Override
    public final Object invoke(Object object, Object continuation) {
        Object value = ((zu.i_2) object).b;
        return ((RecommendedPublicationsLambda) (Object) this.create(new zu.i_2(value), (dv.d_2) continuation)).invokeSuspend(zu.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        zu.j_2.b(object);
        Object value = ((zu.i_2) this.L$1).b;
        boolean failed = value instanceof zu.i_2.a_2;
        List recommendations = null;
        FeaturedRecommendationsDto dto = (FeaturedRecommendationsDto) (failed ? null : value);
        if (dto != null) {
            CatalogRepository catalogRepository = AppComponent3.current().getBookDb();
            List<FeaturedItem.Recommendation> items = dto.getItems();
            if (items != null) {
                ArrayList withIds = new ArrayList<>();
                for (Object element : items) {
                    // Items whose body ids are null are dropped here, so they get neither the
                    // featured flag nor an order number.
                    if (((FeaturedItem.Recommendation) element).getBody().getIds() != null) {
                        withIds.add(element);
                    }
                }
                ArrayList ids = new ArrayList<>(av.w_2.n(withIds));
                for (FeaturedItem.Recommendation recommendation : (ArrayList<FeaturedItem.Recommendation>) withIds) {
                    ids.add(recommendation.getBody().getIds());
                }
                // When the dto has no item list, recommendations stays null and only the reset
                // below runs, leaving all of the service's rows unfeatured.
                recommendations = ids;
            }
            Service service;
            // With an active user service, the service comes from av.c0_2.I over the user's
            // services; otherwise the default service is used.
            if (AppComponent3.current().getServiceSettings().hasActiveUserService()) {
                service = (Service) av.c0_2.I(AppComponent3.current().getServiceManager().getUserServices());
            } else {
                service = ServiceCursorHelper.getDefaultService();
            }
            SQLiteDatabase database = AppComponent3.current().dbHelper.getDatabase();
            if (database != null) {
                update: {
                    try {
                        // clear the featured flags of the service, then mark the recommended titles in order
                        ContentValues values = new ContentValues();
                        // Both columns are zeroed for the whole service first, so titles that are
                        // no longer recommended lose their flag and their order.
                        values.put("title_is_featured", Integer.valueOf(0));
                        values.put("featured_order_num", Integer.valueOf(0));
                        // The reset and the marks are one transaction; endTransaction in finally
                        // commits them only if setTransactionSuccessful was reached, otherwise
                        // none of the updates are kept.
                        database.beginTransaction();
                        database.update("newspapers", values, "service_id=?", new String[]{String.valueOf(service.id)});
                        if (recommendations != null) {
                            // The same ContentValues is reused, so the flag of 1 stays set for
                            // every following update and only featured_order_num changes.
                            values.put("title_is_featured", Integer.valueOf(1));
                            Iterator iterator = recommendations.iterator();
                            // Example: ids [a, b, c] give a order 1, b order 2 and c order 3; the
                            // counter advances even for an id that matches no row.
                            int order = 1;
                            while (iterator.hasNext()) {
                                String cid = (String) iterator.next();
                                values.put("featured_order_num", Integer.valueOf(order));
                                // The match is on cid and service_id together, so rows with the
                                // same cid under other services keep their values.
                                database.update("newspapers", values, "cid=? AND service_id=?",
                                        new String[]{cid, String.valueOf(service.id)});
                                order++;
                            }
                        }
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        Timber.e(e);
                        // Leaving the labeled block skips the event after finally has closed the
                        // transaction, so listeners are not told of a rolled-back update.
                        break update;
                    } finally {
                        database.endTransaction();
                    }
                    ValueRelay.DEFAULT.emit(new CatalogUpdatedEvent());
                }
            }
        }
        return zu.o_2.a;
    }
}
