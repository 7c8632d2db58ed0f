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
     */
    fun query(serviceId: Long, item: NavigationState): Cursor {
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
