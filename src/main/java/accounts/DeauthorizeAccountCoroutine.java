/*
 * Coroutine body for confirming the account sign-out. It shows loading, deauthorizes the
 * presenter's current service, and then either clears the screen or navigates home. Loading is
 * switched off on every path, including failure. It never suspends: invokeSuspend always returns
 * Unit directly.
 */
package accounts;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceCache;

import app.handlers.AuthorizationManager;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
   c = "com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsViewModel$deauthorizeAccountConfirm$1",
   f = "AccountsViewModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class DeauthorizeAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // The presenter whose service, account store and effects the body reads and updates.
   public final AccountPresenter viewModel;

   public DeauthorizeAccountCoroutine(AccountPresenter viewModel, Continuation completion) {
      super(2, completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Each start needs its own instance, so create copies only the presenter into a new
      // coroutine bound to the given completion.
      return (Continuation<Unit>)(Continuation)(new DeauthorizeAccountCoroutine(this.viewModel, (Continuation)completion));
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DeauthorizeAccountCoroutine)(Object)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AccountPresenter viewModel = this.viewModel;
      // A failed resume result is rethrown here, before any effect is set.
      ResultKt.throwOnFailure(result);

      try {
         viewModel.setEffect(new ViewState.LoadingEffect(true));

         ServiceCache accountStore = viewModel.getAccountStore();
         AuthorizationManager deviceAuthManager = viewModel.getDeviceAuthManager();
         Service service = viewModel.getService();
         if (service != null) {
            // The second argument is true only when the service is not entitled.
            deviceAuthManager.deauthorize(service, !service.entitled);
            // With no fallback service in the store, the default service is fetched; its return
            // value is not used here.
            if (accountStore.getFallbackService() == null) {
               deviceAuthManager.getDefaultService();
            }

            // If no online registered user remains, the presenter drops its service and the screen
            // is cleared. Otherwise it goes home.
            if (!accountStore.hasOnlineRegisteredUser()) {
               viewModel.setService(null);
               viewModel.setEffect(ViewState.ClearEvent.INSTANCE);
            } else {
               viewModel.setEffect(ViewState.NavigateHome.INSTANCE);
            }
         }
      } catch (Exception e) {
         // Failures are only logged at debug level; the caller sees no error.
         timber.log.Timber.d(e);
      } finally {
         // Runs even when service is null or a call throws, so the loading indicator is always
         // turned off.
         viewModel.setEffect(new ViewState.LoadingEffect(false));
      }

      return Unit.INSTANCE;
   }
}
