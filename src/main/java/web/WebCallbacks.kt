package web

/**
 * A screen that hosts web pages opened from it (the more screen's online view and account pages);
 * it marks the screen as the one such pages return to.
 */
interface WebCallbacks
