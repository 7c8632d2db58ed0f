/*
 * Title, message and two button actions for an error dialog, displayed by showDialog.
 */
package app.core

data class ErrorEvent(
        val title: String,
        val message: String,
        val positiveAction: ErrorAction,
        val negativeAction: ErrorAction
) : OneShotFlag()
