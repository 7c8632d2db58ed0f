/*
 * Coroutine body that unlinks the view model's current service. It emits a loading effect,
 * deauthorizes the service if one is set, then registers the device using the service's cached URL
 * and name. Finally it asks for the links to be refreshed. create builds a fresh instance bound to
 * the same view model, and invoke runs it immediately with Unit. The body has no suspension
 * points, so it completes in a single invokeSuspend call.
 */
package account;

import com.evsanor.pressreader.android.core.Service;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsViewModel$deauthorize$1", f = "AccountDetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeauthorizeCoroutine extends SuspendLambda implements Function2 {
    public final SocialLinkViewModel viewModel;

    public DeauthorizeCoroutine(SocialLinkViewModel viewModel, Continuation<? super DeauthorizeCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeauthorizeCoroutine(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeauthorizeCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any effect is
        // emitted.
        ResultKt.throwOnFailure(obj);
        this.viewModel.setEffect(new SocialLinkEffect.LoadingEffect(true));
        Service service = this.viewModel.service;
        // With no service, deauthorize and registerDevice are skipped, but the refresh effect
        // below is still sent.
        if (service != null) {
            this.viewModel.deviceAuthorizationManager.deauthorize(service, false);
            String cachedUrl = service.cachedUrl;
            String name = service.getName();
            this.viewModel.deviceAuthorizationManager.registerDevice(cachedUrl, name);
        }
        this.viewModel.setEffect(SocialLinkEffect.RefreshLinksEffect.INSTANCE);
        return Unit.INSTANCE;
    }
}
