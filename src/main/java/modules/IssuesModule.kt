package modules

/**
 * The issues' module of the app's component (app.di3.AppComponent): its bindings hold no state,
 * so the component's builder makes a plain one when none is given.
 */
class IssuesModule
