package app.base

/**
 * An action that a screen sends to its BaseViewModel, which routes it to handleAction.
 */
interface UiAction
