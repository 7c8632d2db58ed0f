package app.activity

/**
 * Posted on the app's event bus once a newly loaded config is in ConfigCache's subject.
 */
class ConfigLoadedEvent
