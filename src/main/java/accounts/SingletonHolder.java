/*
 * A stateless PaymentStateItem with no members, reached through one shared instance.
 */
package accounts;

import app.base.PaymentStateItem;

public final class SingletonHolder implements PaymentStateItem {
   public static final SingletonHolder instance = new SingletonHolder();
}
