package app.core

/**
 * Base of the payment action states that carry no data and stand once ([EmptyBitMatrix.EMPTY]).
 */
abstract class SingletonBase : PaymentActionState()
