/*
 * Button handler that acts once per shared flag. It dismisses the dialog and passes false to the
 * owner's callback, then asks the library cache to search with an empty query for the router
 * fragment of the owner's activity.
 */
package app.core;

import android.content.DialogInterface;

import app.di.AppComponent3;
import app.context.NavigationRouter;

public final class SubscribeClickListener implements DialogInterface.OnClickListener {
    public final OrderHelper owner;

    public final MutableRef handled;

    public SubscribeClickListener(OrderHelper orderHelper, MutableRef mutableRef) {
        this.owner = orderHelper;
        this.handled = mutableRef;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.getClass();
        MutableRef mutableRef = this.handled;
        if (!((Boolean) mutableRef.value).booleanValue()) {
            mutableRef.value = Boolean.TRUE;
            dialogInterface.dismiss();
            this.owner.invokeCallback(false);
            OrderHelper orderHelper = this.owner;
            // The app component and its library cache are looked up at click time, after the
            // callback has already run.
            AppComponent3.current().getLibraryCache().searchMapByQuery(
                    NavigationRouter.RouterLookup.getRouterFragment(orderHelper.activity), "");
        }
    }
}
