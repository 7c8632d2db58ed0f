/*
 * Handles an authorization result on behalf of AuthorizationManager2.
 */
package app.handlers;

import app.api.ResultHolder;

import app.purchase.ConsumerAdapter;

public final class AuthResultConsumer implements io.reactivex.functions.Consumer {
   public final AuthorizationManager2 presenter;

   public AuthResultConsumer(AuthorizationManager2 authorizationManager2) {
      this.presenter = authorizationManager2;
   }

   @Override
   public final void accept(Object value) {
      ResultHolder result = (ResultHolder)value;
      AuthorizationManager2 manager = this.presenter;
      // When the flag is set, the manager leaves the authorizing state and hides progress.
      // Otherwise RegisterErrorConsumer runs as a Callable on the io scheduler, and its outcome
      // reaches ServiceConsumer or ConsumerAdapter on the Android main thread.
      if (result.flag) {
         manager.isAuthorizing = false;
         manager.hideProgress();
      } else {
         RegisterErrorConsumer source = new RegisterErrorConsumer(manager, result);
         io.reactivex.Single single = io.reactivex.Single.fromCallable(source).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
         ServiceConsumer onSuccess = new ServiceConsumer(0, manager);
         ConsumerAdapter onError = new ConsumerAdapter(2, manager);
         io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
         single.subscribe(observer);
         // The observer is also a Disposable; storing it on the manager lets the running request
         // be disposed later.
         manager.subscription = observer;
      }

   }
}
