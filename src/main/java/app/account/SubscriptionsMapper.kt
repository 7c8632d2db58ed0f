package app.account

/**
 * The subscriptions-list mapper the subscription repository is built with (PrimaryProvider makes a
 * new one on each get()); the repository maps each node of the list to a Subscription itself.
 */
class SubscriptionsMapper
