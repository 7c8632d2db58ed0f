package app.handlers;

import app.api.ResultHolder;

import app.purchase.ConsumerAdapter;

/**
 * A true flag ends authorization; otherwise a follow-up request runs on a background scheduler
 * with results observed on the main side.
 */
public final class AuthResultConsumer implements cu.e_2 {
   public final AuthorizationManager2 presenter;

   public AuthResultConsumer(AuthorizationManager2 authorizationManager2) {
      this.presenter = authorizationManager2;
   }

   @Override
   public final void accept(Object value) {
      ResultHolder result = (ResultHolder)value;
      AuthorizationManager2 manager = this.presenter;
      if (result.flag) {
         manager.isAuthorizing = false;
         manager.hideProgress();
      } else {
         RegisterErrorConsumer source = new RegisterErrorConsumer(manager, result);
         zt.r_2 single = new mu.p_2<>(source).s(vu.a_2.c).l(au.a_2.a());
         ServiceConsumer onSuccess = new ServiceConsumer(0, manager);
         ConsumerAdapter onError = new ConsumerAdapter(2, manager);
         gu.g_2 observer = new gu.g_2<>(onSuccess, onError);
         single.d(observer);
         // The observer is kept on the presenter so the pending request can be cancelled.
         manager.subscription = observer;
      }

   }
}
