package app.catalog3

/**
 * The catalog source that the app's component hands out (app.catalog3.CatalogRepository is the
 * one it makes); its callers read no member of it.
 */
interface CatalogSource
