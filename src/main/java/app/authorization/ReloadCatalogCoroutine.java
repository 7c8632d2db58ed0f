/*
 * Suspend-lambda body that gets the catalog manager for its stored service by calling
 * CatalogManagers.getManager with true, then completes without suspending. invoke goes through
 * create, so each run uses a fresh instance bound to the same service and the new completion.
 */
package app.authorization;

import app.catalog.CatalogManagers;

import com.evsanor.pressreader.android.core.Service;

@fv.e_2(c = "com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationViewModel$reloadCatalog$1", f = "AuthorizationViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReloadCatalogCoroutine extends fv.i_2 implements kotlin.jvm.functions.Function2 {
    public final Service service;

    public ReloadCatalogCoroutine(Service service, dv.d_2<? super ReloadCatalogCoroutine> completion) {
        super(2, (dv.d_2) completion);
        this.service = service;
    }

    @Override
    public final dv.d_2<zu.o_2> create(Object value, dv.d_2<?> completion) {
        // Builds a new instance rather than reusing this one, so every launch gets its own
        // continuation state while sharing the service.
        return (dv.d_2<zu.o_2>) (dv.d_2) new ReloadCatalogCoroutine(service, (dv.d_2) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReloadCatalogCoroutine) (Object) create((hy.d0_2) scope, (dv.d_2) completion)).invokeSuspend(zu.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ev.a_2 suspended = ev.a_2.COROUTINE_SUSPENDED;
        zu.j_2.b(result);
        // Runs synchronously inside invokeSuspend, so the coroutine finishes at once with
        // zu.o_2.a.
        CatalogManagers.getManager(this.service, true);
        return zu.o_2.a;
    }
}
