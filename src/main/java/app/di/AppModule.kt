package app.di

/**
 * The module that the app's components hand to their factories; the factories build their objects
 * themselves, so it holds nothing.
 */
class AppModule
