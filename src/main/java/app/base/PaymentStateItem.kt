package app.base

/**
 * A screen's state as a BaseViewModel holds it: one value at a time, replaced by setState.
 */
interface PaymentStateItem
