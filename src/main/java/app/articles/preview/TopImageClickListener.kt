/*
 * Handles a tap on a card's top image: video items open their URL through an ACTION_VIEW intent,
 * and anything else becomes a click on the owning card.
 */
package app.articles.preview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import app.article2.Article2
import app.article2.ArticleVideoItem

class TopImageClickListener(val topImage: Article2, val image: ImageView,
    val owner: ArticleCardBase
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (topImage is ArticleVideoItem) {
            // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
            image.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(topImage.articleVideo.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            owner.itemView.callOnClick()
        }
    }

}
