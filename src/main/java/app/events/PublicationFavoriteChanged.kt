/*
 * Data class carrying one Newspaper, so equality is decided by that newspaper.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.Newspaper

data class PublicationFavoriteChanged(val newspaper: Newspaper)
