package app.di

/**
 * The billing module the components hand to MultiFactory's billing case (the Play Billing manager
 * it builds from the context); the factory builds the manager itself, so it holds nothing.
 */
open class CatalogRepository
