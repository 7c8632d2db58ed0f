package app.core

/**
 * The state of a payment action (sending a purchase to the server, acknowledging it): in progress
 * ([EmptyBitMatrix.EMPTY]), done ([SuccessResult], with the server's answer) or failed ([Error]).
 */
abstract class PaymentActionState
