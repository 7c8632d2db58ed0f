package app.events

/** The catalog was synchronised with the server (the home hub reloads on it). */
class CatalogSyncEvent
