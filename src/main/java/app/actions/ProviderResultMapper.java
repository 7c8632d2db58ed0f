/*
 * Maps a value in an Rx chain, with the mapping chosen by kind. Kinds 0 to 2 pass the input to the
 * held function through KotlinInvoker and cast the result to a SingleSource, a CatalogSection or a
 * LicenseeWithMessage. Any other kind treats the held object as an OrderHelper and returns a
 * Boolean that says whether the ordered issue can be read.
 */
package app.actions;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import app.core.OrderHelper;

public final class ProviderResultMapper implements io.reactivex.functions.Function {
    public final Object getter;
    public final int kind;
    public ProviderResultMapper(int kind, Object getter) {
        this.kind = kind;
        this.getter = getter;
    }

    public final Object apply(Object p0) {
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) lambdas.KotlinInvoker.invoke(this.getter, "$tmp0", p0, "p0", p0);
            case 1:
                return (app.books2.CatalogSection) lambdas.KotlinInvoker.invoke(this.getter, "$tmp0", p0, "p0", p0);
            case 2:
                return (app.mylibrary.BookOpenHelper.LicenseeWithMessage) lambdas.KotlinInvoker.invoke(this.getter, "$tmp0", p0, "p0", p0);
        }
        OrderHelper.OrderState orderState = (OrderHelper.OrderState) p0;

        OrderHelper orderHelper = (OrderHelper) this.getter;

        boolean isAvailable = false;

        // The service and issue id come from the helper's own orderState, not from the argument
        // cast above.
        Service service = orderHelper.orderState.service;
        if (service != null) {
            String date = orderHelper.orderState.issueId;

            Newspaper newspaper = orderHelper.storage.getNewspaper(service, date);

            // True only when a service is set, storage holds a newspaper for that service and
            // issue id, and that newspaper's readingAllowed is set. A missing service or a null
            // newspaper gives false.
            isAvailable = newspaper != null && newspaper.readingAllowed;
        }
        return isAvailable;

    }
}
