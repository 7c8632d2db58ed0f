package app.modules

/**
 * The books module the app's components hand to DelegatingFactory's books case (the repository
 * that answers "not supported" where the build has no books); it holds nothing.
 */
class LifecycleScopeProvider
