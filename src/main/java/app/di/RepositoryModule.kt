package app.di

/** The billing module (CatalogRepository) under the name app.di3.AppComponents gives it. */
class RepositoryModule : CatalogRepository()
