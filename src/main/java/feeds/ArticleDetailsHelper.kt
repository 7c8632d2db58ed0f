package feeds

import android.content.Context

/**
 * The article details' helper the app's component makes for each article view, on the app's
 * context; the view reads no member of it.
 */
class ArticleDetailsHelper(val context: Context)
