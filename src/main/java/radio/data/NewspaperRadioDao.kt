package radio.data

import android.database.Cursor
import app.article.model.NavigationState
import app.db.SqlQueryHelper
import app.di.AppComponent3

/**
 * Dao for newspaper radio entries
 */
object NewspaperRadioDao : SqlQueryHelper() {

    /**
     * Query radio for the issue of [item] of the newspaper with given [serviceId]
     *
     * Null where the query fails (the server's radio of an issue sets no articleId to bind), as
     * its callers expect: the non-null return type made that a crash, and every server radio failed.
     */
    fun query(serviceId: Long, item: NavigationState): Cursor? {
        val db = AppComponent3.current().databaseHelper.database
        // Selects every column in no set order; the issue is matched by the article id of [item],
        // and both values are bound as strings.
        return queryWithTiming(
            db, "newspaper_radio", null,
            "SERVICE_ID=? AND ISSUE_ID=?",
            arrayOf(
                serviceId.toString(),
                item.articleId
            ),
            null
        )
    }
}
