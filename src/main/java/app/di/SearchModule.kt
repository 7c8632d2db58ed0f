package app.di

/**
 * The search's module of AppComponent2: its bindings (the publications search and its options)
 * hold no state, so the component's builder makes a plain one when none is given.
 */
class SearchModule
