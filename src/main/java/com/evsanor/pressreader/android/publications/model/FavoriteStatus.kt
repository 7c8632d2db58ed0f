package com.evsanor.pressreader.android.publications.model

/**
 * Carries the title alongside the flag so a notification can name the newspaper.
 */
data class FavoriteStatus(
        val isFavorite: Boolean,
        val newspaperTitle: String,
        val showNotification: Boolean
)
