/*
 * Payment state item with one shared instance and no state of its own.
 */
package app.articledetails;

import app.base.PaymentStateItem;

public final class SingletonFactory implements PaymentStateItem {
    public static final SingletonFactory INSTANCE = new SingletonFactory();
}
